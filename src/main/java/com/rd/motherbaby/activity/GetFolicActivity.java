/*
 * Promotion page for a free giveaway: it labels its claim button from the launching intent's
 * "adType" extra, routes the claim by login state and user name, and shares the offer through the
 * UMeng social service. initLayout, initViews and setListeners set up the screen, and handleClick
 * dispatches the clicks. mController is shared by the share action and onActivityResult, which
 * completes SSO authorisation for share platforms.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ShareUtil;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.ShareInfo;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class GetFolicActivity extends BaseActivity {

	/**
	 * One social-service controller per activity, used both to build the share and to look up the
	 * SSO handler for returned results.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.rd.motherbaby", RequestType.SOCIAL);
	private Button getFolicButton;
	private Button shareButton;
	private Button backButton;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.act_getfolic);
	}

	@Override
	protected final void initViews() {
		getFolicButton = (Button) findViewById(R.id.getfoc_btn);
		shareButton = (Button) findViewById(R.id.share_btn);
		backButton = (Button) findViewById(R.id.top_back);
		// getExtras() assumes the launching intent carries extras; "Y" selects the folic-acid
		// label and any other value the alternative.
		String adType=getIntent().getExtras().getString("adType");
		if ("Y".equals(adType)){
			getFolicButton.setText("领取叶酸");
		}else{
			getFolicButton.setText("领取套套");
		}
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void setListeners() {
		getFolicButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	@Override
	protected final void handleClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.getfoc_btn:
			UMEventUtil.onEvent(this, "get_folic");
			// Logged in with a phone-number user name goes to the map screen, not logged in goes
			// to login, and logged in with any other name goes to phone registration.
			if (CommonUtil.isMobilePhone(CommonUtil.getUserName(this))||!CommonUtil.isLogin(this)){
				if (CommonUtil.isLogin(this)){
					intent = new Intent(this, LBSFolicActivity.class);
					intent.putExtra("adType", getIntent().getExtras().getString("adType"));
					startActivity(intent);
				}else{
					intent = new Intent(this, LoginActivity.class);
					intent.putExtra("phoneGotoCode", 2);
					// LoginActivity receives the target class and adType so it can continue to the
					// map screen after login.
					intent.putExtra("className", LBSFolicActivity.class);
					intent.putExtra("adType", getIntent().getExtras().getString("adType"));
					intent.putExtra("isFinish", false);
					startActivity(intent);
				}
			}else{
				intent = new Intent(this, RegisterByPhoneActivity.class);
				intent.putExtra("phoneGotoCode", 3);
				intent.putExtra("isFinish", false);
				startActivity(intent);
			}
			break;
		case R.id.share_btn:
			// Arguments are title, share text, image URL and link URL.
			ShareInfo shareInfo = new ShareInfo(
					"免费领取叶酸分享",
							"叶酸很重要，备孕及孕早期服用叶酸可有效预防胎儿神经管畸形。我刚刚发现了最全的免费领取叶酸的地图，" +
							"好姐妹你也到附近免费领取吧 ~ http://www.app.example/【妈咪100分】",
							"http://tp2.sinaimg.cn/1000000000/180/1000000000/0",
							"http://www.app.example/publicpage.aspx");
			// ShareUtil gets the controller and the top layout id; initConfig is what starts the
			// share.
			ShareUtil shareUtil = new ShareUtil(this, mController, shareInfo,
					R.id.top_layout);
			shareUtil.initConfig();
			UMEventUtil.onEvent(this, "share", "广告", "叶酸");
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A share through a platform with SSO returns here; its handler for the request code must
		// receive the result to finish authorisation.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
