package com.rd.motherbaby.activity;

import android.content.Intent;
import android.view.View;

final class RegisterByPhone2ndActivity$2$1 implements View.OnClickListener {
	final RegisterByPhone2ndActivity$2 handler;

	RegisterByPhone2ndActivity$2$1(RegisterByPhone2ndActivity$2 handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(handler.activity.context, LoginActivity.class);
		intent.putExtra("phone_number", handler.activity.phone);
		handler.activity.startActivity(intent);
	}
}
