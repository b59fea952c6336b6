/*
 * Starts the app's background pieces the way the system would and checks their effects. The
 * reminder alarm is fired through the shadow AlarmManager, the connectivity receiver is reached by
 * a broadcast, the crash handler by a dying thread, and the logo service by a shadow call state.
 * Each trigger is followed by idling the main looper, because receivers and listeners run as work
 * posted to the main thread. The reminder test changes the JVM-wide default time zone and restores
 * it in a finally block.
 */
package com.rd.motherbaby.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.InforDetailActivity;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.http.util.NetworkConnectState;
import com.rd.motherbaby.receiver.AlarmReceiver;
import com.rd.motherbaby.service.ShowMamiLogoService;
import com.rd.motherbaby.util.CommonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The app's background parts, each started as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The weekly reminder: the alarm setNotify sets (only MainActivity calls it, with the stored
	 * time and the reminder table) fires, the reminder due at this minute on day 226 shows, and its
	 * button opens its article. The default zone makes this minute 08:00, the reminders' time.
	 */
	@Test
	public void reminderAlarmShowsTheDueReminderWhoseButtonOpensItsArticle() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			// Waits until the current minute has more than five seconds left, so the minute used
			// for the zone below is still current when setNotify and the receiver read the clock.
			while (System.currentTimeMillis() % 60000 > 55000)
				Thread.sleep(100);
			// utcMinute counts minutes since UTC midnight, and an offset of 8*60 - utcMinute
			// minutes makes the local time read 08:00. Example: at 03:30 UTC, utcMinute is 210 and
			// the offset is 270 minutes, so local time is 08:00; at 20:00 UTC the offset is -720
			// minutes.
			long utcMinute = System.currentTimeMillis() / 60000 % 1440;
			TimeZone.setDefault(new SimpleTimeZone((int) (8 * 60 - utcMinute) * 60000, "08:00 now"));
			Calendar day = Calendar.getInstance();
			// Only the hour is set to 0, so minutes and seconds stay; the day is then moved back
			// 226 days and stored as the last time.
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.add(Calendar.DAY_OF_MONTH, -226);
			CommonUtil.setLastTime(app, String.valueOf(day.getTimeInMillis()));
			CommonUtil.setLocalNotificationTable(app);

			CommonUtil.setNotify(app);
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			// Only alarms whose saved intent targets AlarmReceiver are fired; any other alarm
			// stays scheduled.
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
				if (new ComponentName(app, AlarmReceiver.class).equals(shadowOf(alarm.operation).getSavedIntent().getComponent()))
					alarms.fireAlarm(alarm);
			shadowOf(Looper.getMainLooper()).idle();

			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The reminder is expected under notification id 0.
			Notification reminder = shadowOf(manager).getNotification(0);
			// A FrameLayout parent gives the inflated content its layout parameters.
			View shown = reminder.contentView.apply(app, new FrameLayout(app));
			assertEquals("孕6周提醒：本周的产检和注意事项", ((TextView) shown.findViewById(R.id.tv_info)).getText().toString());
			shown.findViewById(R.id.bt_ok).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The button also cancels the notification, which leaves the manager empty.
			assertEquals(0, shadowOf(manager).size());
			Intent article = shadowOf(app).getNextStartedActivity();
			assertEquals(InforDetailActivity.class.getName(), article.getComponent().getClassName());
			assertEquals("104", article.getStringExtra("newsId"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void connectivityChangeRecordsWhichNetworksAreUp() {
		// Each call sets one network's state and broadcasts, so after two calls the receiver has
		// seen both the wifi and the mobile state.
		network(ConnectivityManager.TYPE_WIFI, true);
		network(ConnectivityManager.TYPE_MOBILE, false);
		assertTrue(NetworkConnectState.WifiConnected);
		assertFalse(NetworkConnectState.GPRSConnected);
		network(ConnectivityManager.TYPE_WIFI, false);
		network(ConnectivityManager.TYPE_MOBILE, true);
		assertFalse(NetworkConnectState.WifiConnected);
		assertTrue(NetworkConnectState.GPRSConnected);
	}

	private void network(int type, boolean up) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		// The broadcast carries no extras, so the flags can only follow the states set on the
		// shadow manager.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A thread dies of an uncaught exception: the app's handler writes the crash log, then kills. */
	@Test
	public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
		// The thread sets no handler of its own, so the exception goes to the default
		// uncaught-exception handler.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("test crash");
		});
		thread.start();
		// join returns only after the handler has run, because it runs on the dying thread.
		thread.join();
		File[] logs = new File(MyApplication.getAppInstance().getCacheFolder(), "logcat").listFiles();
		// Exactly one file is expected, so the logcat folder must hold no earlier crash log; if
		// the folder is missing, listFiles returns null and this line throws.
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().matches("crash-\\d+\\.log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log, log.startsWith("versionName=1.0\nversionCode=1\n"));
		assertTrue(log, log.contains("STACK_TRACE=java.lang.IllegalStateException: test crash"));
		// ShadowProcess records the kill instead of ending the JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** The logo service started for a phone consultation shows its overlay while the phone rings. */
	@Test
	public void logoServiceShowsItsOverlayWhileThePhoneRings() {
		// create() runs onCreate, which sets up whatever reacts to the call state changes below.
		ShowMamiLogoService service = Robolectric.buildService(ShowMamiLogoService.class).create().get();
		TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		shadowOf(Looper.getMainLooper()).idle();
		// While the phone rings, one overlay of type TYPE_TOAST is added; going off-hook removes
		// it again.
		assertEquals(1, windows.getViews().size());
		assertEquals(WindowManager.LayoutParams.TYPE_TOAST,
				((WindowManager.LayoutParams) windows.getViews().get(0).getLayoutParams()).type);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, windows.getViews().size());
	}
}
