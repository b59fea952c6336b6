/*
 * Runs a request off the UI thread and reports back through the given handler. With a network, it
 * posts NetUtil.post's result as what 1. Without one, it starts a CacheFallbackTask thread, which
 * answers from the local cache or with what 2.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.RequestVo;

final class RequestTask implements Runnable {

	private Context context;
	Handler handler;
	RequestVo request;
    final BaseActivity activity;

	public RequestTask(BaseActivity activity, Context context, RequestVo request,
			Handler handler) {
        super();
		this.activity = activity;
		this.context = context;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		// 有网络连接时
		if (NetUtil.hasNetwork(context)) {
			// A null request sends no message at all.
			if (request != null) {
				Object result = NetUtil.post(request);
				// 如果result为null则说明网络获取返回结果出现异常
				if (result == null && activity instanceof LoadingActivity) {
	                if (request.isOnce) {
	                    msg.what = 1;
	                    msg.obj = NetUtil.getDataFromLocal(request.cacheFileName,request.jsonParser);
	                    handler.sendMessage(msg);
	                }
				} else {
					// 返回结果msg.what==1，msg.obj为返回的json结果
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		} else {
            new Thread(new CacheFallbackTask(this)).start();
		}
	}
}
