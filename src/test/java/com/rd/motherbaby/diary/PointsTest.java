/*
 * One test walks from the app's launch to the points screen of a user given two point rows. It
 * checks the balance and history, the load-more footer while offline, the rules page, and
 * exchanging 30 points for a gift, then checks the new row the exchange leaves on the server. row
 * finds a laid-out list row by its title text.
 */
package com.rd.motherbaby.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.JifenActFra;
import com.rd.motherbaby.activity.JifenDuihuanActivity;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.Constant;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points: balance and history, the rules page and exchanging points for a gift, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PointsTest {

	@Test
	public void historyRulesAndAGiftBoughtWithPoints() {
		Constant.isSatrtApp = false;
		DiaryUser user = new DiaryUser();
		// Noon UTC of 1 and 2 January 2015.
		DiaryUser.add("points", "userId", user.userId, "scoreVal", "50", "getType", "注册", "scoreTime", "1420113600000");
		// The two rows give a balance of 55, which the points screen must show.
		DiaryUser.add("points", "userId", user.userId, "scoreVal", "5", "getType", "签到", "scoreTime", "1420200000000");
		Activity tabs = AppRun.follow(AppRun.launch());
		// Tab index 3 opens the personal screen, where the points entry is.
		AppRun.tapTab(tabs, 3);
		Activity personal = AppRun.follow(tabs);
		AppRun.waitForTexts(personal, "日记");
		personal.findViewById(R.id.jifen_ll).performClick();
		Activity points = AppRun.follow(personal);
		assertEquals(JifenActFra.class, points.getClass());
		// The balance, and the history newest first.
		AppRun.waitForTexts(points, "55", "2015.01.02", "签到", "5", "2015.01.01", "注册", "50");
		// More, tried offline, stops with the network error; and can be tried again.
		ConnectivityManager connectivity = (ConnectivityManager) points.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored once the offline check is done.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ViewGroup list = (ViewGroup) points.findViewById(R.id.mylistview);
		// The list's last child is taken as the load-more footer.
		View footer = list.getChildAt(list.getChildCount() - 1);
		footer.performClick();
		String networkError = points.getString(R.string.net_error);
		AppRun.waitFor("the network error", () -> networkError.equals(ShadowToast.getTextOfLatestToast()));
		// After the error, the footer goes back to its normal hint, so it can be tapped again.
		AppRun.waitForTexts(points, points.getString(R.string.listview_footer_hint_normal));
		shadowOf(connectivity).setActiveNetworkInfo(network);

		points.findViewById(R.id.tv_jifen_rule).performClick();
		Activity rules = AppRun.follow(points);
		WebView page = (WebView) rules.findViewById(R.id.webview);
		assertEquals(Constant.SCOREREGULATION_URL, shadowOf(page).getLastLoadedUrl());

		points.findViewById(R.id.bt_duihuan).performClick();
		Activity gifts = AppRun.follow(points);
		assertEquals(JifenDuihuanActivity.class, gifts.getClass());
		AppRun.waitForTexts(gifts, "孕妇营养手册", "30积分", "婴儿湿巾一包", "100积分");
		row(gifts, "孕妇营养手册").findViewById(R.id.duihuan_bt).performClick();
		// Confirming the dialog sends the exchange to the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		// The wait ends once the latest dialog has an info view, which is the answer dialog, not
		// the confirmation.
		AppRun.waitFor("the exchange's answer", () -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info)) != null);
		Dialog told = ShadowDialog.getLatestDialog();
		assertEquals("兑换成功，消费30积分！", ((TextView) told.findViewById(R.id.info)).getText().toString());
		// Index 2 is the user's third points row, after the two added at the start.
		Map<String, Object> spent = user.rows("points").get(2);
		assertEquals("兑换孕妇营养手册", spent.get("getType"));
		// The exchange is stored as a negative value of the gift's 30-point price.
		assertEquals("-30", spent.get("scoreVal"));
	}

	/** The list row that shows title. */
	private static View row(Activity screen, String title) {
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.mylistview);
		// Only rows currently laid out are searched; a title scrolled off screen is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.cat_name_tv);
			if (name != null && title.equals(name.getText().toString()))
				return list.getChildAt(i);
		}
		// A missing title fails the test with that title in the message.
		throw new AssertionError("no row " + title);
	}
}
