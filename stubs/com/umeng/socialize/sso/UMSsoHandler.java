package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the umeng social SDK, which no registry serves: a platform's single sign-on
 * handler. The app registers handlers (addToSocialSDK) and hands activity results to them
 * (authorizeCallBack). The stand-in's sign-in runs without the platform's app (see
 * UMSocialService.doOauthVerify), so a handler has nothing to register and no result to read.
 */
public class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
