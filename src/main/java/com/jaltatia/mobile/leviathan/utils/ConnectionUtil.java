/*
 * Both checks ask the application's ConnectivityManager for the active network afresh on each
 * call, and return false when there is none.
 */
package com.jaltatia.mobile.leviathan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jaltatia.mobile.leviathan.application.BaseApplication;

/**
 * The state of the application's active network.
 */
public class ConnectionUtil {

	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean is2GNetwork() {
		NetworkInfo info = getActiveNetworkInfo();
		// Wi-Fi and other non-mobile types are never 2G.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		// Only these five subtypes count; any other mobile subtype, unknown included, gives false.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}

	private static NetworkInfo getActiveNetworkInfo() {
		// Goes through BaseApplication.getApp(), so no activity context is needed.
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
