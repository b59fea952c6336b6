/*
 * Starts password recovery for an email address: submitClick validates the address, shows a
 * ProgressDialog and calls CommonUtil.getCheckCode, and the handler receives the outcome. Every
 * message first closes the dialog; what 3 carries the rspCode map, what 13 follows a token refresh
 * and repeats the request, and what 2 reports a network failure. The class extends Activity
 * directly, so it creates, reuses and releases its own dialog.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;

import java.util.Map;

public class ResetPwdByEmailActivity extends Activity {

	private EditText emailEt;
	String email;
	private ProgressDialog progressDialog;
	Context context;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			switch (msg.what) {
			
			case 13:// 获取token后重新请求
				// Repeats the request without reopening the dialog, so the retry runs with no
				// spinner.
				CommonUtil.getCheckCode(context, handler, "M", email, "F");// 找回密码
				break;
			case 2:// 网络不好
				CommonUtil.showInfoDialog(context, "网络异常，请检查网络连接");
				break;
			case 3:// 商业逻辑错误,处理完成后直接消息提醒。
				@SuppressWarnings("unchecked")
				Map<String, String> data = (Map<String, String>) msg.obj;
				if (data != null && !data.isEmpty()) {
					String code = data.get("rspCode");
					if ("00000000".equals(code)) {
						String msss = context
								.getResources()
								.getString(R.string.reset_pwd_sucess_by_email_notice);
						// The resource text is a format string whose placeholder is filled with
						// the submitted email.
						CommonUtil.showInfoDialog(context,
								String.format(msss, email));
						
					} else if ("10100005"
							.equals(code)) {
						String msss = data.get("rspDesc");
						// Fetches a new token; its reply as what 13 repeats the request for the
						// same email, and no message is shown for this code.
						CommonUtil.getToken(context, handler);
					} else if ("10700115".equals(code)) {
						CommonUtil.showInfoDialog(context, "该邮箱不存在!");
					}else {
						String message = data.get("rspDesc");
						CommonUtil.showInfoDialog(context, message);
					}
					
				} else {
					// Returns before super.handleMessage, unlike the other branches.
					CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
					return;
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		setContentView(R.layout.act_find_pwd_by_email);

		emailEt = (EditText) findViewById(R.id.input_email_et);

		super.onCreate(savedInstanceState);

	}

	/**
	 * Opens MainTabActivity and finishes this screen.
	 */
	public void backToHome(View v) {
		Intent intent = new Intent(this, MainTabActivity.class);
		startActivity(intent);
		finish();
	}

	// 提交
	public void submitClick(View v) {

		email = emailEt.getText().toString().trim();

		if (TextUtils.isEmpty(email)) {
			CommonUtil.showInfoDialog(this, "请输入您注册时的邮箱");
			return;
		}

		// Checked in order empty then format; either failure stops before the dialog and request.
		if (!CommonUtil.checkEmail(email)) {
			CommonUtil.showInfoDialog(this, "邮箱格式不正确，请重新输入");
			return;
		}
		if (!isFinishing()) {
			// Created once and reused on later submits; onDestroy releases it.
			if (progressDialog == null)
				progressDialog = new ProgressDialog(this);
		}
		progressDialog.setTitle(getString(R.string.loadTitle));
		progressDialog.setMessage(getString(R.string.LoadContent));
		progressDialog.show();
		CommonUtil.getCheckCode(this, handler, "M", email, "F");// 找回密码
	}

	// 返回
	public void backClick(View v) {
		finish();
	}

	/**
	 * Checks for null and isShowing so it can run on every handler message, even before the first
	 * submit or after the dialog is already closed.
	 */
	protected final void dismissProgress() {

		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed and nulled so the dialog is not left attached to a destroyed activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

}
