/*
 * Keeps a broadcast receiver for the chat library's message, presence, receipt and notice actions
 * registered while the service runs, and returns no binding. onCreate builds the IMReceiver and
 * the filter, onStartCommand registers them, and onDestroy unregisters the same receiver instance,
 * so the receiver lives only as long as the service.
 */
package com.rd.motherbaby.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.rd.motherbaby.receiver.IMReceiver;
import com.jaltatia.mobile.im.IMChatManager;

public class IMService extends Service{
	private IMReceiver imReceiver;
	private IntentFilter messageFilter;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only this app (and below Android 13, apps signed as it) may deliver the chat actions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(imReceiver, messageFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(imReceiver, messageFilter, IMReceiver.broadcastPermission, null);
		}
		Log.i("LIJIAN", "IMService  onStart.....................");
		return super.onStartCommand(intent, flags, startId);
	}
	

	@Override
	public void onCreate() {
		Log.i("LIJIAN", "IMService  onCreate.....................");
		imReceiver = new IMReceiver();
		// The filter matches all four actions that IMChatManager reports, and onStartCommand
		// relies on onCreate having already set both this filter and imReceiver.
		messageFilter = new IntentFilter(IMChatManager.getMessageAction());
		messageFilter.addAction(IMChatManager.getPresenceAction());
		messageFilter.addAction(IMChatManager.getReceiptAction());
		messageFilter.addAction(IMChatManager.getNoticeAction());
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// This must be the same instance that onStartCommand registered.
		unregisterReceiver(imReceiver);
		Log.i("LIJIAN", "IMService  onDestroy.....................");
		super.onDestroy();
	}
}
