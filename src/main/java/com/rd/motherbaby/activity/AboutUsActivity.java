/*
 * Shows the about page: the app version and three tappable entries that place a phone call to the
 * displayed number or open one of two fixed web pages. The version is refilled on each resume
 * because the inherited lifecycle calls initData there. The back button, the system back key and
 * the home button each close this screen; home first starts the main tab screen.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	private TextView telephoneTv;
	private TextView webAddressTv;
	private TextView versionTv;
	private TextView weiboTv;

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void backToHome(View v) {
		Intent intent = new Intent(this, MainTabActivity.class);
		startActivity(intent);
        finish();      
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.act_about_us);
	}

	@Override
	protected final void initViews() {
		telephoneTv = (TextView) findViewById(R.id.telephone_tv);
		webAddressTv = (TextView) findViewById(R.id.web_address_tv);
		versionTv = (TextView) findViewById(R.id.version_tv);
		weiboTv = (TextView) findViewById(R.id.weibo_tv);
	}

	@Override
	protected final void initData() {
		String version = CommonUtil.getVersion(this);
		versionTv.setText(version);
	}

	@Override
	protected final void setListeners() {
		telephoneTv.setOnClickListener(this);
		webAddressTv.setOnClickListener(this);
		weiboTv.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.telephone_tv:
			// The number dialed is whatever text the view shows, so changing the layout's phone
			// text changes the called number.
			String phoneNum = telephoneTv.getText().toString();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNum));
			startActivity(intent);
			break;
		case R.id.web_address_tv:
			CommonUtil.startWebPage(this, "http://www.company.example");
			break;
		case R.id.weibo_tv:
			CommonUtil.startWebPage(this, "http://weibo.com/sampleaccount");
			break;
		}
	}
}
