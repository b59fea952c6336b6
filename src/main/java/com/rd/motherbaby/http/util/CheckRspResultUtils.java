/*
 * Decides whether a server response counts as a success and reacts to failures on screen. A null
 * result shows a slow-network toast. Three session-related codes open a confirmation dialog whose
 * button resets login flags and opens LoginActivity with isLogout set. Any code other than the
 * success code is logged. Only the exact success code returns true. Because it creates toasts and
 * dialogs, it is called with a live Activity from its UI thread.
 */
package com.rd.motherbaby.http.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.LOG;

public class CheckRspResultUtils {
	/**
	 * Compared against the rspCode in the response header. HttpApi uses the same literal to decide
	 * which responses it caches.
	 */
	public static final String RESPONSE_SUCCESS = "00000000";

	/**
	 * 检查请求服务器的响应返回值
	 * 
	 * @param activity
	 * @param rspResult
	 * @return true代表服务器返回成功，false失败
	 */
	public static boolean checkRspResult(final Activity activity,
			RspResult rspResult) {

		// A null result means no response came back, so the user gets a network toast instead of a
		// dialog.
		if (rspResult == null) {
			Toast.makeText(activity, "网速不给力", Toast.LENGTH_LONG).show();
			return false;
		}
		// Precondition: a non-null result must carry a response header.
		String rspCode = rspResult.getRspHeader().getRspCode();
		// The dialog shows the server's own rspDesc. Confirming it clears stored user info before
		// going to the login screen.
		if ("10100016".equals(rspCode)) {
			final String rspDesc = rspResult.getRspHeader().getRspDesc();

			final Dialog dialog = new Dialog(activity, R.style.shareDialog);
			CommonUtil.showDialog(activity, dialog, rspDesc, "提示", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
                            CommonUtil.clearUserInfo(activity);
							Constant.haveReadPushMsg = false;
							// 设置不是休息阶段
							Constant.isRestStage = false;
							Intent it = new Intent(activity, LoginActivity.class);
							it.putExtra("isLogout", true);
							activity.startActivity(it);

						}
					});
			// Only this code returns early. The other two codes fall through to the generic check
			// below, which logs them and also returns false.
			return false;
		} else if ("10100007".equals(rspCode)) {
			final String rspDesc = rspResult.getRspHeader().getRspDesc();
			final Dialog dialog = new Dialog(activity, R.style.shareDialog);
			CommonUtil.showDialog(activity, dialog, rspDesc, "提示", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Constant.haveReadPushMsg = false;
							// 设置不是休息阶段
							Constant.isRestStage = false;
							Intent it = new Intent(activity, LoginActivity.class);
							it.putExtra("isLogout", true);
							activity.startActivity(it);
						}
					});
		}else if ("10100005".equals(rspCode)){
            String rspDesc = rspResult.getRspHeader().getRspDesc();
            final Dialog dialog = new Dialog(activity, R.style.shareDialog);
            CommonUtil.showDialog(activity, dialog, "用户登录失效，请重新登陆", "提示", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            CommonUtil.clearUserInfo(activity);
                            Constant.haveReadPushMsg = false;
                            // 设置不是休息阶段
                            Constant.isRestStage = false;
                            Intent it = new Intent(activity, LoginActivity.class);
                            it.putExtra("isLogout", true);
                            activity.startActivity(it);
                        }
                    });
        }

		// Every non-success code, including 10100007 and 10100005, is logged at level 3 with its
		// code and description, and returns false.
		if (!RESPONSE_SUCCESS.equals(rspCode)) {
			LOG.LOG(
					3,
					CheckRspResultUtils.class.getSimpleName(),
					"请求出错：rspCode:" + rspCode + ",rspDesc:"
							+ rspResult.getRspHeader().getRspDesc());
			return false;
		}
		return true;
	}
}
