/*
 * Broadcast receiver bound to one IMChatManager that starts a fresh login whenever a connectivity
 * broadcast finds an active, connected network.
 */
package com.jaltatia.mobile.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Logs the last user in again when the network comes back.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	private final IMChatManager mManager;

	ConnectivityReceiver(IMChatManager manager) {
		mManager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Null info means no active network, and a network that is not yet connected is skipped
		// too, so login runs only with a usable link.
		if (info != null && info.isConnected()) {
			mManager.login();
		}
	}
}
