package com.rd.motherbaby.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class RegisterByEmailActivity$2 implements DialogInterface.OnClickListener{
    final RegisterByEmailActivity activity;

    RegisterByEmailActivity$2(RegisterByEmailActivity registerbyemailactivity)
    {
        super();
        activity = registerbyemailactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(RegisterByEmailActivity.activities.size()!=2){
            activity.finish();
            for(Activity act:RegisterByEmailActivity.activities){
                if(act instanceof LoginActivity){
                    RegisterByEmailActivity.activities.remove(act);
                    act.finish();
                    break;
                }
            }
        }else{
            Intent it =new Intent(activity, MainTabActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(it);
            activity.finish();
        }
        
    }
}
