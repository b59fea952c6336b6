/*
 * Runs on a new thread that RequestTask starts when there is no network. For once-only requests it
 * reads the cached response for the request's cache file and posts it as what 1. Otherwise it
 * posts what 2 with a null obj.
 */
package com.rd.motherbaby.activity;

import android.os.Message;

import com.rd.motherbaby.util.NetUtil;

final class CacheFallbackTask implements Runnable {
    final RequestTask task;

    CacheFallbackTask(RequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The two-second wait applies only when the request came from LoadingActivity; other
        // screens get the reply at once.
        if(task.activity instanceof LoadingActivity) {
            try {
                Thread.currentThread();
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Message msg = new Message();
        if (task.request.isOnce) {
            msg.what = 1;
            msg.obj = NetUtil.getDataFromLocal(task.request.cacheFileName,task.request.jsonParser);
        } else {
            msg.what = 2;
        }
        task.handler.sendMessage(msg);
    }
}
