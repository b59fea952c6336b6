/*
 * Hosts CallStateListener. onCreate gets the window and telephony managers and subscribes the
 * listener to call-state changes, and onDestroy unsubscribes it with LISTEN_NONE. windowManager is
 * package-visible so that the listener can add and remove its overlay through it.
 */
package com.rd.motherbaby.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

public class ShowMamiLogoService extends Service{
	WindowManager windowManager;
	private TelephonyManager telephonyManager;
	private CallStateListener callListener;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		callListener = new CallStateListener(this);
		telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
	} 
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
	}
}
