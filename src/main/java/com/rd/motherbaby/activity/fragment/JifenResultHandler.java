package com.rd.motherbaby.activity.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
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
            // A null result under what 1 shows the same network error dialog as no network. So the
            // callback only ever gets a non-null object.
            if (msg.obj == null) {
                if (fragment.isAdded()) {
                    CommonUtil.showInfoDialog(context,
                            fragment.getString(R.string.net_error));
                }
            } else {
                callback.onResult(msg.obj);
            }
        } else if (msg.what == 2 && fragment.isAdded()) {
            CommonUtil.showInfoDialog(context,
                    fragment.getString(R.string.net_error));
        }
    }
}
