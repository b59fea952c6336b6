/*
 * True on API level 11, Honeycomb, and later.
 */
package com.jaltatia.mobile.leviathan.utils;

import android.os.Build;

public class SystemUtil {

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
