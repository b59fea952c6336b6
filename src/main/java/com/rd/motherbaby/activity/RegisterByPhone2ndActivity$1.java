package com.rd.motherbaby.activity;

import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.R;

final class RegisterByPhone2ndActivity$1 extends Handler {
	final RegisterByPhone2ndActivity activity;

	RegisterByPhone2ndActivity$1(RegisterByPhone2ndActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 14:
			Integer integer = (Integer) message.obj;
			if (integer.intValue() < 0) {
				if (activity.timer != null && activity.timerTask != null) {
					activity.timer.cancel();
					activity.timerTask.cancel();
					activity.timer = null;
					activity.timerTask = null;
					activity.countdown = Integer.valueOf(60);
					activity.requestCount = 0;
					activity.checkCodeButton.setClickable(true);
					activity.checkCodeButton.setText("重新获取");
					activity.checkCodeButton.setBackgroundResource(R.drawable.btn_submit_default);
				}
				break;
			}
			activity.checkCodeButton.setText(integer + "");
			break;

		default:
			break;
		}

		super.handleMessage(message);
	}
}
