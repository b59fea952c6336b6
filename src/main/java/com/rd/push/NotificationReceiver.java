/*
 * Broadcast receiver that reads the notification extras from the incoming Intent and logs most of
 * them. It then hands the id, app key, message type, message content and send number to a new
 * Notifier. The API key, title, message and URI are only logged and are not passed on. A
 * JSONException raised by Notifier.notify is caught, so onReceive returns normally.
 */
package com.rd.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rd.motherbaby.util.LOG;

import org.json.JSONException;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// getStringExtra returns null for an absent extra, so any of these values may be null when
		// passed on.
		String notificationId = intent
				.getStringExtra("NOTIFICATION_ID");
		String notificationApiKey = intent
				.getStringExtra("NOTIFICATION_API_KEY");
		String notificationTitle = intent
				.getStringExtra("NOTIFICATION_TITLE");
		String notificationMessage = intent
				.getStringExtra("NOTIFICATION_MESSAGE");
		String notificationUri = intent
				.getStringExtra("NOTIFICATION_URI");
		// The send number arrives as a String and is forwarded unparsed.
		String notificationSendNo = intent
				.getStringExtra("NOTIFICATION_SENDNO");
		String notificationAppKey = intent
				.getStringExtra("NOTIFICATION_APPKEY");
		String msgType = intent
				.getStringExtra("NOTIFICATION_MSGTYPE");
		String msgContent = intent
				.getStringExtra("NOTIFICATION_MSGCONTENT");
		
		LOG.LOG(3, getClass().getName(), "notificatinId="
				+ notificationId);
		LOG.LOG(3, getClass().getName(), "notificatinApiKey="
				+ notificationApiKey);
		LOG.LOG(3, getClass().getName(), "notificatinTitle="
				+ notificationTitle);
		LOG.LOG(3, getClass().getName(), "notificatinMessage="
				+ notificationMessage);
		LOG.LOG(3, getClass().getName(), "notificatinUri="
				+ notificationUri);
		LOG.LOG(3, getClass().getName(), "msgContent="
				+ msgContent);
		// A fresh Notifier is built for each broadcast, so no notifier state carries over between
		// broadcasts.
		Notifier notifier = new Notifier(context);
		try {
			notifier.notify(notificationId, notificationAppKey,
					msgType, msgContent, notificationSendNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
