package com.rd.motherbaby.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PersonalActivity$2 extends Handler {
	final PersonalActivity activity;

	PersonalActivity$2(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Runs on the main thread, so the read callback can hide the badge through it.
		activity.showMsgCountTv.setVisibility(View.GONE);
		super.handleMessage(msg);
	}
}
