/*
 * Runs a RequestVo post off the UI thread and reports to the handler with what 1. With a network,
 * a non-null result is sent as it is. A null result is replaced by local cache data for isOnce
 * requests, or is sent as an empty message otherwise. Without a network the work moves to
 * CacheFallbackRunnable on a new thread.
 */
package com.rd.motherbaby.activity.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.RequestVo;

final class CachedRequestRunnable implements Runnable {

	public CachedRequestRunnable(BaseFragment fragment, Context context,
			RequestVo request, Handler handler) {
		this.fragment = fragment;
		this.context = context;
		this.request = request;
		this.handler = handler;
	}

	public final void run() {
		if (NetUtil.hasNetwork(this.context)) {
			// A null request sends no message, so the handler gets no reply.
			if (this.request == null) {

			} else {
				Object result = NetUtil.post(request);
				if (result == null) {
					if (request.isOnce) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = NetUtil.getDataFromLocal(
								request.cacheFileName, request.jsonParser);
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						// A failed post on a request without isOnce still sends what 1, with a
						// null obj.
						msg.what = 1;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		} else {// 没有网络
			new Thread(new CacheFallbackRunnable(this)).start();
		}
	}

	RequestVo request;
	Handler handler;
	private Context context;
	final BaseFragment fragment;
}
