package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the umeng social SDK, which no registry serves: the QQ sign-on handler, made
 * with the app's QQ app id and key (see UMSsoHandler). The stand-in talks to no QQ service, so
 * it keeps neither.
 */
public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	/** The link a QQ share opens when its content gives none; the stand-in posts nothing to QQ. */
	public void setTargetUrl(String url) {
	}
}
