/*
 * Registers a new account by email. handleClick checks the email, the password and the agreement
 * checkbox, then passes the MD5 of the password to CommonUtil.registerByEmail, which reports back
 * through ResultHandler. The handler switches on msg.what: 2 means a network failure, 4 a
 * registration reply, and 13 a refreshed token, after which registration is retried with the email
 * and password kept in fields. On success the token and user info are stored and a dialog is
 * shown. Its DoneClickListener finishes this screen and then either finishes LoginActivity or
 * starts MainTabActivity, depending on how many tracked activities remain.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.rd.motherbaby.util.LOG;
import com.rd.motherbaby.util.PasswordUtil;
import com.rd.motherbaby.vo.UserRegisterInfo;
import java.util.Map;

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
	/**
	 * Kept in fields rather than locals because the token-refresh path in ResultHandler sends the
	 * registration again with them.
	 */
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
				// Both the length check and checkPwdInput must pass; for example "abc12" fails on
				// length alone. The password is read only once the trimmed email has passed its
				// checks.
				if (password.length() < 6 || !CommonUtil.checkPwdInput(password)) {
					CommonUtil.showInfoDialog(context, "密码格式错误，请输入6位及以上的数字或字母或数字字母的组合");
				} else {
					// The agreement check comes last, so format errors are reported before missing
					// consent. Returning here skips showProgress, so no progress indicator is left
					// showing.
					if (!protocolCheckBox.isChecked()) {
						Toast.makeText(context, "您还没有同意《用户隐私协议》,请选择同意后，继续。", Toast.LENGTH_SHORT).show();
						return;
					}
					
					
					// Progress is shown before the call and hidden at the top of handleMessage,
					// whatever message arrives.
					super.showProgress();
					// Only the MD5 of the password is sent. The empty string and "M" are passed as
					// the remaining arguments as they stand.
					String pwdMD5 = PasswordUtil.getMD5Str(password);
					CommonUtil.registerByEmail(context, handler, email, pwdMD5, "", "M");
				}
			}

			break;
		case R.id.read_protocol_tv:
			// 阅读用户隐私协议
			Intent actFromUrl = new Intent(this, LoginYinSiActivity.class);
			// Constant.avoidResClauseUrl is handed to LoginYinSiActivity under the "out_url" key.
			actFromUrl.putExtra("out_url", Constant.avoidResClauseUrl);
			startActivity(actFromUrl);
			break;
		}
	}

	/**
	 * Created per instance with a reference to this activity, so the static handler class can
	 * reach its fields and dialogs.
	 */
	Handler handler = new ResultHandler(this);
	

	static final class ResultHandler extends Handler{
	    final RegisterByEmailActivity activity;

	    ResultHandler(RegisterByEmailActivity registerbyemailactivity)
	    {
	        super();
	        activity = registerbyemailactivity;
	    }

	    @Override
	    public final void handleMessage(Message msg) {
	        activity.hideProgress();
	        switch (msg.what) {
	        case 2:
	            CommonUtil.showInfoDialog(activity.context, "网络异常，请检查网络连接");
	            break;
	        case 4:
	            Map<String, Object> rscMap = (Map<String, Object>) msg.obj;
	            // A null or empty reply shows the net_error string and returns before any reply
	            // code is examined.
	            if (rscMap == null || rscMap.isEmpty()) {
	                CommonUtil.showInfoDialog(activity.context, activity.getResources().getString(R.string.net_error));
	                return;
	            }
	            String rspCode = (String) rscMap.get("rspCode");
	            String tokenId = (String) rscMap.get("tokenId");

	            // Reply codes are handled as follows. "00000000" is success. "10100005" asks
	            // CommonUtil.getToken for a new token, whose result comes back as message 13.
	            // "10400006" and "10400004" each show their own message in the same kind of
	            // dialog. Any other code shows the server's rspDesc.
	            if ("00000000".equals(rspCode)) {
	                // 应该是注册成功吧
	                UserRegisterInfo userRegisterInfo = (UserRegisterInfo) rscMap.get("data");
	                // The token from the reply replaces both the in-memory Constant.tokenid and
	                // the stored copy before the user info is saved.
	                Constant.tokenid = tokenId;
	                CommonUtil.setTokenId(activity.context, tokenId);
	                LOG.LOG(3, "RegisterByEmailActivity", userRegisterInfo.toString());
	                /**
	                 * 存储登陆信息
	                 */
	                CommonUtil.storeUserLoginInfo(activity.context, userRegisterInfo);

	                AlertDialog.Builder b = new AlertDialog.Builder(activity.context);
	                b.setTitle("恭喜您");
	                b.setMessage("注册成功");
	                b.setPositiveButton("确定", new DoneClickListener(activity));
	                AlertDialog dia = b.create();
	                dia.getWindow().setType(2003);
	                dia.show();
	            } else if ("10100005".equals(rspCode)) {
	                // 说明需要重新获取token
	                CommonUtil.getToken(activity.context, activity.handler);
	            } else if ("10400006".equals(rspCode)) {
	                // 说明邮箱注册过
	                AlertDialog.Builder b = new AlertDialog.Builder(activity.context);
	                b.setTitle("恭喜您");
	                b.setMessage("该邮箱已经注册过啦");
	                b.setPositiveButton("确定", new DoneClickListener(activity));
	                AlertDialog dia = b.create();
	                dia.getWindow().setType(2003);
	                dia.show();
	            } else if ("10400004".equals(rspCode)) {
	                // 说明注册失败
	                AlertDialog.Builder b = new AlertDialog.Builder(activity.context);
	                b.setTitle("恭喜您");
	                b.setMessage("注册失败");
	                b.setPositiveButton("确定", new DoneClickListener(activity));
	                AlertDialog dia = b.create();
	                dia.getWindow().setType(2003);
	                dia.show();
	            } else {
	                String rspDesc = (String) rscMap.get("rspDesc");
	                CommonUtil.showInfoDialog(activity.context, rspDesc);
	            }
	            break;
	        // The new token is stored even when it is empty. Registration is retried only when it
	        // is non-empty, using the email and password saved on the activity by an earlier
	        // submit.
	        case 13:// 重新获取token的结果
	            Map<String, Object> rscMap1 = (Map<String, Object>) msg.obj;
	            String tokenId1 = (String) rscMap1.get("tokenId");
	            CommonUtil.setTokenId(activity.context, tokenId1);
	            Constant.tokenid = tokenId1;
	            if (!TextUtils.isEmpty(tokenId1)) {
	                // 说明已经获取到token啦
	                activity.showProgress();
	                String pwdMD5 = PasswordUtil.getMD5Str(activity.password);
	                CommonUtil.registerByEmail(activity.context, activity.handler, activity.email, pwdMD5, "", "M");
	            }

	            break;
	        }
	        super.handleMessage(msg);
	    }

	}

	/**
	 * Closes the registration flow once a result dialog is confirmed. When the tracked activities
	 * list does not hold exactly two entries, this screen finishes, and the first LoginActivity
	 * found is removed from the list and finished. With exactly two entries, MainTabActivity is
	 * started with NEW_TASK and CLEAR_TOP and this screen finishes.
	 */
	static final class DoneClickListener implements DialogInterface.OnClickListener{
	    final RegisterByEmailActivity activity;

	    DoneClickListener(RegisterByEmailActivity registerbyemailactivity)
	    {
	        super();
	        activity = registerbyemailactivity;
	    }

	    @Override
	    public final void onClick(DialogInterface dialog, int which) {
	        if(RegisterByEmailActivity.activities.size()!=2){
	            activity.finish();
	            for(Activity act:RegisterByEmailActivity.activities){
	                if(act instanceof LoginActivity){
	                    RegisterByEmailActivity.activities.remove(act);
	                    act.finish();
	                    break;
	                }
	            }
	        }else{
	            Intent it =new Intent(activity, MainTabActivity.class);
	            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            activity.startActivity(it);
	            activity.finish();
	        }

	    }
	}
}
