/*
 * Runs on its own thread, started by ChargeSignTask. It passes the signed order string from the
 * charge response to the SDK call and posts the returned string to the charge activity's handler.
 */
package com.rd.motherbaby.activity;

import android.os.Message;

final class AlipayPayRunnable implements Runnable {
    final ChargeSignTask task;
    private final String signInfoStr;

    AlipayPayRunnable(ChargeSignTask task,String signInfoStr) {
        this.task = task;
        this.signInfoStr = signInfoStr;
    }

    public final void run() { 
        // 构造支付对象
        com.alipay.sdk.app.f payTask = new com.alipay.sdk.app.f(task.activity);
        // 调用支付接口，获取支付结果
        String result = payTask.a(signInfoStr);
        
        // The handler receives what 1, with the returned string in obj.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        task.activity.handler.sendMessage(msg);
    }
}
