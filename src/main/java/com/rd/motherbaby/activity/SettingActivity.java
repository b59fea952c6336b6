/*
 * Settings screen where the user checks for app updates, changes the password, resets the stage
 * setting, opens the about page, clears the cache and logs in or out. initLayout, initViews,
 * initData and setListeners override BaseActivity hooks, and every row click is routed into
 * handleClick. Clicks either start another activity or build a RequestVo and pass it to
 * sendRequest, whose parsed map comes back to updateCallback or logoutCallback. The shared handler
 * receives cache-size, cache-cleared and token messages and updates cacheSizeText or reissues
 * logout. initData reruns on every resume, so the logout button label follows the current login
 * state.
 */
package com.rd.motherbaby.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.LoginOutParser;
import com.rd.motherbaby.parser.VersionParser;
import com.rd.motherbaby.service.UpdateService;
import com.rd.motherbaby.util.ClearMemoryTask;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.GetCacheSizeTask;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.Version;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面
 * 
 */
@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity {
	/**
	 * Set to this activity in initLayout; used for dialogs, toasts, preferences and analytics
	 * events.
	 */
	Context context;
	private RelativeLayout checkUpdateLayout, updatePwdLayout,
			aboutUsLayout, clearCacheLayout;
	TextView cacheSizeText;

	private RelativeLayout resetLayout;
	// 注销按钮
	private Button logoutButton;

	/**
	 * Overwritten in initViews by the "fromWhere" intent extra, which becomes null when the extra
	 * is absent.
	 */
	private String fromWhere = "";

	@Override
	protected void initLayout() {
		context = this;
		setContentView(R.layout.act_newset);
	}

	@Override
	protected void initViews() {
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update_ll);
		updatePwdLayout = (RelativeLayout) findViewById(R.id.update_pwd_ll);
		resetLayout = (RelativeLayout) findViewById(R.id.reset_t_ll);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.about_us_ll);
		logoutButton = (Button) findViewById(R.id.btn_logout);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_ll);
		cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);

		CommonUtil.getSP(context, "isReSetStage");
		fromWhere = getIntent().getStringExtra("fromWhere");

	}

	@Override
	protected void initData() {
		// The password row and logout button only become visible when a user id is stored; nothing
		// here hides them again.
		if (!TextUtils.isEmpty(CommonUtil.getUserId(this))) {
			updatePwdLayout.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
		}

		CommonUtil.getVersion(this);
		if (CommonUtil.isLogin(this)) {
			// The label follows isLogin, a separate check from the user id test above, and
			// btn_logout's click handling uses the same check.
			logoutButton.setText("注销账号");
		} else {
			logoutButton.setText("登录");
		}

	}

	@Override
	protected void onResume() {
		// Runs before super.onResume so that returning from login or logout relabels the button.
		initData();
		super.onResume();
		// The task is posted to the shared handler, so its run executes on the main thread; the
		// size-related cases in handleMessage update cacheSizeText.
		handler.post(new GetCacheSizeTask(handler));
	}

	@Override
	protected void setListeners() {
		checkUpdateLayout.setOnClickListener(this);
		updatePwdLayout.setOnClickListener(this);
		resetLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
	}

	@Override
	protected void handleClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_login:
			Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.reset_t_ll:
			UMEventUtil.onEvent(context, "resetting_config");
			// The reset flag is saved as the string "true" in preferences and also passed to
			// ResettingStageSetActivity as a boolean extra.
			CommonUtil.setSP(context, "isReSetStage", "true");
			Intent intent1 = new Intent();
			intent1.putExtra("isReSetStage", true);
			intent1.setClass(context, ResettingStageSetActivity.class);
			startActivity(intent1);
			break;
		case R.id.update_pwd_ll:
			UMEventUtil.onEvent(context, "update_pwd_click");
			if(!CommonUtil.isLogin(context)) {
				Intent intent2 = new Intent(SettingActivity.this, LoginActivity.class);
				startActivity(intent2);
			} else {
				Intent intent2 = new Intent(SettingActivity.this, UpdatePwdActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.clear_cache_ll:
			// Clearing also goes through the handler; the 4658 case reports the freed size and
			// hides the size label.
			handler.post(new ClearMemoryTask(handler,ClearMemoryTask.ClearType.CLEAR));
			break;
		case R.id.check_update_ll:
			UMEventUtil.onEvent(context, "check_update_click");
			// The progress indicator is shown before the request is sent.
			super.showProgress();// 弹出进度条
			RequestVo vo = new RequestVo();
			vo.context = this;
			Map<String, Object> map = new HashMap<String, Object>();
			// A fixed apkCode string is sent; the reply's isNeedUpdate field decides whether an
			// upgrade is offered.
			map.put("apkCode", "UNION_A_U_V3.2_20150722");
			vo.jsonParser = new VersionParser();
			vo.requestSoap = NetUtil.genRequestSoap(this, "INTER00033", map);
			super.sendRequest(vo, updateCallback);

			break;
		case R.id.about_us_ll:
			// Switch cases share one scope, so the intent declared in the btn_login case is
			// reassigned here rather than redeclared.
			intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_logout:
			UMEventUtil.onEvent(context, "logout_click");
			// A logged-in user is logged out on the server; otherwise the login screen opens and
			// this screen closes.
			if(CommonUtil.isLogin(context))
				logout();
			else {
				Intent intent2 = new Intent(SettingActivity.this, LoginActivity.class);
				startActivity(intent2);
				finish();
			}
			break;
		}
	}

	/**
	 * 版本更新回调
	 */
	private Callback updateCallback = new Callback() {

		@Override
		public void onResult(final Object data) {
			@SuppressWarnings("unchecked")
			Map<String, Object> resultInfo = (Map<String, Object>) data;
			// A null or empty result map is treated as a network failure.
			if (resultInfo == null || resultInfo.isEmpty()) {

				CommonUtil.showInfoDialog(context,
						getResources().getString(R.string.net_error));
			} else {
				String resultCode = (String) resultInfo.get("rspCode");
				if ("00000000".equals(resultCode)) {
					Version version = (Version) resultInfo.get("data");
					// Only a null version or an isNeedUpdate of exactly "N" counts as up to date;
					// any other value offers the upgrade.
					if (version == null
							|| "N"
									.equals(version.getIsNeedUpdate())) {
						Toast.makeText(context, "您当前已是最新版本！",
								Toast.LENGTH_SHORT).show();
					} else {
						final String downLoadUrl = version.getVersionFile();
						String message = version.getVersionDesc();
						if (message == null) {
							message = "检测到升级版本，确定升级？";
						}
						// Server descriptions use <br> breaks, so "Fix A<br>Fix B" is shown on two
						// lines.
						message = message.replace("<br>", "\n");
						new AlertDialog.Builder(context)
								.setTitle("升级提示")
								.setMessage(message)
								.setPositiveButton(
										R.string.btn_ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												try {
													// UpdateService receives the download URL as the
													// "url" extra; if startService throws, the trace is
													// printed and the dialog stays open.
													Intent updateIntent = new Intent(
															SettingActivity.this,
															UpdateService.class);
													updateIntent.putExtra(
															"url", downLoadUrl);
													startService(updateIntent);
													dialog.dismiss();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										})
								.setNegativeButton(
										R.string.btn_cancel,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					}
				} else {
					// Any response code other than "00000000" shows the server's rspDesc.
					String resultDesc = (String) resultInfo.get("rspDesc");
					CommonUtil.showInfoDialog(context, resultDesc);
				}
			}
		}
	};

	/**
	 * 注销
	 */
	private void logout() {
		super.showProgress();// 弹出进度条
		RequestVo vo = new RequestVo();
		vo.context = this;
		// The logout request sends an empty parameter map.
		Map<String, Object> map = new HashMap<String, Object>();
		vo.jsonParser = new LoginOutParser();
		vo.requestSoap = NetUtil.genRequestSoap(this, "INTER00007", map);
		super.sendRequest(vo, (Callback<?>) logoutCallback);
	}

	/**
	 * 注销回调
	 */
	private Callback<?> logoutCallback = new Callback<Object>() {

		@Override
		public void onResult(Object data) {
			Map<String, Object> resultInfo = (Map<String, Object>) data;
			if (resultInfo == null || resultInfo.isEmpty()) {

				CommonUtil.showInfoDialog(context,
						getResources().getString(R.string.net_error));
			} else {
				String rspCode = (String) resultInfo.get("rspCode");
				if ("00000000".equals(rspCode)) {
					rspCode = (String) resultInfo.get("data");
					// A success code is not enough: the "data" entry must also equal "SUCC"; any
					// other value shows rspDesc as a toast.
					if ("SUCC".equals(rspCode)) {
						// Local user info and the two Constant flags are cleared, and all
						// activities are finished before the login screen opens with isLogout set.
						CommonUtil.clearUserInfo(context);
						Constant.haveReadPushMsg = false;
						Constant.isRestStage = false;
						finishAll();
						Intent intent = new Intent(SettingActivity.this,
								LoginActivity.class);
						intent.putExtra("isLogout", true);
						startActivity(intent);
					} else {
						String rspDesc = (String) resultInfo.get("rspDesc");
						Toast.makeText(context, rspDesc, Toast.LENGTH_SHORT)
								.show();
					}
				} else if ("10100007".equals(rspCode)) {
					Toast.makeText(context, "您还没有登录，不能执行这个操作",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(SettingActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else if ("10100005".equals(rspCode)) {
					// 该返回码不做提示
				} else {
					String rspDesc = (String) resultInfo.get("rspDesc");
					CommonUtil.showInfoDialog(context, rspDesc);
				}
			}
		}
	};

	/**
	 * 处理令牌更新、缓存大小和清除缓存的消息
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Stores the received tokenId both in preferences and in Constant.tokenid, then calls
			// logout again with the new token.
			case 13:
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) msg.obj;
				String tokenid = map.get("tokenId");
				CommonUtil.setTokenId(context, tokenid);
				Constant.tokenid = tokenid;
				logout();
				break;
			case 4658:
				// msg.obj must be a boxed Long; a freed size of 5120 bytes shows "5K", and under
				// 1024 bytes shows "0K" because of integer division.
				long l = (long) msg.obj;
				Toast.makeText(context, "清除缓存" + l / 1024 + "K",
						Toast.LENGTH_LONG).show();
				cacheSizeText.setVisibility(View.GONE);
				break;
			case 291:
				// Shows the cache size in whole kilobytes, truncated the same way as the
				// cleared-size toast.
				long cacheSize = (long) msg.obj;
				cacheSizeText.setVisibility(View.VISIBLE);
				cacheSizeText.setText("缓存大小为"+cacheSize/1024+"K");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

}
