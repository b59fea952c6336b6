/*
 * A one-screen password reset that takes the phone number, the SMS code and the new password typed
 * twice. initData prefills the phone number from the extras and requests a code at once.
 * getCheckCode starts a 60-second countdown whose Timer posts message 14 to handler every second;
 * handler relabels the button and resets it when the count goes below zero. Submitting validates
 * the input locally and then verifies the code through checkCodeHandler. On "SUCC", that handler
 * sends INTER00008 with the MD5 of the new password, and on success responseListener saves the
 * user name and opens LoginActivity. If the token has expired during a code request,
 * CommonUtil.getToken is called, and its reply (message 13) requests the code again.
 */
package com.rd.motherbaby.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.updateResultParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.PasswordUtil;
import com.rd.motherbaby.vo.RequestVo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 根据手机号码找回密码步骤一，输入手机号码和密码
 */
public class FindPwdInputPhoneNumberActivity extends BaseActivity {

	Context context;
	private EditText phoneInput, checkCodeInput, passwordInput, rePasswordInput;
	Button getCheckCodeButton;
	private Button submitButton;
	String phoneNumber, password;

	/**
	 * The timer, its task and countdownSeconds form one countdown. The Timer thread reads and
	 * decrements the count, and the handlers cancel the countdown and set the count back to 60.
	 */
	Timer timer;
	TimerTask timerTask;
	Integer countdownSeconds = 60;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Worked trace: the task fires at once with 60 and then every second with 59 down to
			// 0. About 61 seconds in it sends -1, which ends the countdown, so the label runs from
			// "60秒" to "0秒".
			case 14:
				Integer integer = (Integer) msg.obj;
				if (integer < 0) {
					// The null check makes the reset happen only once, even if another negative
					// count is already queued after cancellation, or if case 3 has already reset
					// the countdown.
					if (timer != null && timerTask != null) {
						timer.cancel();
						timerTask.cancel();
						timer = null;
						timerTask = null;
						countdownSeconds = 60;
						// This undoes what getCheckCode changed, restoring both clickability and
						// the normal background.
						getCheckCodeButton.setClickable(true);
						getCheckCodeButton.setText("重新获取");
						getCheckCodeButton
								.setBackgroundResource(R.drawable.btn_submit_default);
					}
				} else {
					getCheckCodeButton.setText(integer + "秒");
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	Handler checkCodeHandler = new Handler() {

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			Map<String, Object> map;
			hideProgress();
			switch (msg.what) {
			// 网络异常
			case 2:
				showAlert("网络异常，请检查网络连接");
				break;
			// 校验验证码的结果，通过后提交新密码
			case 1:
				// The new password is sent only when rspCode is "00000000" and data is "SUCC";
				// every other reply shows an alert and changes nothing.
				map = (Map<String, Object>) msg.obj;
				if (map != null && !map.isEmpty()) {
					String code = (String) map.get("rspCode");
					if ("00000000".equals(code)) {
						String data = (String) map.get("data");
						if ("SUCC".equals(data)) {
							showProgress();
							RequestVo requestVo = new RequestVo();
							requestVo.context = context;
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("oldPwd", "");
							// Only the MD5 of the password saved in the password field during
							// handleClick is sent. oldPwd is blank and the phone number is given
							// as regNum.
							params.put("newPwd", PasswordUtil.getMD5Str(password));
							params.put("regNum", phoneNumber);
							requestVo.jsonParser = new updateResultParser();
							requestVo.requestSoap = NetUtil.genRequestSoap(
									context, "INTER00008", params);
							sendRequest(requestVo, responseListener);

						} else
							showAlert("验证码不正确");

					} else {
						String msgInfo = (String) map.get("rspDesc");
						showAlert(msgInfo);
					}
				} else {
					showAlert(getResources().getString(R.string.net_error));
					// Returning skips the hideProgress and super.handleMessage calls at the end;
					// hideProgress has already run at the top.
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
						CommonUtil.showInfoDialog(context,
								String.format(s, phoneNumber));

					} else if ("10100005".equals(code)) {
						// The refreshed token comes back as message 13 on this same handler.
						CommonUtil.getToken(context, checkCodeHandler);

					} else if ("10700115".equals(code)) {
						// For the code that leads to the unknown-number alert, the countdown is
						// stopped as it is in message 14, so the user can fix the number and
						// request a code again right away.
						if (timer != null && timerTask != null) {
							timer.cancel();
							timerTask.cancel();
							timer = null;
							timerTask = null;
							countdownSeconds = 60;
							getCheckCodeButton.setClickable(true);
							getCheckCodeButton.setText("重新获取");
							getCheckCodeButton
									.setBackgroundResource(R.drawable.btn_submit_default);
						}
						showAlert("该手机号不存在!");
					} else {
						String msgInfo = (String) map.get("rspDesc");
						showAlert(msgInfo);
					}
				} else {
					CommonUtil.showInfoDialog(context, getResources()
							.getString(R.string.net_error));
					return;
				}
				break;

			case 13:
				map = (Map<String, Object>) msg.obj;
				String token = (String) map.get("tokenId");
				CommonUtil.setTokenId(context, token);
				Constant.tokenid = token;
				if (!TextUtils.isEmpty(token)) {
					// With a non-empty token the code is requested again through the same handler,
					// so a second expiry would repeat this cycle.
					showProgress();
					CommonUtil.getCheckCode(context, checkCodeHandler, "C",
							phoneNumber, "F");
				}
				break;

			}
			hideProgress();
			super.handleMessage(msg);
		};
	};

	ResultCallback responseListener = new ResultCallback() {

		@Override
		public void onResult(Object object) {
			Map<String, Object> map = (Map<String, Object>) object;
			if (map != null && !map.isEmpty()) {
				String code = (String) map.get("rspCode");
				String data = (String) map.get("data");
				if ("00000000".equals(code)) {
					// data is compared without regard to case. A success code with data that is
					// neither SUCC nor FAIL shows nothing.
					if ("SUCC".equalsIgnoreCase(data)) {
						Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT)
								.show();
						// The phone number is saved as the user name before LoginActivity opens
						// and this screen finishes.
						CommonUtil.setUserName(context, phoneNumber);
						Intent intent = new Intent(context,
								LoginActivity.class);
						startActivity(intent);
						finish();
					} else if ("FAIL".equalsIgnoreCase(data)) {
						Toast.makeText(context, "修改密码不成功",
								Toast.LENGTH_SHORT).show();
					}
				} else {

					String msgInfo = (String) map.get("rspDesc");
					showAlert(msgInfo);
				}
			} else
				CommonUtil.showInfoDialog(context, getResources()
						.getString(R.string.net_error));

		}
	};

	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	protected final void initLayout() {
		context = this;
		super.setContentView(R.layout.act_find_pwd_by_phone_step_one);
	}

	@Override
	protected final void initViews() {
		phoneInput = (EditText) findViewById(R.id.phone_number_et);
		checkCodeInput = (EditText) findViewById(R.id.input_check_code_et);
		passwordInput = (EditText) findViewById(R.id.pwd_et);
		rePasswordInput = (EditText) findViewById(R.id.re_pwd_et);
		getCheckCodeButton = (Button) findViewById(R.id.get_check_code_bt);
		submitButton = (Button) findViewById(R.id.btn_submit);

	}

	@Override
	protected final void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// getCheckCode rereads phoneInput, so the prefilled number goes through the same
			// emptiness and format checks as a typed one.
			phoneNumber = bundle.getString("phone_number");
			phoneInput.setText(phoneNumber);
			getCheckCode();
		}
	}

	@Override
	protected final void setListeners() {
		getCheckCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.get_check_code_bt:
			getCheckCode();
			break;
		case R.id.btn_submit:

			// The checks run in order, and the first one that fails shows its message and stops:
			// phone empty, phone format, code empty, password empty, passwords differ, then length
			// and CommonUtil.checkPwdInput. For example, a matching "abc12" fails only at the
			// length test.
			phoneNumber = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				CommonUtil.showInfoDialog(context, "请输入您的手机号");
				return;

			}

			if (!CommonUtil.checkPhoneNum(phoneNumber)) {
				CommonUtil.showInfoDialog(context, "请输入有效的手机号");
				return;
			}

			String text = checkCodeInput.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				CommonUtil.showInfoDialog(context, "请输入6位验证码");
				return;
			}

			password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				showAlert("请输入密码");
				return;
			}

			if (!password.equals(rePasswordInput.getText().toString().trim())) {
				showAlert("两次输入的密码不一致");
				return;
			}

			if (password.length() >= 6 && CommonUtil.checkPwdInput(password)) {
				super.showProgress();
				// The code is verified first, and the password is kept in the password field until
				// checkCodeHandler's case 1 sends it.
				CommonUtil.checkCheckCode(this, checkCodeHandler, phoneNumber,
						text);
			} else {
				showAlert("密码格式错误，请输入6位及以上的数字或字母或数字字母的组合");

			}
			break;
		}
	}

	/**
	 * Each call schedules a new Timer, so the button is made unclickable until the countdown
	 * resets it, which blocks overlapping countdowns started from clicks.
	 */
	private void getCheckCode() {
		phoneNumber = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			CommonUtil.showInfoDialog(context, "请输入您的手机号");
			return;

		}

		if (!CommonUtil.checkPhoneNum(phoneNumber)) {
			CommonUtil.showInfoDialog(context, "请输入有效的手机号");
			return;
		}

		getCheckCodeButton.setClickable(false);
		getCheckCodeButton
				.setBackgroundResource(R.drawable.bg_button_round_red_disabled);
		super.showProgress();
		CommonUtil.getCheckCode(context, checkCodeHandler, "C", phoneNumber,
				"F");
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {

				// The task runs on the Timer's thread, so it posts to handler instead of touching
				// the button directly. The count is placed in the message before the decrement, so
				// the first message carries 60.
				Message message = Message.obtain();
				message.what = 14;
				message.obj = countdownSeconds;
				handler.sendMessage(message);
				countdownSeconds--;
			}
		};

		// No initial delay, and a 1000 ms period, so there is one tick per second.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Builds its own dialog with a title and a single "确定" button, which has no listener and only
	 * closes the dialog. The window type is set before show.
	 */
	final void showAlert(String mess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(mess);
		builder.setPositiveButton("确定", null);
		AlertDialog alert = builder.create();
		alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alert.show();
	}

}
