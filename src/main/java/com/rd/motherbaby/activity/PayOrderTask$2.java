package com.rd.motherbaby.activity;

import android.os.Message;

import com.alipay.sdk.app.f;
import com.rd.motherbaby.vo.PayInfo;

/**
 * Runs the signature call off the main thread and posts the returned string back to the activity.
 */
final class PayOrderTask$2 implements Runnable {
	PayOrderTask$2(PayOrderTask task,PayInfo payInfo){
		owner=task;
		this.payInfo=payInfo;
	}
	@Override
	public final void run() {
		f alipay = new f(owner.activity);
		String payResultStr = alipay.a(this.payInfo.getSignature());
		// what = 1 and a String obj are what payHandler receives for this result.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = payResultStr;
		owner.activity.payHandler.sendMessage(msg);
	}

	final PayOrderTask owner;
	private final PayInfo payInfo;
}
