package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.NewCheckCodeParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.PasswordUtil;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.RequestVo;

import java.util.HashMap;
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
	Integer countdown = 60;
	int requestCount = 0;
	private TextView regTimeTv;
	// 校验验证码标志，默认都要校验，重复获取验证码后不再校验
	private boolean needCheck = true;
	boolean finishOnSuccess = false;
	/**
	 * 校验码倒计时
	 */
	Handler countdownHandler = new RegisterByPhone2ndActivity$1(this);
	/**
	 * 结果处理
	 */
	Handler resultHandler = new RegisterByPhone2ndActivity$2(this);

	boolean fromStageSelect = false;

	private int gotoCode;

	@Override
	protected final void initLayout() {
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
			checkCodeButton.setClickable(false);
			checkCodeButton.setBackgroundResource(R.drawable.bg_button_round_red_disabled);
			timer = new Timer();
			timerTask = new RegisterByPhone2ndActivity$4(this);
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
						if (password.length() < 6 || !CommonUtil.checkPwdInput(password)) {
							CommonUtil.showInfoDialog(context, "密码格式错误，请输入6位及以上的数字或字母或数字字母的组合");
						} else
						{
							super.showProgress();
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
		requestCount++;
		phone = phone.toString().trim();
		if (TextUtils.isEmpty(phone)) {
			CommonUtil.showInfoDialog(context, "请输入您的手机号");
		} else if (!CommonUtil.checkPhoneNum(phone)) {
			CommonUtil.showInfoDialog(context, "请输入有效的手机号");
		} else {
			super.showProgress();
			if (requestCount > 1) {
				needCheck = false;
				getCheckCode(phone);
			} else
				CommonUtil.getCheckCode(context, resultHandler, "C", phone, "R");// checkcode
			checkCodeButton.setClickable(false);
			checkCodeButton.setBackgroundResource(R.drawable.bg_button_round_red_disabled);
			timer = new Timer();
			timerTask = new RegisterByPhone2ndActivity$5(this);
			timer.schedule(timerTask, 0, 1000);
		}
	}

	/**
	 * 销毁时停止倒计时
	 */
	@Override
	protected void onDestroy() {
		if (timer != null && timerTask != null) {
			timer.cancel();
			timerTask.cancel();
			timer = null;
			timerTask = null;
			countdown = 30;
		}
		super.onDestroy();
	}

	private void getCheckCode(String phoneNumber) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("regNum", phoneNumber);
		requestVo.jsonParser = new NewCheckCodeParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(context, "INTER00043", paramsMap);
		super.sendRequest(requestVo, callback);
	}
	
	Callback callback = new RegisterByPhone2ndActivity$3(this);
}
