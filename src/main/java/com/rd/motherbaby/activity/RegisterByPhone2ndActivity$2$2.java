package com.rd.motherbaby.activity;

import android.view.View;

final class RegisterByPhone2ndActivity$2$2 implements View.OnClickListener {
	final RegisterByPhone2ndActivity$2 handler;

	RegisterByPhone2ndActivity$2$2(RegisterByPhone2ndActivity$2 handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		handler.activity.finish();
	}
}
