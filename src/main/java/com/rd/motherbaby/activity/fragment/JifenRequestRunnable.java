/*
 * Runs one network request off the UI thread and reports back through the given Handler. When a
 * network is available, the message has what 1 and carries NetUtil.post's result. Otherwise it has
 * what 2 and a null obj.
 */
package com.rd.motherbaby.activity.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.RequestVo;

final class JifenRequestRunnable implements Runnable {
    final JifenBaseFragment fragment;
    private Context context;
    private RequestVo request;
    private Handler handler;

    public JifenRequestRunnable(JifenBaseFragment jifenbasefragment,
            Context context, RequestVo request, Handler handler) {
        super();
        fragment = jifenbasefragment;
        this.context = context;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        // The network check comes first, so nothing is posted while offline.
        if (NetUtil.hasNetwork(context)) {
            Object result = NetUtil.post(request);
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);
        } else {
            msg.what = 2;
            msg.obj = null;
            handler.sendMessage(msg);
        }
    }
}
