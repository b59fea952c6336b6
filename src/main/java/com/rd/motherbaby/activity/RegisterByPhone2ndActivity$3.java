package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;

import java.util.Map;

final class RegisterByPhone2ndActivity$3 implements Callback {
	final RegisterByPhone2ndActivity activity;

	RegisterByPhone2ndActivity$3(RegisterByPhone2ndActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result) {
		Map map = (Map) result;
		activity.hideProgress();
		if (map != null && !map.isEmpty()) {
			String integer = (String) map.get("rspCode");
			if ("00000000".equals(integer)) {
				if (activity.timer != null && activity.timerTask != null) {
					activity.timer.cancel();
					activity.timerTask.cancel();
					activity.timer = null;
					activity.timerTask = null;
					activity.countdown = Integer.valueOf(60);
					activity.requestCount = 0;
					activity.checkCodeButton.setClickable(true);
					activity.checkCodeButton.setText("重新获取");
					activity.checkCodeButton.setBackgroundResource(R.drawable.btn_submit_default);
				}
				integer = (String) map.get("data");
				if (!TextUtils.isEmpty(integer) && !"null".equals(integer))
				{
					activity.checkCodeEt.setText(integer);
				} else {
					CommonUtil.getCheckCode(activity.context, activity.resultHandler, "C", activity.phone, "R");// checkcode
				}
			}
			else if ("10100005".equals(integer)) {
				CommonUtil.getToken(activity.context, activity.resultHandler);
			}
			else if ("10100015".equals(integer)) {
				CommonUtil.showInfoDialog(activity.context, "该手机号已经注册过啦");
				if (activity.timer != null && activity.timerTask != null) {
					activity.timer.cancel();
					activity.timerTask.cancel();
					activity.timer = null;
					activity.timerTask = null;
					activity.countdown = Integer.valueOf(60);
					activity.requestCount = 0;
					activity.checkCodeButton.setClickable(true);
					activity.checkCodeButton.setText("重新获取");
					activity.checkCodeButton.setBackgroundResource(R.drawable.btn_submit_default);
				}
			}else if("10400006".equals(integer)){
				if (activity.timer != null && activity.timerTask != null) {
					activity.timer.cancel();
					activity.timerTask.cancel();
					activity.timer = null;
					activity.timerTask = null;
					activity.countdown = Integer.valueOf(60);
					activity.requestCount = 0;
					activity.checkCodeButton.setClickable(true);
					activity.checkCodeButton.setText("重新获取");
					activity.checkCodeButton.setBackgroundResource(R.drawable.btn_submit_default);
				}
				
				final Dialog dialog = new Dialog(activity.context, R.style.shareDialog);
				View.OnClickListener listener = new RegisterByPhone2ndActivity$6(activity, null);
				CommonUtil.showDialog(activity.context, dialog, "该手机号已经注册过啦","恭喜您",
						"确定", listener);
			}
			else if("10400004".equals(integer)){
				final Dialog dialog = new Dialog(activity.context, R.style.shareDialog);
				View.OnClickListener listener = new RegisterByPhone2ndActivity$6(activity, null);
				CommonUtil.showDialog(activity.context, dialog, "注册失败","恭喜您",
						"确定", listener);
			} 
			else {
				String error = (String) map.get("rspDesc");
				CommonUtil.showInfoDialog(activity.context, error);
			}
		} else {
			CommonUtil.showInfoDialog(activity.context, activity.getResources().getString(R.string.net_error));
		}
	}
}
