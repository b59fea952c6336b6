/*
 * Lets a user set a new password: finishClick, which setListeners does not register, checks both
 * fields and sends the MD5 of the password as newPwd to interface INTER00008. The reply, parsed by
 * updateResultParser, reaches callback; a data value of SUCC opens MainTabActivity and finishes
 * this screen, FAIL shows a toast, and any other rspCode shows the server's rspDesc.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.updateResultParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.PasswordUtil;
import com.rd.motherbaby.vo.RequestVo;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {

	Context context;

	private EditText passwordEt;
	private EditText repasswordEt;

	@Override
	protected final void initLayout() {
		context = this;
		setContentView(R.layout.act_find_pwd_by_phone_finish);
	}

	@Override
	protected final void initViews() {
		passwordEt = (EditText) findViewById(R.id.password_et);
		repasswordEt = (EditText) findViewById(R.id.repassword_et);
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void handleClick(View v) {
	}

	public void finishClick(View v) {
		String password = passwordEt.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			CommonUtil.showInfoDialog(this, "请输入密码");
			return;
		} else if (!(password.length() >= 6 && CommonUtil
				.checkPwdInput(password))) {
			CommonUtil.showInfoDialog(this, "密码格式错误，请输入6位及以上的数字或字母或数字字母的组合");
			return;
		}

		String repassword = repasswordEt.getText().toString().trim();
		if (TextUtils.isEmpty(repassword)) {
			CommonUtil.showInfoDialog(this, "请重复输入密码");
			return;
		}

		// Compared after trimming, so surrounding spaces in either field do not cause a mismatch.
		if (!password.equals(repassword)) {
			CommonUtil.showInfoDialog(this, "两次密码输入不一致，请重新输入!");
			return;
		}
		
		super.showProgress();
		
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		HashMap<String, Object> params = new HashMap<String, Object>();
		// oldPwd goes out empty because this screen has no old-password field; only the hash of
		// the new one is sent.
		params.put("oldPwd", "");
		params.put("newPwd", PasswordUtil.getMD5Str(password));
		requestVo.jsonParser = new updateResultParser();
		String intef = "INTER00008";
		requestVo.requestSoap = NetUtil.genRequestSoap(this, intef , params);
		super.sendRequest(requestVo, callback);
	}

	private Callback callback = new Callback() {

		@Override
		public void onResult(final Object object) {
			@SuppressWarnings("unchecked")
			Map<String, String> data = (Map<String, String>) object;
			// A null or empty map is treated as a network failure.
			if (data != null && !data.isEmpty()) {
				String code = data.get("rspCode");
				if ("00000000".equals(code)) {
					String result = data.get("data");

					// Compared without regard to case; a value other than SUCC or FAIL, including
					// null, shows nothing.
					if ("SUCC".equalsIgnoreCase(result)) {

						Intent intent = new Intent(ResetPwdActivity.this,
								MainTabActivity.class);
						startActivity(intent);
						
						ResetPwdActivity.this.finish();

					} else if ("FAIL".equalsIgnoreCase(result)) {
						Toast.makeText(context, "修改密码不成功", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					String msg = data.get("rspDesc");
					CommonUtil.showInfoDialog(context, msg);
				}
			} else {
				CommonUtil.showInfoDialog(context,
						getResources().getString(R.string.net_error));
			}
		}
	};
}
