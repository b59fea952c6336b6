/*
 * Keeps the static NetworkConnectState flags for mobile and Wi-Fi in step with connectivity change
 * broadcasts.
 */
package com.rd.motherbaby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rd.motherbaby.http.util.NetworkConnectState;

/**
 * @ClassName NetworkStateReceiver.java
 *
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// equals is called on the action, so the intent must carry one.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Wi-Fi state is read only inside this branch, so when there is no mobile network info
			// neither flag changes.
			if (mobileNetInfo != null) {
				if (mobileNetInfo.isConnected()) {
					NetworkConnectState.GPRSConnected=true;
				}else{
					NetworkConnectState.GPRSConnected=false;
				}
				if (wifiNetInfo.isConnected()) {
					NetworkConnectState.WifiConnected=true;
				}else{
					NetworkConnectState.WifiConnected=false;
				}
			}
		}
	}

}
