/*
 * Second step of phone-based password recovery: the user enters the code sent to phoneNumber,
 * which is read from the intent extra "phone_number". nextClick asks CommonUtil.checkCheckCode to
 * verify it, and the button registered in setListeners requests a new code. Every server reply
 * returns to the single handler keyed by msg.what: 1 is the verification result, 3 is the
 * code-request result, 2 is a network error, and 13 is a refreshed token, which repeats the code
 * request. A verification reply of "SUCC" opens ResetPwdActivity. showProgress and hideProgress
 * are overridden to use this class's own progressDialog2, which onDestroy releases.
 */
package com.rd.motherbaby.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;

import java.util.Map;

/*
 * 根据手机号码找回密码步骤二，输入验证码
 */
public class FindPwdGetCheckCodeActivity extends BaseActivity {

	Context context;

	private EditText checkCodeInput;
	Button getCheckCodeButton;
	String phoneNumber;

	Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// The dialog is closed first for every message kind, so each outcome, including
			// errors, ends the wait indicator.
			hideProgress();
			Map<String, Object> map;
			switch (msg.what) {
			// 网络异常
			case 2:
				CommonUtil.showInfoDialog(context, "网络异常，请检查网络连接");
				break;
			// 校验验证码的结果
			case 1:
				// Moving on needs both rspCode "00000000" and data "SUCC"; a success code with any
				// other data still shows the wrong-code message.
				map = (Map<String, Object>) msg.obj;
				if (map != null && !map.isEmpty()) {
					String code = (String) map.get("rspCode");
					if ("00000000".equals(code)) {
						String data = (String) map.get("data");
						if ("SUCC".equals(data)) {
							Intent intent = new Intent(context,
									ResetPwdActivity.class);
							startActivity(intent);
						} else
							CommonUtil.showInfoDialog(context, "验证码不正确");

					} else {
						String msgInfo = (String) map.get("rspDesc");
						CommonUtil.showInfoDialog(context, msgInfo);
					}
				} else {
					CommonUtil.showInfoDialog(context, getResources()
							.getString(R.string.net_error));
					// Returning here skips super.handleMessage, which every other path reaches.
					return;
				}

				break;
			// 获取验证码的回调
			case 3:
				map = (Map<String, Object>) msg.obj;
				if (map != null && !map.isEmpty()) {
					String code = (String) map.get("rspCode");
					if ("00000000".equals(code)) {
						String s = context.getResources().getString(
								R.string.get_checkcode_sucess_by_phone_notice);
						// The resource string is a format pattern, and the phone number is
						// inserted into it with String.format.
						CommonUtil.showInfoDialog(context,
								String.format(s, phoneNumber));

					} else if ("10100005".equals(code)) {
						// The new token arrives as message 13 on this same handler, and that
						// branch re-requests the code.
						CommonUtil.getToken(context, handler);
					} else {
						String msgInfo = (String) map.get("rspDesc");
						CommonUtil.showInfoDialog(context, msgInfo);
					}
					// The button disabled in handleClick is re-enabled only after a reply with a
					// non-empty map; the empty-map path and message 2 leave it unclickable.
					getCheckCodeButton.setClickable(true);
				} else {
					CommonUtil.showInfoDialog(context, getResources()
							.getString(R.string.net_error));
					return;
				}
				break;

			case 13:
				map = (Map<String, Object>) msg.obj;
				// The token is saved both through CommonUtil.setTokenId and in Constant.tokenid.
				// An empty token is stored, but the code is not requested again.
				String token = (String) map.get("tokenId");
				CommonUtil.setTokenId(context, token);
				Constant.tokenid = token;
				if (!TextUtils.isEmpty(token)) {
					// The arguments are the same ones handleClick uses, so the retry repeats the
					// original request exactly.
					CommonUtil.getCheckCode(context, handler, "C", phoneNumber,
							"F");
				}
				break;

			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onBackClick(View view) {
		finish();
	}

	public void nextClick(View view) {
		String text = checkCodeInput.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			// Only emptiness is checked here; the input's length is not checked, despite what the
			// prompt says.
			CommonUtil.showInfoDialog(context, "请输入6位验证码");
		} else {
			showProgress();
			CommonUtil.checkCheckCode(this, handler, phoneNumber, text);
		}

	}

	@Override
	protected final void initLayout() {
		context = this;
		super.setContentView(R.layout.act_find_pwd_by_phone_step_two);
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phone_number");

	}

	@Override
	protected final void initViews() {
		getCheckCodeButton = (Button) findViewById(R.id.btn_get_check_code);
		checkCodeInput = (EditText) findViewById(R.id.check_code_et);
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void setListeners() {
		getCheckCodeButton.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		// Disabling first keeps repeated taps from sending more requests while one is pending;
		// case 3 turns clicking back on.
		getCheckCodeButton.setClickable(false);
		showProgress();
		CommonUtil.getCheckCode(context, handler, "C", phoneNumber,
				"F");
	}

	private ProgressDialog progressDialog2;

	@Override
	protected final void showProgress() {
		// The dialog is created once and then reused by later calls, which only reset its title
		// and message.
		if (!isFinishing()) {
			if (progressDialog2 == null) {
				progressDialog2 = new ProgressDialog(this);
			}
		}
		progressDialog2.setTitle(getString(R.string.loadTitle));
		progressDialog2.setMessage(getString(R.string.LoadContent));
		progressDialog2.show();

	}

	@Override
	protected final void hideProgress() {
		if (progressDialog2 != null && progressDialog2.isShowing()) {
			progressDialog2.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog window does not outlive the activity; it
		// is then cleared so the dialog is not kept.
		if (progressDialog2 != null) {
			progressDialog2.dismiss();
			progressDialog2 = null;
		}
		super.onDestroy();
	}

}
