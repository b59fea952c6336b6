/*
 * Change-password screen: shows the account name and checks the old, new and repeated password
 * fields. submit runs the checks in order and shows a dialog for the first one that fails. Once
 * all pass, it sends MD5 hashes of the old and new passwords under "INTER00008". resultListener
 * then shows success, "wrong old password" or the server's message.
 */
package com.rd.motherbaby.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.updateResultParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.PasswordUtil;
import com.rd.motherbaby.vo.RequestVo;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:修改密码界面
 */
public class UpdatePwdActivity extends BaseActivity {
	// 用户名
	private TextView accountText;
	// 旧密码
	private EditText oldPasswordEdit;
	// 新密码
	private EditText newPasswordEdit;
	// 再次输入新密码
	private EditText rePasswordEdit;
	/**
	 * Set in initLayout and used for every dialog, including those in the result callback.
	 */
	Context activityContext;

	@Override
	protected void initLayout() {
		activityContext = this;
		setContentView(R.layout.act_reset_pwd);

	}

	@Override
	protected void initViews() {
		accountText = (TextView) findViewById(R.id.account_tv);
		oldPasswordEdit = (EditText) findViewById(R.id.old_password_et);
		newPasswordEdit = (EditText) findViewById(R.id.password_et);
		rePasswordEdit = (EditText) findViewById(R.id.repassword_et);
	}

	@Override
	protected void initData() {
		accountText.setText(CommonUtil.getUserName(this));
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void handleClick(View v) {
	}

	/**
	 * Takes a View so it can serve as a click handler. Checks run in order: old password present,
	 * new password present, at least 6 characters and passing checkPwdInput, repeat present and
	 * valid, and both equal. For example, new "12345" stops at the length check before the repeat
	 * field is read.
	 */
	public void submit(View v) {

		String oldPassword = oldPasswordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(oldPassword)) {

			CommonUtil.showInfoDialog(activityContext, "请输入密码");
		} else {
			String password = newPasswordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				CommonUtil.showInfoDialog(activityContext, "请输入新密码");
			} else {
				if (password.length() < 6 || !CommonUtil.checkPwdInput(password)) {// 密码长度小于6或者格式错误
					CommonUtil.showInfoDialog(activityContext, "密码格式错误，请输入6位及以上的数字或字母或数字字母的组合");
				} else {
					String rePassword = rePasswordEdit.getText().toString()
							.trim();
					if (TextUtils.isEmpty(rePassword)) {
						CommonUtil.showInfoDialog(activityContext,
								"请再次输入新密码");
					} else {
						// The repeat field goes through the same format rules, so a badly formed
						// repeat shows the format message rather than the mismatch message.
						if (rePassword.length() < 6
								|| !CommonUtil.checkPwdInput(rePassword)) {
							CommonUtil.showInfoDialog(activityContext,
									"密码格式错误，请输入6位及以上的数字或字母或数字字母的组合");
						} else {
							if (!password.equals(rePassword)) {
								CommonUtil.showInfoDialog(activityContext,
										"两次新密码输入不一致，请重新输入");
							} else {

								/**
								 * 发送请求
								 */
								showProgress();
								RequestVo requestVo = new RequestVo();
								requestVo.context = this;
								HashMap<String, Object> dataMap = new HashMap<String, Object>();
								// The request carries MD5 hashes of the entered passwords, not the
								// entered text.
								dataMap.put("oldPwd",
										PasswordUtil.getMD5Str(oldPassword));
								dataMap.put("newPwd",
										PasswordUtil.getMD5Str(password));
								requestVo.jsonParser = new updateResultParser();
								requestVo.requestSoap = NetUtil
										.genRequestSoap(this, "INTER00008",
												dataMap);
								super.sendRequest(requestVo, resultListener);

							}
						}
					}
				}
			}
		}

	}

	/**
	 * 监听服务端返回数据
	 */
	@SuppressWarnings("unchecked")
	private ResultCallback resultListener = new ResultCallback() {

		public void onResult(Object object) {

			Map<String, Object> rstMap = (Map<String, Object>) object;
			if (rstMap == null || rstMap.isEmpty()) {
				CommonUtil.showInfoDialog(activityContext,
						getResources().getString(R.string.net_error));
			} else {
				String rspCode = (String) rstMap.get("rspCode");
				// Code "00000000" means the call was handled; the "data" value then tells whether
				// the change took effect, compared without regard to case.
				if ("00000000".equals(rspCode)) {
					String result_info = (String) rstMap.get("data");// 数据
					if ("SUCC".equalsIgnoreCase(result_info)) {// 修改成功
						CommonUtil.showInfoDialog(activityContext, "修改密码成功",
								"恭喜您", "确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										finish();
									}
								});
					} else if ("FAIL".equalsIgnoreCase(result_info)) {
						String result_msg = (String) rstMap.get("rspDesc");
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								activityContext);
						dialog.setTitle("提示");
						// A "FAIL" result is always shown as a wrong old password, whatever
						// rspDesc says.
						dialog.setMessage("旧密码错误");
						dialog.setPositiveButton("确定", null);
						AlertDialog dial = dialog.create();
						dial.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						dial.show();

					}

				} else {
					// Any other response code shows the server's rspDesc text in a system-alert
					// dialog.
					String rspDesc = (String) rstMap.get("rspDesc");
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							activityContext);
					dialog.setTitle("提示");
					dialog.setMessage(rspDesc);
					dialog.setPositiveButton("确定", null);
					AlertDialog dial = dialog.create();
					dial.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dial.show();

				}
			}

		}
	};

}
