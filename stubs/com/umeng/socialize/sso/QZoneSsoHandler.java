package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the umeng social SDK, which no registry serves: the QZone sign-on handler, made
 * with the app's QQ app id and key (see UMSsoHandler). The stand-in talks to no QQ service, so
 * it keeps neither.
 */
public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
