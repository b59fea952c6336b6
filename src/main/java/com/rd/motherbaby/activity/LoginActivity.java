/*
 * Signs a user in with a phone number and password, or through a WeChat, QQ or Weibo account, and
 * then sends them on to a screen chosen from the extras the activity was started with. initViews
 * pre-fills the phone field, and initData reads the extras into fields that steer navigation after
 * login. handleClick checks the input and calls doLogin, whose server answer is handled by
 * loginCallback. When loginCallback asks CommonUtil.getToken for a new token, the result comes
 * back through handler, which calls doLogin again with the phone and password kept in fields.
 * Third-party sign-in runs through shareUtil and loginThirdParty as a separate request and result
 * path.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.customView.CustomDialog;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.im.db.UserLoginInfo;
import com.rd.motherbaby.im.db.UserLoginInfo.UserLoginInfoHelper;
import com.rd.motherbaby.parser.RegisterParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.LOG;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.PasswordUtil;
import com.rd.motherbaby.util.ShareUtil;
import com.rd.motherbaby.util.ShareUtil.LoginFinishCallBack;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.AuthBean;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.UserRegisterInfo;
import com.rd.motherbaby.wxapi.WXEntryActivity;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.database.DBFactory;
import com.jaltatia.mobile.leviathan.database.IDAO;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	CustomDialog actionDialog;
	Context context;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private Button registerButton;
	private TextView forgetPwdView;
	/**
	 * The last validated input is kept here so that handler can repeat doLogin after a token
	 * refresh; phone is also saved as "userPhone" on success, and initViews reads that value on
	 * the next visit.
	 */
	String phone;
	String password;
	
	private ImageView weiboView;
	private ImageView qqView;
	private ImageView weixinView;
	Dialog loadingDialog;
	
	private ShareUtil shareUtil;
	
	private IDAO<UserLoginInfo> userLoginDao ;
	
	/**
	 * isWeiXin, isFromIMChat, isFinish, className and skipActivity come from intent extras and
	 * pick where loginCallback sends the user after a successful login.
	 */
	boolean isWeiXin = false;
	boolean isFromIMChat = false;
	
	/**
	 * isLogout and isNotifier decide whether the back button and back key call restartToLoading
	 * instead of ordinary back handling.
	 */
	private boolean isLogout = false;
	
	private boolean isNotifier = false;
	boolean isFinish = false;
	Class<? extends Activity> skipActivity = null;
	Class<? extends Activity> className = null;
	private boolean fromStageSelect;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode) ;
		ssoAuthorized = true;
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected final void initLayout() {
		// context is read by initViews, the request callbacks and showAlert calls, so it is
		// assigned here.
		context = this;
		setContentView(R.layout.act_login);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only isNotifier, skipActivity and conversationInfo are refreshed from the new intent;
		// the other flags keep their initData values, and getIntent() still returns the first
		// intent, because setIntent is not called.
		Log.i("TEST", "onNewIntent");
		if(intent!=null){
			isNotifier = intent.getBooleanExtra("isNotifier", false);
			skipActivity = (Class<? extends Activity>) intent.getSerializableExtra("skipActivity");
			conversationInfo = (ConversationInfo) intent.getSerializableExtra("conversationInfo");
			Log.i("TEST", "onNewIntent:  " +skipActivity);
		}
		
		
		super.onNewIntent(intent);
	}

	@Override
	protected final void initViews() {
		
		phoneEdit = (EditText) findViewById(R.id.login_name_et);
		passwordEdit = (EditText) findViewById(R.id.password_et);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton = (Button) findViewById(R.id.btn_register);
		forgetPwdView = (TextView) findViewById(R.id.forget_pwd_tv);
		
		String userPhoneNumber = CommonUtil.getSP(context, "userPhone");
		// A "phone_number" extra takes priority over the saved "userPhone"; if neither is present,
		// the field stays blank.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("phone_number") != null){
			phoneEdit.setText(getIntent().getExtras().getString("phone_number"));
		}else if(!TextUtils.isEmpty(userPhoneNumber)){
			phoneEdit.setText(userPhoneNumber);
		}
		weiboView = (ImageView) findViewById(R.id.login_weibo_iv);
		qqView = (ImageView) findViewById(R.id.login_qq_iv);
		weixinView = (ImageView) findViewById(R.id.login_weixin_iv);
	}

	@Override
	protected final void initData() {
		// ShareUtil gets the same socialService that onActivityResult queries, so SSO callbacks
		// reach the login it started.
		shareUtil = new ShareUtil(this, socialService);
		
		userLoginDao = DBFactory.newDAO(new UserLoginInfoHelper(BaseApplication.getApp()));
		
		TextView titleTextView = (TextView) findViewById(R.id.top_title);
		titleTextView.setText("登录");
		
		Intent intent = getIntent();
		if(intent!=null){
			// When isFinish is set, a successful login only closes this screen and returns to the
			// caller instead of opening another activity.
			isFinish = getIntent().getBooleanExtra("isFinish", false);
			isNotifier = intent.getBooleanExtra("isNotifier", false);
			skipActivity = (Class<? extends Activity>) intent.getSerializableExtra("skipActivity");
			conversationInfo = (ConversationInfo) intent.getSerializableExtra("conversationInfo");
			isFromIMChat = intent.getBooleanExtra("isFromIMChat", false);
			isWeiXin = intent.getBooleanExtra("isWeiXin", false);
			fromStageSelect = intent.getBooleanExtra("fromStageSelect", false);
			isLogout = intent.getBooleanExtra("isLogout", false);
			className = (Class<? extends Activity>) intent.getSerializableExtra("className");
			if(!ssoAuthorized && className != null) {
			}
		}
		
	}

	@Override
	protected final void setListeners() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		weiboView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
	}
	
	@Override
	public void onBackClick(View v) {
		// The condition matches onKeyDown, so the on-screen back button and the hardware back key
		// behave the same way.
		if(isLogout || (isNotifier && !isAppStarted())){
			restartToLoading();
		}else{
			super.onBackClick(v);
		}
	}
	
	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			UMEventUtil.onEvent(this, "login_click");
			// The checks run in this order: empty phone, phone format, empty password, then a
			// length under 6 or a failed checkPwdInput; for example "abc12" has length 5 and is
			// rejected. Each failure shows an alert and returns before any request is sent.
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showAlert(context, "请输入您注册的手机号");
				return;
			}
			if(!CommonUtil.checkPhoneNum(phone)){
				showAlert(context, "您输入的手机号格式有误，请重新输入");
				return;
			}
			password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)){
				showAlert(context, "请输入密码");
				return;
			}
			if (password.length()<6 || !CommonUtil.checkPwdInput(password)) {
				showAlert(context, "密码格式错误，请输入6位及以上的数字或字母或数字字母的组合");
				return;
			}
			doLogin(phone,password);
			break;
			
		case R.id.btn_register:
			UMEventUtil.onEvent(this, "login_user_reg");
			Intent registerIntent = new Intent(LoginActivity.this, RegisterByPhoneActivity.class);
			// Registration and forgotten password open the same activity, with "phoneGotoCode" 2
			// and 1 respectively; only registration also passes the stage-select flag.
			registerIntent.putExtra("isFromStageSelect", fromStageSelect);
			registerIntent.putExtra("phoneGotoCode", 2);
			startActivity(registerIntent);
			break;
		case R.id.login_weixin_iv:
			UMEventUtil.onEvent(this, "login_third", "微信");
			// Each provider gets a callback that forwards the returned AuthBean to
			// loginThirdParty; the QQ button logs in through SHARE_MEDIA.QZONE.
			shareUtil.login(SHARE_MEDIA.WEIXIN, new LoginFinishCallBack() {
				@Override
				public void callBack(AuthBean authUser) {
					loginThirdParty(authUser);
				}
			});
			break;
		case R.id.login_qq_iv:
			UMEventUtil.onEvent(this, "login_third", "QQ");
			shareUtil.login(SHARE_MEDIA.QZONE, new LoginFinishCallBack() {
				@Override
				public void callBack(AuthBean authUser) {
					loginThirdParty(authUser);
				}
			});
			break;
		case R.id.login_weibo_iv:
			UMEventUtil.onEvent(this, "login_third", "微博");
			shareUtil.login(SHARE_MEDIA.SINA, new LoginFinishCallBack() {
				@Override
				public void callBack(AuthBean authUser) {
					loginThirdParty(authUser);
				}
			});
			break;
		case R.id.forget_pwd_tv:
			
			Intent intent = new Intent(LoginActivity.this, RegisterByPhoneActivity.class);
			intent.putExtra("phoneGotoCode", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the provider uid, nickname and avatar URL with source "1" and a new request code, and
	 * parses the answer with RegisterParser. On success it stores the token in Constant.tokenid
	 * and through setTokenId, saves the user info, and then either finishes or opens
	 * MainTabActivity with FLAG_ACTIVITY_CLEAR_TOP. Any other code shows the server's rspDesc.
	 */
	public final void loginThirdParty(AuthBean user) {
		loadingDialog = CommonUtil.createDialog(this, true, "登录中...");
		
		RequestVo loginRequest = new RequestVo();
		loginRequest.context = this;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("uid", user.getUid());
		parameters.put("source", "1");
		parameters.put("nickName", user.getScreen_name());
		parameters.put("headIco", user.getProfile_image_url());
		// substring(1) drops the first character of the version string, so a value such as "v1.0"
		// is sent as "1.0"; doLogin uses the same rule.
		parameters.put("version", CommonUtil.getVersion(context).substring(1));
		loginRequest.jsonParser = new RegisterParser();
		loginRequest.requestSoap = NetUtil.genRequestSoap(this,"INTER31011", parameters);
		super.sendRequest(loginRequest, new ResultCallback<Object>() {
			@Override
			public void onResult(Object data) {
				@SuppressWarnings("unchecked")
				Map<String, Object> rspMap = (Map<String, Object>) data;
				if(rspMap == null || rspMap.isEmpty()) {
					CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
					return;
				}
				String rspCode = (String) rspMap.get("rspCode");
				String tokenid = (String) rspMap.get("tokenId");
				
				if("00000000".equals(rspCode)) {
					UserRegisterInfo info = (UserRegisterInfo) rspMap.get("data");
					if(info == null) {
						CommonUtil.showInfoDialog(context, "登录失败");
						return;
					}
					loadingDialog.cancel();
					Constant.tokenid = tokenid;
					CommonUtil.setTokenId(context, tokenid);
					CommonUtil.storeUserLoginInfo(context, info);
					if(isFinish) {
						finish();
						return;
					}
					
					Intent intent = new Intent();
					intent.setClass(context, MainTabActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					String rspDesc = (String) rspMap.get("rspDesc");
					CommonUtil.showInfoDialog(context, rspDesc);
				}
				
			}
		});
	}

	/**
	 * Closes actionDialog, then opens phone registration or email registration depending on which
	 * of the dialog's two buttons was pressed.
	 */
	private View.OnClickListener dialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			actionDialog.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent phoneRegister= new Intent(LoginActivity.this,RegisterByPhoneActivity.class);
				startActivity(phoneRegister);
				break;
			case R.id.btn_pick_photo:
				Intent emailRegiste = new Intent(LoginActivity.this,RegisterByEmailActivity.class);
				startActivity(emailRegiste);
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * Works like dialogListener, but its two buttons open password recovery by phone or by email.
	 */
	private View.OnClickListener forgetDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			actionDialog.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent phoneRegister= new Intent(LoginActivity.this,FindPwdInputPhoneNumberActivity.class);
				startActivity(phoneRegister);
				break;
			case R.id.btn_pick_photo:
				Intent emailRegiste = new Intent(LoginActivity.this,ResetPwdByEmailActivity.class);
				startActivity(emailRegiste);
				break;
			default:
				break;
			}
			
		}
	};
	
	
	
	/**
	 * Called from the login button and again from handler after a token refresh. The password is
	 * sent only as the MD5 hash from PasswordUtil, with clientType "U", and the answer goes to
	 * loginCallback.
	 */
	private void doLogin(String userName,String plainPsw) {
		super.showProgress();
		RequestVo loginRequest = new RequestVo();
		loginRequest.context = this;
		
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userName", userName);
		parameters.put("password", PasswordUtil.getMD5Str(plainPsw));
		parameters.put("clientType", "U");
		String version = CommonUtil.getVersion(context).substring(1);
		Log.i("LoginActivity","Version: " + version);
		parameters.put("version", version);
		loginRequest.jsonParser = new RegisterParser();
		loginRequest.requestSoap = NetUtil.genRequestSoap(this,"INTER00006", parameters);
		super.sendRequest(loginRequest,loginCallback);
	}
	/**
	 * The Umeng social service is keyed by the app package, and one instance is shared by
	 * ShareUtil and onActivityResult.
	 */
	UMSocialService socialService = UMServiceFactory.getUMSocialService(
			"com.rd.motherbaby", RequestType.SOCIAL);
	
	private boolean ssoAuthorized = false;
	ConversationInfo conversationInfo;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 13: token request finished, retry the login with the new token
			if(msg.what == 13){
				Map<String, String> map = (Map<String, String>) msg.obj;
				// The login is repeated only when a non-empty token came back, so a failed token
				// request does not send another login with no token.
				String tokenId = map.get("tokenId");
				CommonUtil.setTokenId(context, tokenId);
				Constant.tokenid = tokenId;
				if(!TextUtils.isEmpty(tokenId))
					doLogin(phone, password);
			}
			super.handleMessage(msg);
		}
	};

	
	/**
	 * A null or empty map is treated as a network error. On success, the user info is stored and
	 * navigation is chosen in this order: skipActivity, then finish for the task-builder extra or
	 * isFinish, then the IM chat, then WeChat, then className, and otherwise MainTabActivity.
	 * Failure codes clear the stored user info before alerting, and one of them starts a token
	 * refresh.
	 */
	private ResultCallback<?> loginCallback = new ResultCallback<Object>() {
		@Override
		
		@SuppressWarnings("unchecked")
		public void onResult(Object data) {
			Map<String, Object> map = (Map<String, Object>) data;
			if(map!=null&&!map.isEmpty()){
				String rspCode = (String) map.get("rspCode"); 
				String tokenId = (String) map.get("tokenId");
				if("00000000".equals(rspCode)){
					MyApplication.isAppVisible = true;
					// When the activity was opened for a conversation, that chat opens in
					// skipActivity with the conversation attached, before the stored-info steps
					// below run.
					if(conversationInfo != null){
						Intent intent = new Intent(context, skipActivity);
						intent.putExtra("conversationInfo", conversationInfo);
						intent.putExtra("isNotifer", true);
						startActivity(intent);
						finish();
					}
					// The phone is saved as soon as the code is accepted, even if the data object
					// turns out to be missing.
					CommonUtil.setSP(context, "userPhone", phone);
					UserRegisterInfo info = (UserRegisterInfo) map.get("data");
					if(info != null){
						Constant.isRestDocDetial = true;
						Constant.isRestStage = true;
						Constant.tokenid = tokenId;
						CommonUtil.setTokenId(context, tokenId);
						CommonUtil.storeUserLoginInfo(context, info);
						CommonUtil.storeUserNickName(context, info.getName());
						String pregStage = info.getPregStage();
						CommonUtil.loginToImServer();
						// pregStage is copied only when it is non-empty and is not the literal
						// text "null", which the server data may carry.
						if(!TextUtils.isEmpty(pregStage) && !"null".equals(pregStage)){
							Constant.pregStage = pregStage;
						}
						if(skipActivity != null){
							Intent intent = new Intent(context, skipActivity);
							intent.putExtras(getIntent());
							// A conversation's chat is started above already.
							if(conversationInfo == null)
								TaskStackBuilder.create(context).addNextIntentWithParentStack(intent).startActivities();
							CommonUtil.setPhoneNum(context, "");
							return;
						}else if(getIntent().getBooleanExtra("is_from_task_builder",false) || isFinish){
							finish();
							return;
						}else if(isFromIMChat){
							Intent intentImChat = new Intent(LoginActivity.this,MotherIMChatActivity.class);
							intentImChat.putExtra("orderId", getIntent().getStringExtra("orderId"));
							startActivity(intentImChat);
							
						}else if(isWeiXin){
							Intent intent = new Intent();
							intent.setClass(context, WXEntryActivity.class);
							intent.putExtra("isDialog", true);
							startActivity(intent);
							
						}else if(className != null){
							Intent intent = new Intent(context, className);
							// className was read from the starting intent's extras in initData,
							// and onNewIntent does not change it, so getExtras() is non-null in
							// this branch.
							intent.putExtra("adType", getIntent().getExtras().getString("adType"));
							startActivity(intent);
							finish();
						}else{
							CommonUtil.setPhoneNum(context, "");
							Intent it = new Intent();
							it.putExtra("picUrl", info.getPicUrl());
							it.putExtra("pregStage", info.getPregStage());
							it.setClass(context, MainTabActivity.class);
							startActivity(it);
							finish();
						}
					}else{
						showAlert(context, "登录不成功");
					}
			        LOG.LOG(3, "LoginActivity",String.valueOf(info));
				} else if("10100005".equals(rspCode)) {
					// For this code the stored user info is cleared and a new token is requested;
					// the result comes back through handler as message 13, which repeats doLogin.
					CommonUtil.clearUserInfo(context);
					CommonUtil.getToken(context,handler);
				} else if ("10700115".equals(rspCode)) {//10700115:用户账户不存在
					CommonUtil.clearUserInfo(context);
					showAlert(context, "您输入的账号不存在");
				} else  if("10400005".equals(rspCode)){
			        CommonUtil.clearUserInfo(context);
					showAlert(context, "网络原因,登录失败,请稍后重试");
				}else {
					CommonUtil.clearUserInfo(context);
					String rspDesc = (String) map.get("rspDesc");
					showAlert(context, rspDesc);
				}
			}else{
				showAlert(context,getResources().getString(R.string.net_error));
			}
		}
	};
	
	/**
	 * A static helper that shows a modal alert with a fixed title and a single button; the button
	 * has no listener, so pressing it only dismisses the dialog.
	 */
	protected static void showAlert(Context context,String rspDesc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(rspDesc);
		builder.setPositiveButton("确定", null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity is not popped when
		// restartToLoading runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && (isLogout || (isNotifier && !isAppStarted()))){
			restartToLoading();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
