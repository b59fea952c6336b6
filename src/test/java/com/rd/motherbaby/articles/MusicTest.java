/*
 * One long test of the music channel, from the home tab's music link to closing the player from
 * its notification. knowClip gives Robolectric's MediaPlayer a length for each song's URL so that
 * playback can start. The started music service is built and run by hand. Sharing, the
 * notification's pause and next buttons, the end of progress updates after the screen is
 * destroyed, and close are then checked in that order. Each step relies on the state the one
 * before it left: next moves from the first song to the second, and close stops the service the
 * test started.
 */
package com.rd.motherbaby.articles;

import static com.rd.motherbaby.articles.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.row;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.MusicInfoActivity;
import com.rd.motherbaby.activity.NewsListInfoAct;
import com.rd.motherbaby.service.MusicService;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.MusicControl;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The music channel from the home tab's music link: the player, its notification and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MusicTest {

	@Before
	public void notStarted() {
		Constant.isSatrtApp = false;
	}

	/** The music player's clip of a song, as long as the server's clip (Robolectric's MediaPlayer reads no file). */
	private static void knowClip(Map<String, Object> song) {
		// musicLength is a string of seconds; times 1000 gives milliseconds, so "5" becomes a 5000
		// ms clip, which matches the 0:5 the list shows. The data source has to equal baseUrl plus
		// the song's videoUrl.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constant.baseUrl + song.get("videoUrl")),
				new ShadowMediaPlayer.MediaInfo(1000 * Integer.parseInt((String) song.get("musicLength")), 0));
	}

	/** The music notification's buttons as the status bar shows them. */
	private static View notificationBar(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The music notification is read under id 1.
		Notification notification = shadowOf(manager).getNotification(1);
		// apply inflates the notification's remote views again on each call, so each button press
		// below works on a fresh view tree.
		return notification.contentView.apply(context, null);
	}

	@Test
	public void playerPlaysTheChannelsListPausesGoesOnAndClosesFromTheNotificationAndShares() throws Exception {
		Map<String, Object> first = row("news", "newsId", "122");
		Map<String, Object> second = row("news", "newsId", "121");
		knowClip(first);
		knowClip(second);
		Activity base = KnowledgeTest.openKnowledgeBase(R.id.ll_lnk_music);
		AppRun.waitForTexts(base, "胎教音乐");
		tap(base, "胎教音乐");
		Activity list = AppRun.follow(base);
		assertEquals(NewsListInfoAct.class, list.getClass());
		AppRun.waitForTexts(list, (String) first.get("newsTitle"), (String) second.get("newsTitle"), "时长:0:5");
		tap(list, (String) first.get("newsTitle"));
		Activity player = AppRun.follow(list);
		assertEquals(MusicInfoActivity.class, player.getClass());
		// The system starts the music service the player asked for.
		Application app = RuntimeEnvironment.getApplication();
		Intent service;
		// Started services are taken in order until MusicService comes up, which skips any other
		// services started on the way.
		do
			service = shadowOf(app).getNextStartedService();
		while (!MusicService.class.getName().equals(service.getComponent().getClassName()));
		// Robolectric does not run a started service by itself, so the service is built from the
		// recorded intent; startCommand(0, 1) passes flags 0 and start id 1.
		Robolectric.buildService(MusicService.class, service).create().startCommand(0, 1);
		AppRun.waitForTexts(player, (String) first.get("newsTitle"), (String) first.get("musicDesc"));
		// getInstance returns the player state the service drives, so isPlaying reflects the
		// service's playback.
		MusicControl control = MusicControl.getInstance(app);
		assertTrue(control.isPlaying());

		// Shared to each platform with a link to the song's page.
		player.findViewById(R.id.btn_share).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		String[] labels = { "新浪微博", "QQ空间", "微信好友", "微信朋友圈", "QQ好友", "腾讯微博" };
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.TENCENT };
		for (int i = 0; i < labels.length; i++) {
			// The label and platform arrays run in the same order. Each tap shares at once, and
			// getLastShare returns that share.
			tap(popup, labels[i]);
			SocializeEntity shared = UMSocialService.getLastShare();
			assertEquals(platforms[i], shared.platform);
			assertTrue(shared.text, shared.text.contains((String) first.get("newsTitle")));
		}
		// Takes the space-delimited token that starts with http. If there is none, the whole text
		// is left and the assertion below prints it.
		String link = UMSocialService.getLastShare().text.replaceAll(".* (http\\S+) .*", "$1");
		// The link is INFORDETAIL_URL with the song's newsId as the first parameter, followed by
		// more parameters after the ampersand.
		assertTrue(link, link.startsWith(Constant.INFORDETAIL_URL + "fyTermNews.termNewsId=" + first.get("newsId") + "&"));
		shadowOf(app).getLatestPopupWindow().dismiss();

		notificationBar(player).findViewById(R.id.statusbar_pause).performClick();
		// The pause goes through the notification's intent and the service, so the test waits for
		// it, not checks at once.
		AppRun.waitFor("the pause", () -> !control.isPlaying());
		notificationBar(player).findViewById(R.id.statusbar_next).performClick();
		AppRun.waitForTexts(player, (String) second.get("newsTitle"), (String) second.get("musicDesc"));
		assertTrue(control.isPlaying());
		// Closed while the music plays on, the screen stops following its progress.
		ReflectionHelpers.callInstanceMethod(player, "performDestroy");
		SeekBar progress = (SeekBar) player.findViewById(R.id.seekBar);
		int at = progress.getProgress();
		// Idling one second would run any pending progress update, so an unchanged seek bar shows
		// that none is still scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(at, progress.getProgress());
		notificationBar(player).findViewById(R.id.statusbar_close).performClick();
		AppRun.waitFor("the player to close", player::isFinishing);
		// Close both finishes the player and stops MusicService.
		assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
