/*
 * Broadcasts a bind result at once and ignores loginType, which in the SDK marks apiKey as an API
 * key or an access token.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

/**
 * Stand-in for the baidu push SDK, which no registry serves. startWork binds the device to the
 * push service: here no push server exists, so the binding succeeds at once, and the result is
 * broadcast to the app's push receiver (ACTION_RECEIVE, method "bind", error code 0; see
 * FrontiaPushMessageReceiver), which calls its onBind. The app id is the API key; the user and
 * channel ids name the stand-in.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, "bind");
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, apiKey);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, "standin-" + context.getPackageName());
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, "standin");
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}
}
