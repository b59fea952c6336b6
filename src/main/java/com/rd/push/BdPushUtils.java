/*
 * Static helpers whose only shared state is a log string. One reads a key from the manifest's
 * application meta-data, and another records in shared preferences whether the device is bound.
 */
package com.rd.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Baidu push helpers: the push API key from the manifest's meta-data, the bound state of this
 * device (kept in the "configure" preferences) and the receiver's log of push events.
 */
public class BdPushUtils {

	/** Push events as BdPushMessageReceiver logs them, one a line. */
	public static String logStringCache = "";

	/** The manifest's application meta-data value under key, null when absent or unreadable. */
	public static String getMetaValue(Context context, String key) {
		try {
			// GET_META_DATA is required here, because without it the returned info has no metaData
			// bundle and the null check below would always give null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Records whether this device is bound to the push service. */
	public static void setBind(Context context, boolean bound) {
		// commit() writes synchronously, so a read right after sees the new flag, and mode 0 keeps
		// the file private to the app.
		context.getSharedPreferences("configure", 0).edit().putBoolean("bind_flag", bound).commit();
	}
}
