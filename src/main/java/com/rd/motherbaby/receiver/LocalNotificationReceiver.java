/*
 * Handles a tap on a local news notification: cancels it by id, tries to collapse the status bar,
 * then opens InforDetailActivity for the news id.
 */
package com.rd.motherbaby.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rd.motherbaby.activity.InforDetailActivity;

import java.lang.reflect.Method;

/**
 * @ClassName LocalNotificationReceiver.java
 *
 */
public class LocalNotificationReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//获得NotificationManager对象
		String NewsId = intent.getStringExtra("newsId");
		// The "notificationId" extra is a string and must hold an integer, or parseInt throws.
		int notifyId =Integer.parseInt(intent.getStringExtra("notificationId"));
		nm.cancel(notifyId);
		//收起通知栏
		try {
		      Object sbservice = context.getSystemService("statusbar");
		      Class<?> statusbarManager = sbservice.getClass();
		      Method collapse = null;
		      // The collapse method is found by reflection and its name depends on the API level:
		      // "collapse" up to 16, "collapsePanels" above; any failure is only logged, so the
		      // activity still opens.
		      if (Build.VERSION.SDK_INT <= 16) {
		       collapse = statusbarManager.getMethod("collapse");
		      } else {
		       collapse = statusbarManager.getMethod("collapsePanels");
		      }
		      collapse.invoke(sbservice);
		     } catch (Exception e) {
		      e.printStackTrace();
		     }
		Intent video = new Intent(context, InforDetailActivity.class);
		// The new-task flag is needed to start an activity from a receiver's context.
		video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		video.putExtra("newsId", NewsId);		
		video.putExtra("isNotifier", true);
		video.putExtra("haveread",true);
		video.putExtra("full",true);
		context.startActivity(video);
	}

}
