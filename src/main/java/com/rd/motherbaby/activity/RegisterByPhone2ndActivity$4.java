package com.rd.motherbaby.activity;

import android.os.Message;

import java.util.TimerTask;

final class RegisterByPhone2ndActivity$4 extends TimerTask {
	final RegisterByPhone2ndActivity activity;

	RegisterByPhone2ndActivity$4(RegisterByPhone2ndActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = Message.obtain();
		message.what = 14;
		message.obj = activity.countdown;
		activity.countdownHandler.sendMessage(message);
		RegisterByPhone2ndActivity activity = this.activity;
		activity.countdown = Integer.valueOf(activity.countdown.intValue() - 1);
	}
}
