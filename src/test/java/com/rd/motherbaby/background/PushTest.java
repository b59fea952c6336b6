/*
 * Sends push broadcasts to the app's manifest receivers and checks the screen that each one leads
 * to. tapBaidu imitates the push library's click broadcast carrying JSON custom content. push
 * builds the app's own show-notification broadcast and returns the notification posted under its
 * sendNo. tap fires that notification's content intent. Each helper idles the main looper so the
 * receiver runs before getNextStartedActivity is read. The order in the second test matters: with
 * no user, pushes go through login, and only after a userId and token are saved does the same
 * diary push open its screen directly.
 */
package com.rd.motherbaby.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.InforDetailActivity;
import com.rd.motherbaby.activity.JiyijiActivity;
import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.activity.MainTabActivity;
import com.rd.motherbaby.activity.ServiceDetailActivity;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.TestServer;

/** Push messages, as the push services broadcast them to the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The one application that receives every broadcast, read back through its shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void baiduPushTappedOpensTheArticleServiceOrTabItNames() {
		// content_type picks the target: K opens an article by newsId, S a service by serviceId,
		// SL the main tabs with pushStage passed through.
		Intent article = tapBaidu("{\"content_type\":\"K\",\"newsId\":\"101\"}");
		assertEquals(InforDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("newsId"));
		Intent service = tapBaidu("{\"content_type\":\"S\",\"serviceId\":\"7\"}");
		assertEquals(ServiceDetailActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("7", service.getStringExtra("serviceId"));
		Intent tab = tapBaidu("{\"content_type\":\"SL\",\"pushStage\":\"2\"}");
		assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals(2, tab.getIntExtra("currentTab", -1));
		assertEquals("2", tab.getStringExtra("pushStage"));
	}

	@Test
	public void ownPushShowsANotificationThatOpensItsScreenLoggingInFirstWithoutAUser() throws Exception {
		// An N push opens its article even with no user logged in.
		Intent news = tap(push("N", "101", 7, "新文章"));
		assertEquals(InforDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("101", news.getStringExtra("newsId"));

		Intent login = tap(push("J", null, 8, "记得写日记"));
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen gets the class to open once login succeeds.
		assertEquals(JiyijiActivity.class, login.getSerializableExtra("skipActivity"));
		// A doctor's message while offline: the login, told that a push opened it, hands the chat on.
		Intent chatLogin = tap(push("R", "12", 12, "医生回复了您"));
		assertEquals(LoginActivity.class.getName(), chatLogin.getComponent().getClassName());
		assertTrue(chatLogin.getBooleanExtra("isNotifier", false));
		assertEquals("12", ((ConversationInfo) chatLogin.getSerializableExtra("conversationInfo")).getOrderId());
		// The login it opens opens that chat (Robolectric does not record TaskStackBuilder's starts).
		TestServer.ensureStarted();
		// The chat password, as the app's start hands it to every device.
		CommonUtil.saveIMPassword((String) TestServer.table("imSettings").get(0).get("imPassword"));
		// Built from the intent the notification led to, so the login screen has isNotifier and
		// conversationInfo.
		Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, chatLogin).setup().get();
		((TextView) loginScreen.findViewById(R.id.login_name_et)).setText("13800000001");
		((TextView) loginScreen.findViewById(R.id.password_et)).setText("123456");
		loginScreen.findViewById(R.id.btn_login).performClick();
		AppRun.waitFor("the login", loginScreen::isFinishing);
		int chats = 0;
		// Drains every recorded start and counts only the chats, so exactly one chat must start
		// whatever else the login starts.
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;)
			if (MotherIMChatActivity.class.getName().equals(started.getComponent().getClassName()))
				chats++;
		assertEquals(1, chats);

		// With a userId and token saved, the same J push skips login and opens the diary.
		CommonUtil.getEditor(app).putString("userId", "1").commit();
		CommonUtil.setTokenId(app, "T1");
		Intent diary = tap(push("J", null, 9, "记得写日记"));
		assertEquals(JiyijiActivity.class.getName(), diary.getComponent().getClassName());
	}

	/** The baidu push service's broadcast for a tapped push notification. */
	private Intent tapBaidu(String customContent) {
		Intent click = new Intent(FrontiaPushMessageReceiver.ACTION_CLICK);
		click.putExtra(FrontiaPushMessageReceiver.EXTRA_TITLE, "妈咪");
		click.putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
		app.sendBroadcast(click);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** The app's push client broadcast for one push; returns the notification shown. */
	private Notification push(String redirectType, String redirectParam, int sendNo, String alert) {
		// redirectParam appears only when it is not null, and the alert text sits in the nested
		// aps object.
		String content = "{\"notification\":{\"redirectType\":\"" + redirectType + "\",\"sendNo\":" + sendNo
				+ (redirectParam == null ? "" : ",\"redirectParam\":\"" + redirectParam + "\"")
				+ ",\"aps\":{\"alert\":\"" + alert + "\"}}}";
		Intent intent = new Intent("com.rd.motherbaby.pushClient.SHOW_NOTIFICATION");
		// sendNo goes in both the extra and the JSON; push reads the notification back under the
		// same number.
		intent.putExtra("NOTIFICATION_SENDNO", String.valueOf(sendNo));
		intent.putExtra("NOTIFICATION_MSGCONTENT", content);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(sendNo);
		// The notification shown must carry the alert as its content text.
		assertEquals(alert, shadowOf(shown).getContentText().toString());
		return shown;
	}

	private Intent tap(Notification notification) throws Exception {
		// send() fires the pending intent, and idling runs the start it makes before the recorded
		// start is read.
		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}
}
