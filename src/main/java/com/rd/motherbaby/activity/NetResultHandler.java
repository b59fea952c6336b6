/*
 * Receives results from RequestTask and CacheFallbackTask on the thread that created it. It hides
 * the activity's progress indicator and forwards results to the ResultCallback. For what 1, a null
 * obj shows the network-error dialog, and rspCode 10100016 shows a dialog whose button logs out
 * through LogoutClickListener instead of calling back. what 2, from the no-network path, is
 * forwarded with its null obj.
 */
package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.RequestVo;

import java.util.Map;

final class NetResultHandler extends Handler {

	Context context;
	final BaseActivity activity;
	private ResultCallback callback;  //結果回调
	private RequestVo requestVo;  //请求参数对象

	public NetResultHandler(BaseActivity activity, Context context, ResultCallback callback, RequestVo requestVo) {
        super();
		this.activity = activity;
		this.context = context;
		this.callback = callback;
		this.requestVo = requestVo;
	}

	// 主线程中，处理产生的消息
	@Override
	public final void handleMessage(Message msg) {
	    // Progress is hidden first, for every message code, including unknown ones that are
	    // otherwise ignored.
	    activity.hideProgress();
		if (msg.what == 1) {
			if (msg.obj == null) {
				CommonUtil.showInfoDialog(context,activity.getString(R.string.net_error)); // 获取结果失败，显示网络错误Dialog
			} else {
			    // A non-null obj must be a Map holding an rspCode String.
			    Map<String, Object> result =(Map<String, Object>)msg.obj;
			    String rspCode = (String)result.get("rspCode");
			    if(rspCode.equals("10100016")) {
			        String rspDesc = (String)result.get("rspDesc");
			        Dialog dialog=new Dialog(context,R.style.shareDialog);
			        CommonUtil.showDialog(context, dialog, rspDesc,"提示","确定",new LogoutClickListener(this,dialog));
			    } else {
    				// 处理返回结果
    				callback.onResult(msg.obj);
			    }
			}
		} else if (msg.what == 2) {
			callback.onResult(msg.obj);
		}
	}

}
