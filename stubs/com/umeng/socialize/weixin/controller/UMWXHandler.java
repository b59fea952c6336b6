package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the umeng social SDK, which no registry serves: the WeChat handler, made with
 * the app's WeChat app id and secret, for friends or (setToCircle(true)) for Moments. The
 * stand-in talks to no WeChat service (see UMSsoHandler).
 */
public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Activity activity, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
