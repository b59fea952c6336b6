package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.PublicAlertDialog;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.vo.UserRegisterInfo;

import java.util.Map;

final class RegisterByPhone2ndActivity$2 extends Handler {
	final RegisterByPhone2ndActivity activity;

	RegisterByPhone2ndActivity$2(RegisterByPhone2ndActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		Map map;
		String integer;
		activity.hideProgress();
		switch (message.what) {
		case 2:
			CommonUtil.showInfoDialog(activity.context, activity.getResources().getString(R.string.net_error));
			break;
		case 13:
			integer = (String) ((Map) message.obj).get("tokenId");
			CommonUtil.setTokenId(activity.context, integer);
			Constant.tokenid = integer;
			if (!TextUtils.isEmpty(integer)) {
				activity.showProgress();
				CommonUtil.getCheckCode(activity.context, activity.resultHandler, "C", activity.phone, "R");// CheckCode
			}
			break;
		case 18: {
				map = (Map) message.obj;
				String rspCode = (String) map.get("rspCode");
				String tokenId = (String) map.get("tokenId");
				if ("00000000".equals(rspCode)) {
					UserRegisterInfo userInfo = (UserRegisterInfo) map.get("data");
					if (userInfo == null) {
						CommonUtil.showInfoDialog(activity.context,"绑定失败");
					} else {
						Constant.tokenid = tokenId;
						CommonUtil.setTokenId(activity.context, tokenId);
						CommonUtil.storeUserLoginInfo(activity.context,  userInfo);
						final Dialog dialog = new Dialog(activity.context, R.style.shareDialog);
						View.OnClickListener listener = new RegisterByPhone2ndActivity$6(activity, userInfo.getIntegral());
						CommonUtil.showDialog(activity.context, dialog, "绑定成功","恭喜您",
								"确定", listener);
						if (activity.finishOnSuccess) {
							activity.setResult(-1);
							activity.finish();
						} else {
							Intent temp = activity.getIntent();
							if (temp != null) {
								Intent intent111;
								if (temp.getSerializableExtra("className") != null) {
									Class toActivity = (Class) temp.getSerializableExtra("className");
									intent111 = new Intent(activity.context, toActivity);
									activity.startActivity(intent111);
									activity.finish();
								} else {
									intent111 = new Intent(activity, MainTabActivity.class);
									intent111.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									activity.startActivity(intent111);
								}
							}
						}
					}
				} else {
					String error = (String) map.get("rspDesc");
					CommonUtil.showInfoDialog(activity.context, error);
				}
			break;
		}
		
		case 3:// GET_CHECK_CODE_SUCCESS
			map = (Map) message.obj;
			if (map != null && !map.isEmpty()) {
				String rspCode = (String) map.get("rspCode");
				if ("00000000".equals(rspCode)) {
					CommonUtil.setSP(activity.context, "userPhone", activity.phone);
					integer = activity.context.getResources().getString(R.string.get_checkcode_sucess_by_phone_notice);
					CommonUtil.showInfoDialog(activity.context,  String.format(integer, activity.phone));
				}else if ("10100005".equals(rspCode))//token失效重新获取token
				{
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
					CommonUtil.getToken(activity.context, activity.resultHandler);
				}
				else if("10400006".equals(rspCode)||"10100015".equals(rspCode)){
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
					CommonUtil.showInfoDialog(activity.context, "该手机号已经注册过啦");
					if (CommonUtil.isLogin(activity.context) && !CommonUtil.isMobilePhone(CommonUtil.getUserName(activity.context))) {
						new PublicAlertDialog(activity.context)
						.builder()
						.setTitle("提示")
						.setMsg("当前手机号已经注册，建议您直接登录该手机号完成绑定，确定登录？")
						.setPositiveButton("确认", new RegisterByPhone2ndActivity$2$1(this))
						.setNegativeButton("取消", new RegisterByPhone2ndActivity$2$2(this))
						.show();
					}
				}else 
				if("10400004".equals(rspCode)){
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
			break;
		
		case 4://REGISTER_SUCCESS
			map = (Map) message.obj;
			if (map != null && !map.isEmpty()) {
				String rspCode = (String) map.get("rspCode");
				String tokenId = (String) map.get("tokenId");
				if ("00000000".equals(rspCode)) {
					UserRegisterInfo userInfo = (UserRegisterInfo) map.get("data");
					if (userInfo == null) {
						CommonUtil.showInfoDialog(activity.context,"注册失败");
					} else {
						Constant.tokenid = tokenId;
						CommonUtil.setTokenId(activity.context, tokenId);
						CommonUtil.storeUserLoginInfo(activity.context,  userInfo);
						final Dialog dialog = new Dialog(activity.context, R.style.shareDialog);
						View.OnClickListener listener = new RegisterByPhone2ndActivity$6(activity, userInfo.getIntegral());
						CommonUtil.showDialog(activity.context, dialog, "注册成功","恭喜您",
								"确定", listener);
						Intent intent111 = new Intent(activity, MainTabActivity.class);  
						intent111.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
						activity.startActivity(intent111);
					}
				} else {
					String error = (String) map.get("rspDesc");
					CommonUtil.showInfoDialog(activity.context, error);
				}
			} else {
				CommonUtil.showInfoDialog(activity.context, activity.getResources().getString(R.string.net_error));
			}
			break;
		
		default: 
			break;
		}
		super.handleMessage(message);
	}
}
