package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.PasswordUtil;

/**
 * 
 * 通过邮箱注册
 * 
 */
public class RegisterByEmailActivity extends BaseActivity {
	Context context;
	private EditText emailEditText;// 邮箱
	private EditText passwordEditText;// 密码
	private CheckBox protocolCheckBox;// 协议check
	private TextView protocolTextView;// 协议文字显示
	private Button submitButton;// 提交按钮
	String email;// 邮箱
	String password;// 密码

	@Override
	protected final void initLayout() {
		this.context = this;
		setContentView(R.layout.act_register_email);
	}

	@Override
	protected final void initViews() {
		emailEditText = (EditText) findViewById(R.id.email_address_et);
		passwordEditText = (EditText) findViewById(R.id.password_et);
		protocolCheckBox = (CheckBox) findViewById(R.id.is_read_cb);
		protocolTextView = (TextView) findViewById(R.id.read_protocol_tv);
		submitButton = (Button) findViewById(R.id.btn_submit);

	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void setListeners() {
		submitButton.setOnClickListener(this);
		protocolTextView.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			email = emailEditText.getText().toString().trim();
			//密码复杂性：密码的长度至少6位数字或字母或数字字母的组合
			if (TextUtils.isEmpty(email)) {
				CommonUtil.showInfoDialog(context, "请输入您的邮箱");
			} else if (!CommonUtil.checkEmail(email)) {
				CommonUtil.showInfoDialog(context, "邮箱格式不正确，请重新输入");
			} else {
				password = passwordEditText.getText().toString().trim();
				if (password.length() < 6 || !CommonUtil.checkPwdInput(password)) {
					CommonUtil.showInfoDialog(context, "密码格式错误，请输入6位及以上的数字或字母或数字字母的组合");
				} else {
					if (!protocolCheckBox.isChecked()) {
						Toast.makeText(context, "您还没有同意《用户隐私协议》,请选择同意后，继续。", 0).show();
						return;
					}
					
					
					super.showProgress();
					String pwdMD5 = PasswordUtil.getMD5Str(password);
					CommonUtil.registerByEmail(context, handler, email, pwdMD5, "", "M");
				}
			}

			break;
		case R.id.read_protocol_tv:
			// 阅读用户隐私协议
			Intent actFromUrl = new Intent(this, LoginYinSiActivity.class);
			actFromUrl.putExtra("out_url", Constant.avoidResClauseUrl);
			startActivity(actFromUrl);
			break;
		}
	}

	Handler handler = new RegisterByEmailActivity$1(this);
	

}
