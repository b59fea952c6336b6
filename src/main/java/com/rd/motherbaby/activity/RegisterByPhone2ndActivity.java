/*
 * Drives the second step of a phone-based flow (title chosen from the intent: forgot password,
 * register or bind): it takes the phone number from the launching intent, runs a resend countdown
 * on the code button, and submits the typed code with the password passed through
 * PasswordUtil.getMD5Str. A TimerTask on a background thread posts the remaining seconds to
 * CountdownHandler, which updates the button and re-enables it once the count drops below zero.
 * Replies arrive either on ResultHandler (CommonUtil requests) or on RegisterCallback (the
 * INTER00043 request sent through sendRequest), and both share the timer, countdown, requestCount
 * and needCheck fields. Outcome dialogs hand off to ContinueClickListener, which picks the next
 * screen from fromStageSelect and the static activities list.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.PublicAlertDialog;
import com.rd.motherbaby.parser.NewCheckCodeParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.PasswordUtil;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.UserRegisterInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterByPhone2ndActivity extends BaseActivity {
	/** 校验密码输入框 */
	EditText checkCodeEt;
	/** 注册密码输入框 */
	private EditText passwordEt;
	/** 获取验证码按钮 */
	Button checkCodeButton;
	/** 提交按钮 */
	private Button submitButton;
	Context context;
	String phone;
	Timer timer;
	TimerTask timerTask;
	/**
	 * Seconds shown on the resend button; CountdownTask posts the current value and then
	 * decrements it, so the button shows 60, 59 … 0 and the posted value -1 triggers the reset
	 * back to 60.
	 */
	Integer countdown = 60;
	/**
	 * Resend taps since the last countdown reset: a value of 1 uses CommonUtil.getCheckCode, while
	 * 2 or more clears needCheck and uses the INTER00043 overload instead. Every teardown path
	 * sets it back to 0.
	 */
	int requestCount = 0;
	private TextView regTimeTv;
	// 校验验证码标志，默认都要校验，重复获取验证码后不再校验
	private boolean needCheck = true;
	/**
	 * Read from the "isFinish" extra; when true, a bind reply with data sets result -1 and
	 * finishes instead of navigating on.
	 */
	boolean finishOnSuccess = false;
	/**
	 * 校验码倒计时
	 */
	Handler countdownHandler = new CountdownHandler(this);
	/**
	 * 结果处理
	 */
	Handler resultHandler = new ResultHandler(this);

	/**
	 * Read from "isFromStageSelect"; makes ContinueClickListener open SelectionStageSetActivity
	 * rather than MainTabActivity.
	 */
	boolean fromStageSelect = false;

	/**
	 * From the "phoneGotoCode" extra; it only picks the title (1, 2, 3) and, for 3, the submit
	 * label, while any other value keeps the layout's text.
	 */
	private int gotoCode;

	@Override
	protected final void initLayout() {
		// Assigned before anything else because the handlers and listeners all read
		// activity.context when replies arrive.
		context = this;
		setContentView(R.layout.act_register_phone2nd);
	}

	@Override
	protected final void initViews() {
		checkCodeEt = (EditText) findViewById(R.id.phone_number_check_code_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		checkCodeButton = (Button) findViewById(R.id.get_check_code_bt);
		submitButton = (Button) findViewById(R.id.btn_submit);
		regTimeTv = (TextView) findViewById(R.id.reg_time_tv);
	}

	@Override
	protected final void initData() {
		if (this.getIntent() != null) {
			finishOnSuccess = this.getIntent().getBooleanExtra("isFinish", false);
			fromStageSelect = this.getIntent().getBooleanExtra("isFromStageSelect", false);
			// The phone number comes only from the intent and is validated again on every tap that
			// uses it.
			phone = getIntent().getStringExtra("phone_number");
			gotoCode = this.getIntent().getIntExtra("phoneGotoCode", 0);
			switch (gotoCode) {
			case 1:
				((TextView)findViewById(R.id.top_title)).setText("忘记密码");
				break;

			case 2:
				((TextView)findViewById(R.id.top_title)).setText("注册");
				break;
			case 3:
				((TextView)findViewById(R.id.top_title)).setText("用户绑定");
				submitButton.setText("绑定");
				break;
			default:
				break;
			}
			// The button is disabled and the countdown started as soon as the screen opens, before
			// any tap; only CountdownHandler or a reply that tears the timer down enables it
			// again.
			checkCodeButton.setClickable(false);
			checkCodeButton.setBackgroundResource(R.drawable.bg_button_round_red_disabled);
			timer = new Timer();
			timerTask = new CountdownTask(this);
			// Delay 0 and period 1000 give a first tick at once and then one per second on the
			// Timer's own thread, which is why ticks travel through countdownHandler instead of
			// touching views.
			timer.schedule(timerTask, 0, 1000);
		}
	}

	@Override
	protected final void setListeners() {
		checkCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.get_check_code_bt:
			UMEventUtil.onEvent(this, "getcode_again");
			getCheckCode();
			break;
		case R.id.btn_submit:
			// Checks run in the order phone, code, password; the first failure shows a single
			// dialog and nothing is sent.
			phone = phone.toString().trim();
			if (TextUtils.isEmpty(phone)) {
				CommonUtil.showInfoDialog(context, "请输入您的手机号");
			} else if (!CommonUtil.checkPhoneNum(phone)) {
				CommonUtil.showInfoDialog(context, "请输入有效的手机号");
			} else {
				String checkcode = checkCodeEt.getText().toString().trim();
				if (TextUtils.isEmpty(checkcode)) {
					CommonUtil.showInfoDialog(context, "请输入6位验证码");
				} else {
					String password = passwordEt.getText().toString().trim();
					if (TextUtils.isEmpty(password)) {
						CommonUtil.showInfoDialog(context, "请输入密码");
					} else {
						// At least 6 characters and CommonUtil.checkPwdInput must both pass; for
						// example "abc12" fails on length before the format check runs.
						if (password.length() < 6 || !CommonUtil.checkPwdInput(password)) {
							CommonUtil.showInfoDialog(context, "密码格式错误，请输入6位及以上的数字或字母或数字字母的组合");
						} else
						{
							super.showProgress();
							// A logged-in user whose user name CommonUtil.isMobilePhone rejects
							// goes through CommonUtil.modify; everyone else goes through
							// CommonUtil.register. Both reply on resultHandler and carry the
							// current needCheck.
							if (CommonUtil.isLogin(context) && !CommonUtil.isMobilePhone(CommonUtil.getUserName(context))){//已登录但当前不是手机
								CommonUtil.modify(context, resultHandler, phone, PasswordUtil.getMD5Str(password), checkcode, "C", needCheck);
							}else {
								UMEventUtil.onEvent(context, "login_reg");
								CommonUtil.register(context, resultHandler, phone, PasswordUtil.getMD5Str(password), checkcode, "C", needCheck);
							}
						}
					}
				}
			}
			break;
		case R.id.read_protocol_tv://阅读用户协议
			Intent intent = new Intent(this, LoginYinSiActivity.class);
			intent.putExtra("out_url", Constant.avoidResClauseUrl);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCheckCode() {
		// Incremented before validation, so a tap rejected for a bad phone still counts toward the
		// threshold of 2.
		requestCount++;
		phone = phone.toString().trim();
		if (TextUtils.isEmpty(phone)) {
			CommonUtil.showInfoDialog(context, "请输入您的手机号");
		} else if (!CommonUtil.checkPhoneNum(phone)) {
			CommonUtil.showInfoDialog(context, "请输入有效的手机号");
		} else {
			super.showProgress();
			// Example: the first tap after a reset leaves requestCount at 1 and replies arrive on
			// resultHandler; a second tap before a reset makes it 2, sets needCheck false for
			// later submits, and the reply goes to callback.
			if (requestCount > 1) {
				needCheck = false;
				getCheckCode(phone);
			} else
				CommonUtil.getCheckCode(context, resultHandler, "C", phone, "R");// checkcode
			checkCodeButton.setClickable(false);
			checkCodeButton.setBackgroundResource(R.drawable.bg_button_round_red_disabled);
			// A new Timer and task are made on each request; countdown carries on from its current
			// value, which is 60 after any reset.
			timer = new Timer();
			timerTask = new CountdownTask(this);
			timer.schedule(timerTask, 0, 1000);
		}
	}

	/**
	 * 销毁时停止倒计时
	 */
	@Override
	protected void onDestroy() {
		// Cancelling both the timer and its task stops further ticks from being posted once the
		// screen is gone.
		if (timer != null && timerTask != null) {
			timer.cancel();
			timerTask.cancel();
			timer = null;
			timerTask = null;
			countdown = 30;
		}
		super.onDestroy();
	}

	/**
	 * Builds an INTER00043 request with the number under "regNum", parsed by NewCheckCodeParser;
	 * sendRequest delivers the parsed map to RegisterCallback.onResult.
	 */
	private void getCheckCode(String phoneNumber) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("regNum", phoneNumber);
		requestVo.jsonParser = new NewCheckCodeParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(context, "INTER00043", paramsMap);
		super.sendRequest(requestVo, callback);
	}
	
	/**
	 * One RegisterCallback instance is reused for every INTER00043 request.
	 */
	Callback callback = new RegisterCallback(this);

	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so its
	 * messages run on the main thread and may change the button.
	 */
	static final class CountdownHandler extends Handler {
		final RegisterByPhone2ndActivity activity;

		CountdownHandler(RegisterByPhone2ndActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 14:
				Integer seconds = (Integer) message.obj;
				// A negative value means the count has passed 0: the timer is torn down, countdown
				// returns to 60, requestCount to 0, and the button shows "重新获取" again; otherwise
				// the number is shown on the button.
				if (seconds.intValue() < 0) {
					// The null check makes the teardown happen once even if a tick is still queued
					// after another path cleared the timer.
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
					break;
				}
				activity.checkCodeButton.setText(seconds + "");
				break;

			default:
				break;
			}

			super.handleMessage(message);
		}
	}

	/**
	 * Handles every CommonUtil reply; hideProgress runs first for each message, including those
	 * that then start another request and show progress again.
	 */
	static final class ResultHandler extends Handler {
		final RegisterByPhone2ndActivity activity;

		ResultHandler(RegisterByPhone2ndActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message message) {
			Map map;
			String text;
			activity.hideProgress();
			switch (message.what) {
			case 2:
				CommonUtil.showInfoDialog(activity.context, activity.getResources().getString(R.string.net_error));
				break;
			// A new token is stored through CommonUtil.setTokenId and in Constant.tokenid, and a
			// non-empty token immediately resends the code request, so a token refresh started by
			// case 3 or RegisterCallback resumes without another tap.
			case 13:
				text = (String) ((Map) message.obj).get("tokenId");
				CommonUtil.setTokenId(activity.context, text);
				Constant.tokenid = text;
				if (!TextUtils.isEmpty(text)) {
					activity.showProgress();
					CommonUtil.getCheckCode(activity.context, activity.resultHandler, "C", activity.phone, "R");// CheckCode
				}
				break;
			// Bind reply: with rspCode 00000000 and non-null "data" it stores token and user info
			// and shows the dialog, then finishes with result -1 if finishOnSuccess, else opens
			// the class in the "className" extra and finishes, else brings MainTabActivity forward
			// with CLEAR_TOP while this screen stays.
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
							View.OnClickListener listener = new ContinueClickListener(activity, userInfo.getIntegral());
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
						// Any other code shows the server's "rspDesc" text.
						String error = (String) map.get("rspDesc");
						CommonUtil.showInfoDialog(activity.context, error);
					}
				break;
			}

			// A null or empty map is treated as a network error. Each error branch below resets
			// the countdown the same way CountdownHandler does, so the button can be tapped again
			// at once.
			case 3:// GET_CHECK_CODE_SUCCESS
				map = (Map) message.obj;
				if (map != null && !map.isEmpty()) {
					String rspCode = (String) map.get("rspCode");
					if ("00000000".equals(rspCode)) {
						// The number is saved under "userPhone" and inserted into the formatted
						// notice string.
						CommonUtil.setSP(activity.context, "userPhone", activity.phone);
						text = activity.context.getResources().getString(R.string.get_checkcode_sucess_by_phone_notice);
						CommonUtil.showInfoDialog(activity.context,  String.format(text, activity.phone));
					}else if ("10100005".equals(rspCode))//token失效重新获取token
					{
						// The countdown is reset before CommonUtil.getToken; when the token comes
						// back as message 13 the code request is resent automatically.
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
						// Both codes show the already-registered dialog; a logged-in user whose
						// user name is not a phone number also gets a prompt to log in with this
						// number or close the screen.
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
							// The two listeners receive this ResultHandler, not the activity, and
							// reach the activity through its field.
							new PublicAlertDialog(activity.context)
							.builder()
							.setTitle("提示")
							.setMsg("当前手机号已经注册，建议您直接登录该手机号完成绑定，确定登录？")
							.setPositiveButton("确认", new LoginClickListener(this))
							.setNegativeButton("取消", new CloseClickListener(this))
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

						// The dialog's button runs ContinueClickListener with no integral, so the
						// same navigation as after a completed sign-up follows.
						final Dialog dialog = new Dialog(activity.context, R.style.shareDialog);
						View.OnClickListener listener = new ContinueClickListener(activity, null);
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

			// With rspCode 00000000 and non-null "data" the token and user info are stored, the
			// dialog is shown and MainTabActivity is started at once with CLEAR_TOP; the dialog
			// button later runs ContinueClickListener with the returned integral.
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
							View.OnClickListener listener = new ContinueClickListener(activity, userInfo.getIntegral());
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

	/**
	 * Opens LoginActivity with the current number under "phone_number" and leaves this screen
	 * open.
	 */
	static final class LoginClickListener implements View.OnClickListener {
		final ResultHandler handler;

		LoginClickListener(ResultHandler handler) {
			this.handler = handler;
		}

		@Override
		public final void onClick(View v) {
			Intent intent = new Intent(handler.activity.context, LoginActivity.class);
			intent.putExtra("phone_number", handler.activity.phone);
			handler.activity.startActivity(intent);
		}
	}

	/**
	 * Closes this screen without saving anything.
	 */
	static final class CloseClickListener implements View.OnClickListener {
		final ResultHandler handler;

		CloseClickListener(ResultHandler handler) {
			this.handler = handler;
		}

		@Override
		public final void onClick(View v) {
			handler.activity.finish();
		}
	}

	/**
	 * Handles the reply to second and later resends. With 00000000 it stops the countdown; a
	 * non-empty "data" that is not the literal text "null" is written into the code field,
	 * otherwise the normal code request is sent and answered on resultHandler.
	 */
	static final class RegisterCallback implements Callback {
		final RegisterByPhone2ndActivity activity;

		RegisterCallback(RegisterByPhone2ndActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onResult(Object result) {
			Map map = (Map) result;
			activity.hideProgress();
			if (map != null && !map.isEmpty()) {
				String text = (String) map.get("rspCode");
				if ("00000000".equals(text)) {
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
					text = (String) map.get("data");
					if (!TextUtils.isEmpty(text) && !"null".equals(text))
					{
						activity.checkCodeEt.setText(text);
					} else {
						CommonUtil.getCheckCode(activity.context, activity.resultHandler, "C", activity.phone, "R");// checkcode
					}
				}
				else if ("10100005".equals(text)) {
					// The token reply arrives as ResultHandler case 13, which resends through
					// CommonUtil.getCheckCode rather than this request.
					CommonUtil.getToken(activity.context, activity.resultHandler);
				}
				else if ("10100015".equals(text)) {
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
				}else if("10400006".equals(text)){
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
					View.OnClickListener listener = new ContinueClickListener(activity, null);
					CommonUtil.showDialog(activity.context, dialog, "该手机号已经注册过啦","恭喜您",
							"确定", listener);
				}
				else if("10400004".equals(text)){
					// Unlike the other error branches, this one leaves the countdown running.
					final Dialog dialog = new Dialog(activity.context, R.style.shareDialog);
					View.OnClickListener listener = new ContinueClickListener(activity, null);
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

	/**
	 * Runs on the Timer thread and posts the value before decrementing it, so the handler sees 60
	 * first and -1 last; the handlers reset countdown on the main thread.
	 */
	static final class CountdownTask extends TimerTask {
		final RegisterByPhone2ndActivity activity;

		CountdownTask(RegisterByPhone2ndActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void run() {
			Message message = Message.obtain();
			message.what = 14;
			message.obj = activity.countdown;
			activity.countdownHandler.sendMessage(message);
			activity.countdown = Integer.valueOf(activity.countdown.intValue() - 1);
		}
	}

	/**
	 * Chooses the screen after a result dialog: fromStageSelect leads to
	 * SelectionStageSetActivity, otherwise MainTabActivity with CLEAR_TOP and NEW_TASK. The
	 * integral is passed as "integral" only when it is not null.
	 */
	static final class ContinueClickListener implements View.OnClickListener {
		private final String integral;
		final RegisterByPhone2ndActivity activity;

		ContinueClickListener(RegisterByPhone2ndActivity activity, String integral) {
			this.activity = activity;
			this.integral = integral;
		}

		@Override
		public final void onClick(View v) {
			if(activity.fromStageSelect){
				Class toActivity = SelectionStageSetActivity.class;
				Intent intent = new Intent(activity, toActivity);
				if(null != this.integral){
					intent.putExtra("integral", this.integral);
				}
				activity.startActivity(intent);
				activity.finish();
			} else {
				// With exactly two entries in activities, MainTabActivity starts with the integral
				// and this screen finishes; otherwise this screen finishes first, MainTabActivity
				// starts without the integral, and the first LoginActivity in the list is removed
				// and finished.
				if(RegisterByPhone2ndActivity.activities.size()==2){
					Intent intent = new Intent(activity, MainTabActivity.class);  
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);  
					if(null != this.integral){
						intent.putExtra("integral", this.integral);
					}
					activity.startActivity(intent);
					activity.finish();
				}else{
					activity.finish();
					Intent intent = new Intent(activity, MainTabActivity.class);  
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);  
					activity.startActivity(intent);
					for (Activity activity : RegisterByPhone2ndActivity.activities) {
						if (activity instanceof LoginActivity) {
							RegisterByPhone2ndActivity.activities.remove(activity);
							activity.finish();
							// The loop stops right after remove, so iteration does not continue
							// over the changed list.
							break;
						}
					}
				}

			}
		}
	}
}
