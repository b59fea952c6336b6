package com.rd.motherbaby.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.vo.PersonalInfo;

import java.util.Map;

/**
 * Profile reply handler. "00000000" fills the views. "10100005" and "10100007" open LoginActivity
 * and close this screen. Other codes show rspDesc in a dialog. A null or empty map only shows the
 * network-error toast.
 */
final class PersonalActivity$1 implements ResultCallback {
	final PersonalActivity activity;

	PersonalActivity$1(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object obj) {
		Map<String, Object> rlt = (Map<String, Object>) obj;
		if (rlt != null && !rlt.isEmpty()) {
			String rspCode = (String) rlt.get("rspCode");
			if ("00000000".equals(rspCode)) {
				// 2.数据处理
				activity.personalInfo = (PersonalInfo) rlt.get("data");
				// 3.更新ui视图
				if (activity.personalInfo != null) {
					// 存储用户昵称,并设置头像
					CommonUtil.storeUserNickName(
							activity.context,
							activity.personalInfo
									.getNickName());
					String picUrl = activity.personalInfo.getPicUrl();
					// Only a non-empty URL is loaded and stored with setPicUrl; otherwise the
					// default avatar replaces any earlier image.
					if (!TextUtils.isEmpty(picUrl)) {
						activity.bitmapLoader
								.display(activity.avatarIv,
										picUrl, 0);
						CommonUtil.setPicUrl(
								activity.context,
								picUrl);
					} else {
						activity.avatarIv
						.setImageResource(R.drawable.wb_touxiang_default_big);
					}
					// Values are appended exactly as the getters return them, with no formatting.
					activity.jifenCountTv
							.setText("积分总数:"
									+ activity.personalInfo
											.getTotalScore());
					activity.nameTv
							.setText(activity.personalInfo
									.getNickName());
					String stage = activity.personalInfo
							.getPregStage();
					// 与全局保存的阶段不同时以全局阶段为准
					if (Constant.mainPregStage != null
							&& !stage
									.equals(Constant.mainPregStage)) {
						stage = Constant.mainPregStage;
					}
					// Codes match case-insensitively, so "b" also gives 孕中阶段; any other code shows
					// an empty label.
					if ("P".equalsIgnoreCase(stage)) {
						stage = "备孕阶段";
					} else if ("B"
							.equalsIgnoreCase(stage)) {
						stage = "孕中阶段";
					} else if ("A"
							.equalsIgnoreCase(stage)) {
						stage = "产后阶段";
					} else {
						stage = "";
					}
					activity.stateTv.setText(stage);
					activity.ageTv
							.setText("年龄:"
									+ activity.personalInfo
											.getAge());
					activity.askCountTv
							.setText("咨询次数:"
									+ activity.personalInfo.getConsulCount()
									+ "次");

					// 设置账户信息
					activity.balanceTv
							.setText("总余额:"
									+ activity.personalInfo
											.getAmount() + "元");
					activity.accountAvailableTv.setText("可用余额:"
							+ activity.personalInfo.getAbleAmount()
							+ "元");
					activity.frozenAmountTv.setText("冻结金额:"
							+ activity.personalInfo.getFreezeAmount()
							+ "元");
					activity.accountStateTv
							.setText("账户状态:"
									+ activity.personalInfo
											.getAmountSts());
				} else {
					// A success code without data is reported as a network error.
					String hint = activity.getResources()
							.getString(R.string.net_error);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity.context);
					builder.setTitle("提示");
					builder.setMessage(hint);
					builder.setPositiveButton("确定", null);
					AlertDialog dialog = builder.create();
					dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
				}
			} else if ("10100005".equals(rspCode)) {
				Intent intent2 = new Intent(
						activity,
						LoginActivity.class);
				activity
						.startActivity(intent2);
				activity.finish();
			} else if ("10100007".equals(rspCode)) {
				Intent intent2 = new Intent(
						activity,
						LoginActivity.class);
				activity
						.startActivity(intent2);
				activity.finish();
			} else {
				String rspDesc = (String) rlt.get("rspDesc");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity.context);
				builder.setTitle("提示");
				builder.setMessage(rspDesc);
				builder.setPositiveButton("确定", null);
				AlertDialog dialog = builder.create();
				dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
			}
		} else {
			Toast.makeText(activity.context,
					activity.getResources().getString(R.string.net_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
