/*
 * Alarm-driven keepalive: with no logged-in user it asks the manager to log in again; otherwise it
 * pings the server from a new thread.
 */
package com.jaltatia.mobile.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltatia.mobile.im.util.LogUtil;

import org.jivesoftware.smack.SmackException.NotConnectedException;

/**
 * Receives the manager's 15-minute alarm: pings the server while a user is logged in, so that a
 * dead connection is noticed, and otherwise logs the last user in again.
 */
final class PingReceiver extends BroadcastReceiver {
	private final IMChatManager mManager;

	PingReceiver(IMChatManager manager) {
		mManager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!mManager.isUserLogged()) {
			mManager.login();
			return;
		}
		// onReceive runs on the main thread, so the blocking ping goes to its own named thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mManager.mPingManager.pingMyServer();
				} catch (NotConnectedException e) {
					// A failed ping is only logged; no reconnect happens here.
					LogUtil.log(LogUtil.Level.e, IMChatManager.TAG, "ping failed", e);
				}
			}
		}, "IM-Ping").start();
	}
}
