package com.rd.motherbaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class RegisterByPhone2ndActivity$6 implements View.OnClickListener {
	private final String integral;
	final RegisterByPhone2ndActivity activity;

	RegisterByPhone2ndActivity$6(RegisterByPhone2ndActivity activity, String integral) {
		this.activity = activity;
		this.integral = integral;
	}

	@Override
	public final void onClick(View v) {
		if(activity.fromStageSelect){
			Class toActivity = SelectionStageSetActivity.class;
			Intent intent = new Intent(activity, toActivity);
			if(null != this.integral){
				intent.putExtra("integral", this.integral);
			}
			activity.startActivity(intent);
			activity.finish();
		} else {
			if(RegisterByPhone2ndActivity.activities.size()==2){
				Intent intent = new Intent(activity, MainTabActivity.class);  
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);  
				if(null != this.integral){
					intent.putExtra("integral", this.integral);
				}
				activity.startActivity(intent);
				activity.finish();
			}else{
				activity.finish();
				Intent intent = new Intent(activity, MainTabActivity.class);  
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);  
				activity.startActivity(intent);
				for (Activity activity : RegisterByPhone2ndActivity.activities) {
					if (activity instanceof LoginActivity) {
						RegisterByPhone2ndActivity.activities.remove(activity);
						activity.finish();
						break;
					}
				}
			}
			
		}
	}
}
