/*
 * Starts the push service through XhrdPushServiceManager on every broadcast it receives, whatever
 * the action. Which broadcasts reach it depends on how the receiver is registered.
 */
package com.jaltatia.pushclientsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartPushReceiver extends BroadcastReceiver {
	
	public StartPushReceiver(){
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("pushdebug", "收到广播："+intent.getAction());
		XhrdPushServiceManager xhrdPushServiceManager = new XhrdPushServiceManager(context);
		xhrdPushServiceManager.startService();
	}
}
