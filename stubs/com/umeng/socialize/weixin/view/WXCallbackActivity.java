package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the umeng social SDK, which no registry serves: the activity WeChat returns to
 * after a share or sign-in (the app's wxapi.WXEntryActivity extends it). The stand-in's shares
 * and sign-ins never leave the app, so there is no WeChat answer to read: it closes at once.
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
