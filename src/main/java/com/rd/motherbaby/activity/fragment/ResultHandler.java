/*
 * Turns worker messages into UI updates for a BaseFragment. For what 1, a null obj shows the
 * network error dialog and the error state. A map whose rspCode is 10100016 opens a dialog whose
 * confirm button logs out through LogoutClickListener, and any other map goes to the callback and
 * marks the progress bar as loaded. For what 2, the callback gets the message object and the
 * progress bar shows an error.
 */
package com.rd.motherbaby.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.RequestVo;

import java.util.Map;

final class ResultHandler extends Handler {

	public ResultHandler(BaseFragment fragment, Context context,
			ResponseCallback callback, RequestVo request) {
		this.fragment = fragment;
		this.context = context;
		this.callback = callback;
		this.request = request;
	}

	@SuppressWarnings("unchecked")
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (message.obj == null)
			{
				CommonUtil.showInfoDialog(context, fragment.getString(R.string.net_error));
				fragment.progressBar.loadError();
				break;
			}
			  
				// A non-null obj must be a map that has an rspCode entry.
				Map<String, Object> temp = (Map<String, Object>) message.obj;
				if (temp.get("rspCode").equals("10100016")) {
					String rspDesc = (String) temp.get("rspDesc");
					final Dialog exitDialog = new Dialog(context,
							R.style.shareDialog);
					LogoutClickListener clickListener =new LogoutClickListener(this, exitDialog);
					CommonUtil.showDialog(context, exitDialog, rspDesc, "提示", "确定", clickListener);
				} else {
					callback.onResponse(message.obj);
					fragment.progressBar.loadSuccess();
				}

			break;
		case 2:
			callback.onResponse(message.obj);
			fragment.progressBar.loadError();
			break;
		}
	}

	/**
	 * LogoutClickListener reads this context to clear user info and to build the login intent.
	 */
	Context context;
	private ResponseCallback callback;
	private RequestVo request;
	final BaseFragment fragment;
}
