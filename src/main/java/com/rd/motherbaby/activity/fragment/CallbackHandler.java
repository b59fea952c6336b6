package com.rd.motherbaby.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;

/**
 * Shows the network error dialog for what 2 and for a null result on what 1, so onData only ever
 * sees a non-null object.
 */
final class CallbackHandler extends Handler {

	public CallbackHandler(BaselFragment fragment, DataCallback paramMessageHandler) {
		this.fragment = fragment;
		this.callback = paramMessageHandler;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			CommonUtil.showInfoDialog(fragment.activity,
					fragment.getString(R.string.net_error));
			break;
		case 1:
			if (message.obj == null)
			{
				CommonUtil.showInfoDialog(this.fragment.activity,
						this.fragment.getString(R.string.net_error));

			}else{
				callback.onData(message.obj);
			}
		}
	}

	private DataCallback<Object> callback;

	final BaselFragment fragment;
}
