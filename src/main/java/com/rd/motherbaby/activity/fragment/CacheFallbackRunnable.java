/*
 * Posts a fallback result to the request's handler when there is no network: a request with isOnce
 * set gets what 1 with data read from its local cache file, and any other request gets what 2 with
 * no object.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.Message;

import com.rd.motherbaby.util.NetUtil;

final class CacheFallbackRunnable implements Runnable {

	public CacheFallbackRunnable(CachedRequestRunnable task) {
		this.task = task;
	}

	public final void run() {
		Message localMessage = new Message();
		if (this.task.request.isOnce) {
			localMessage.what = 1;
			localMessage.obj = NetUtil.getDataFromLocal(
					this.task.request.cacheFileName,
					this.task.request.jsonParser);
		} else {
			localMessage.what = 2;
		}
		this.task.handler.sendMessage(localMessage);
	}

	final CachedRequestRunnable task;
}
