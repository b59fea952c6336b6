package com.rd.motherbaby.activity.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.vo.RequestVo;

/**
 * Receives the outcome of JifenRequestRunnable. what 1 carries the post result and what 2 means no
 * network.
 */
final class JifenResultHandler extends Handler {
    final JifenBaseFragment fragment;
    private Context context;
    private ResultCallback callback;
    private RequestVo request;

    public JifenResultHandler(JifenBaseFragment jifenbasefragment,
            Context context, ResultCallback callback, RequestVo request) {
        super();
        fragment = jifenbasefragment;
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            // A null result under what 1 goes to the callback as no network does: it shows the
            // network error dialog and stops the list's indicators.
            if (msg.obj == null) {
                if (fragment.isAdded()) {
                    callback.onResult(null);
                }
            } else {
                callback.onResult(msg.obj);
            }
        } else if (msg.what == 2 && fragment.isAdded()) {
            callback.onResult(null);
        }
    }
}
