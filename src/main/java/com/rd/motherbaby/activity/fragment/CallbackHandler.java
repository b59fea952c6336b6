package com.rd.motherbaby.activity.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the result of what 1 to onData; no network (what 2) and a null result reach it as null,
 * which shows the network error dialog and stops the list's indicators.
 */
final class CallbackHandler extends Handler {

	public CallbackHandler(BaselFragment fragment, DataCallback paramMessageHandler) {
		this.fragment = fragment;
		this.callback = paramMessageHandler;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			callback.onData(null);
			break;
		case 1:
			callback.onData(message.obj);
		}
	}

	private DataCallback<Object> callback;

	final BaselFragment fragment;
}
