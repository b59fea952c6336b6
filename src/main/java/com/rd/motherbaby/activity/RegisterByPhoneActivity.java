/*
 * Collects a phone number, checks that it is not empty, that it passes CommonUtil.checkPhoneNum
 * and that the agreement box is ticked, then either hands off to the forgotten-password screen or
 * asks the server for a check code through CommonUtil.getCheckCode. Replies arrive on the handler
 * field: what 3 carries the rspCode map, what 13 carries a fresh token after which the request is
 * sent again, and what 2 reports a network failure. On rspCode 00000000 the number and the entry
 * extras go to RegisterByPhone2ndActivity under request code 19, and a RESULT_OK from it closes
 * this screen too.
 */
package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.PublicAlertDialog;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.UMEventUtil;

import java.util.Map;

public class RegisterByPhoneActivity extends BaseActivity {

	private EditText phoneNumberEt;
	private Button submitBtn;
	private TextView protocolTv;
	/**
	 * Trimmed number from the last submit; set in handleClick before any request and read by the
	 * handler for its dialogs, the next screen and the repeated request.
	 */
	String phone;
	/*
	 * 1.找回密码进来，2.注册，3.绑定手机号
	 */
	int gotoCode;
	Context context;
	/**
	 * Created just before each check-code request; the handler dismisses it first on every
	 * message, so every path that sends a request must create it beforehand.
	 */
	Dialog loadingDialog;
	private LinearLayout bottomLayout;
	/** 是否从时期选择进入 */
	private boolean fromStageSelect = false;
	private CheckBox readCheckBox;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before the switch so the spinner closes on every reply, including what
			// values with no case.
			loadingDialog.dismiss();
			switch (msg.what) {
				case 13:// 获取token
					@SuppressWarnings("unchecked")
					Map<String, String> dataGetToken = (Map<String, String>) msg.obj;
					String tokenid = dataGetToken.get("tokenId");
					// The token is stored in preferences and in Constant.tokenid even when empty;
					// only a non-empty token triggers the retry.
					CommonUtil.setTokenId(context, tokenid);
					Constant.tokenid = tokenid;
					if (!TextUtils.isEmpty(tokenid)) {
						// Reopened because the first line of this handler closed it; the retry
						// uses the same arguments as the submit in handleClick.
						loadingDialog = CommonUtil.createDialog(RegisterByPhoneActivity.this, true, "加载中...");
						CommonUtil.getCheckCode(context, handler, "C", phone, "R");
					}
					break;
				case 2:// 网络不好
					CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
					break;
				case 3:// 商业逻辑错误,处理完成后直接消息提醒。
					@SuppressWarnings("unchecked")
					Map<String, String> data = (Map<String, String>) msg.obj;
					if (data != null && !data.isEmpty()) {
						String code = data.get("rspCode");
						if ("00000000"
								.equals(code)) {
							CommonUtil.setSP(context, "userPhone", phone);// 保存一下最后输入手机号码
							String msss = context.getResources().getString(R.string.get_checkcode_sucess_by_phone_notice);
							// The resource text is a format string whose placeholder is filled
							// with the submitted number.
							CommonUtil.showInfoDialog(context, String.format(msss, phone));
							
							Intent intent = new Intent(RegisterByPhoneActivity.this, RegisterByPhone2ndActivity.class);
							intent.putExtra("phone_number", phone);
							intent.putExtra("phoneGotoCode", gotoCode);
							intent.putExtra("isFromStageSelect", fromStageSelect);
							
							// isFinish and className are copied from this screen's own intent so
							// the next screen gets the caller's settings; className is forwarded
							// only when present.
							if (getIntent() != null) {
								boolean isFinish = getIntent().getBooleanExtra("isFinish", false);
								intent.putExtra("isFinish", isFinish);
								
								if (getIntent().getSerializableExtra("className") != null) {
									intent.putExtra("className", (Class<?>)getIntent().getSerializableExtra("className"));
								}
							}
							// Request code 19 is matched in onActivityResult, which closes this
							// screen when the next one returns RESULT_OK.
							startActivityForResult(intent, 19);
						} else if ("10100005"
								.equals(code)) {
							// Fetches a new token; its reply comes back as what 13 and repeats the
							// check-code request for the same number.
							CommonUtil.getToken(context, handler);
							String msss = "该手机号已经注册过啦";
							CommonUtil.showInfoDialog(context, msss);
						} else if ("10400006"
								.equals(code)
								|| "10100015"
										.equals(code)) {
							
							String msgg = "该手机号已经注册过啦";
							CommonUtil.showInfoDialog(context, msgg);
							
							// The login suggestion appears only for a logged-in user whose user
							// name CommonUtil.isMobilePhone rejects; otherwise only the notice
							// above is shown.
							if (CommonUtil.isLogin(context)) {// 已登录，
								
								// 当前账户不是手机号时，提示使用该手机号登录
                                if (!CommonUtil.isMobilePhone(CommonUtil.getUserName(context))) {
                                	
                                	new PublicAlertDialog(context).builder().setTitle("提示")
                					.setMsg("当前手机号已经注册，建议您直接使用该手机号登录，确定登录？").setPositiveButton("确认", new View.OnClickListener() {

                				@Override
                				public void onClick(View v) {
                					// Opens login with the number prefilled while this screen
                					// stays on the back stack.
                					Intent i =  new Intent(context, LoginActivity.class);
                					i.putExtra("phone_number", phone);
                					startActivity(i);
                				}
                			}).setNegativeButton("取消", new View.OnClickListener() {

                				@Override
                				public void onClick(View v) {
                				}
                			}).show();
                                }
							}
							
						} else {
							// Any other rspCode shows the server's rspDesc text unchanged.
							String message = data.get("rspDesc");
							CommonUtil.showInfoDialog(context, message);
						}
					} else {
						CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
						// Returns before super.handleMessage, unlike the other branches.
						return;
					}
					break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected final void initLayout() {
		// initData and the handler read context, so they depend on this assignment having run
		// first.
		context = this;
		setContentView(R.layout.act_register_phone);
	}

	@Override
	protected final void initViews() {
		protocolTv = (TextView) findViewById(R.id.read_protocol_tv);
		phoneNumberEt = (EditText) findViewById(R.id.phone_number_et);
		submitBtn = (Button) findViewById(R.id.btn_submit);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		readCheckBox = (CheckBox) findViewById(R.id.is_read_cb);
		
	}

	@Override
	protected final void initData() {
		
		if (getIntent() != null) {
			// A missing extra gives 0, which hits default: the layout title stays and handleClick
			// treats it like registration, since only 1 takes a different path there.
			gotoCode = getIntent().getIntExtra("phoneGotoCode", 0);
			switch (gotoCode) {
				case 1:
					((TextView) findViewById(R.id.top_title)).setText("忘记密码");
					bottomLayout.setVisibility(View.INVISIBLE);
					break;
				case 2:
					((TextView) findViewById(R.id.top_title)).setText("输入手机号");
					break;
                case 3:
                    CommonUtil.showInfoDialog(context, "请绑定您的手机号");
                    ((TextView) findViewById(R.id.top_title)).setText("手机号绑定");
                    bottomLayout.setVisibility(View.INVISIBLE);
                    break;
                default:
					break;
			}
			
			// Read here and forwarded unchanged to RegisterByPhone2ndActivity.
			fromStageSelect = getIntent().getBooleanExtra("isFromStageSelect", false);
		}
	}

	@Override
	protected final void setListeners() {
		submitBtn.setOnClickListener(this);
		protocolTv.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:// 下一步
				/** 友盟统计，注册下一步按钮点击数 */
				switch (gotoCode) {
					case 2:// 注册
						UMEventUtil.onEvent(this, "login_next_reg");
						break;
				}
				
				phone = phoneNumberEt.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {// 手机号是否为空
					CommonUtil.showInfoDialog(context, "请输入您的手机号");
					return;
				}
				
				// Checks run in order empty, format, agreement, and each failure stops the submit
				// with its own message.
				if (!CommonUtil.checkPhoneNum(phone)) {
					CommonUtil.showInfoDialog(context, "请输入有效的手机号");
					return;
				}
				
				if (!readCheckBox.isChecked()) {
					Toast.makeText(context, "您还没有同意《用户隐私协议》,请选择同意后，继续。", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Forgot-password mode makes no server call here and passes the number on; modes
				// 2, 3 and any other value request a check code.
				if (gotoCode == 1) {// 忘记密码 
					Intent i = new Intent(this, FindPwdInputPhoneNumberActivity.class);
					i.putExtra("phone_number", phone);
					startActivity(i);
				} else {// 注册
					
					loadingDialog = CommonUtil.createDialog(RegisterByPhoneActivity.this, true, "加载中...");	
					CommonUtil.getCheckCode(context, handler, "C", phone, "R");// 注册
				}
				break;
			case R.id.read_protocol_tv:
				Intent i = new Intent(RegisterByPhoneActivity.this, LoginYinSiActivity.class);
				// Opens the agreement page with the URL held in Constant.avoidResClauseUrl.
				i.putExtra("out_url", Constant.avoidResClauseUrl);
				startActivity(i);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 19 with RESULT_OK finishes; any other result leaves this screen open for
		// another try.
		if (19 == requestCode) {
			if (RESULT_OK == resultCode) {
				this.finish();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
