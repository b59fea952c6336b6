/*
 * Broadcast receiver that calls IMChatManager.login on every broadcast it gets, without checking
 * the intent's action or network state.
 */
package com.jaltatia.mobile.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Logs the last user in again when the device is unlocked (ACTION_USER_PRESENT).
 */
final class LoginReceiver extends BroadcastReceiver {
	private final IMChatManager mManager;

	LoginReceiver(IMChatManager manager) {
		mManager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mManager.login();
	}
}
