/*
 * Posts a RequestVo from a worker thread and passes the outcome to a handler. With a network, the
 * post result, which may be null, goes out as what 1. Without a network, the handler gets what 2
 * with a null obj. These codes match the ones CallbackHandler switches on.
 */
package com.rd.motherbaby.activity.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.RequestVo;

final class PostRequestRunnable implements Runnable {

	public PostRequestRunnable(BaselFragment fragment, Context context, RequestVo paramRequestVo,
			Handler handler) {
		this.fragment = fragment;
		this.context = context;
		this.request = paramRequestVo;
		this.handler = handler;
	}

	public final void run() {
		Message localMessage = new Message();
		if (NetUtil.hasNetwork(this.context)) {
			Object str = NetUtil.post(this.request);
			localMessage.what = 1;
			localMessage.obj = str;
			this.handler.sendMessage(localMessage);
		} else {
			localMessage.what = 2;
			localMessage.obj = null;
			this.handler.sendMessage(localMessage);
		}
	}

	private Context context;
	private Handler handler;
	private RequestVo request;

	final BaselFragment fragment;
}
