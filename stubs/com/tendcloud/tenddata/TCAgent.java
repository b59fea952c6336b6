package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK, which no registry serves. Written from the app's
 * calls: start-up, page starts and ends are written to the log (tag "TCAgent", when LOG_ON)
 * instead of being sent to an analytics service. It reports no crashes: the app installs its own
 * crash handler.
 */
public class TCAgent {
	private static final String TAG = "TCAgent";

	public static boolean LOG_ON = true;

	public static void init(Context context, String appId, String channelId) {
		log("init app " + appId + " channel " + channelId);
	}

	public static void onPageStart(Context context, String pageName) {
		log("page start " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		log("page end " + pageName);
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}

	private static void log(String text) {
		if (LOG_ON) {
			Log.d(TAG, text);
		}
	}
}
