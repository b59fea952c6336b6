/*
 * Tests the reward-help screens by seeding rows into the server's rewardHelps table with help()
 * and then opening the detail, top and personal lists directly. The detail screen is opened the
 * way a notification opens it, carrying only the help's id, so everything it shows must come from
 * the server. Rewarding either debits the user's balance and sets the help's status to 2, or
 * offers a top-up and leaves both untouched. The list tests check order, paging through the
 * footer's load-more, and pull-to-refresh, reading the loaded rows from the adapter.
 */
package com.rd.motherbaby.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;
import com.jaltatia.mobile.leviathan.utils.ActivityUtil;
import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.ChargeMoneyActivity;
import com.rd.motherbaby.activity.RewardDetailPendingPayActivity;
import com.rd.motherbaby.activity.RewardMyListAcitivty;
import com.rd.motherbaby.activity.RewardTopListAcitivty;
import com.rd.motherbaby.entity.RewardHelpList;
import com.rd.motherbaby.start.AppRun;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** Reward help requests: rewarding a doctor's answer from the balance, the successful ones, the user's own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RewardsTest {

	/** 2100-01-01: a help that can still be rewarded. */
	private static final long LATER = 4102444800000L;

	/** A help of userId (status 0 waiting, 1 answered by doctor d1, 2 rewarded) on the server. */
	private static Map<String, Object> help(String userId, String describe, int price, int status, long createDate,
			long disableDate) {
		// Each help gets a random id, so rows from different tests never collide in the shared
		// table.
		Map<String, Object> help = ServiceUser.row("helpId", UUID.randomUUID().toString());
		help.put("userId", userId);
		help.put("describe", describe);
		help.put("price", price);
		help.put("status", status);
		// Every help names the same doctor; openAnswered expects that doctor's name and title on
		// screen.
		help.put("doctorId", "d1");
		help.put("tel", "010-00003009");
		help.put("createDate", createDate);
		help.put("helpDisableDate", disableDate);
		help.put("rewardDate", createDate);
		TestServer.table("rewardHelps").add(help);
		// The caller keeps the same map the server holds, so later assertions on it see the
		// server's updates, such as status turning to 2.
		return help;
	}

	/** The screen of an answered help as its notification opens it (Notifier): with the help's id only. */
	private static Activity openAnswered(Map<String, Object> help) {
		TestServer.ensureStarted();
		RewardHelpList.RewardHelp notified = new RewardHelpList.RewardHelp();
		// Only the id is filled in; every other field the screen shows must come from the server's
		// answer.
		notified.id = (String) help.get("helpId");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardDetailPendingPayActivity.class)
				.putExtra("reward_help_data", notified).putExtra("isNotifier", true);
		Activity screen = Robolectric.buildActivity(RewardDetailPendingPayActivity.class, intent).setup().get();
		// Waiting for the description, doctor and price proves the fetch is done before any button
		// is pressed.
		AppRun.waitForTexts(screen, (String) help.get("describe"), "王芳    主任医师",
				screen.getString(R.string.reward_x_yuan, String.valueOf(help.get("price"))));
		return screen;
	}

	/** Pulls list down from its top as a finger does, and lets go. */
	private static void pullDown(ListView list) {
		// All events share one timestamp. Moves go from y 150 to 700 in 50-pixel steps, twelve in
		// all, and the main looper is idled after each so the list can react to every step before
		// the release at 700.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 700; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
	}

	@SuppressWarnings("unchecked")
	private static List<Object> rows(ListView list) {
		// ActivityUtil.getRealAdapter lets the cast reach the app's BaseItemAdapter; its items
		// count every loaded row, whether or not it is on screen.
		return ((BaseItemAdapter<Object>) ActivityUtil.getRealAdapter(list)).getItems();
	}

	@Test
	public void answeredHelpIsRewardedFromTheBalance() {
		// The balance is 100 and the reward 20: the confirm dialog shows 100.0, and paying leaves
		// 100 - 20 = 80.
		ServiceUser user = new ServiceUser("100");
		Map<String, Object> help = help(user.userId, "孕32周胎动减少怎么办？", 20, 1, System.currentTimeMillis(), LATER);
		Activity screen = openAnswered(help);
		screen.findViewById(R.id.bt_ok).performClick();
		Dialog confirm = AppRun.waitForDialog(screen.getString(R.string.your_account_balance_x, 100.0));
		AppRun.tap(confirm, screen.getString(R.string.btn_ok));
		AppRun.waitFor("the reward", () -> screen.getString(R.string.help_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, help.get("status"));
		// compareTo is used instead of equals, because BigDecimal.equals also compares scale, so
		// 80 and 80.00 would differ.
		assertEquals(0, new BigDecimal("80").compareTo(new BigDecimal(String.valueOf(user.rows("balances").get(0).get("amount")))));
		// After paying, the reward button hides and the online-consult button takes its place.
		assertEquals(View.GONE, screen.findViewById(R.id.bt_ok).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_consult_online_doc).getVisibility());
	}

	@Test
	public void aBalanceBelowTheRewardOffersATopUpAndPaysNothing() {
		// The balance is 5 against a reward of 20: the dialog shows 5.0 and the shortfall 20 - 5 =
		// 15.0, and confirming starts the top-up screen for a result.
		ServiceUser user = new ServiceUser("5");
		Map<String, Object> help = help(user.userId, "孕20周可以游泳吗？", 20, 1, System.currentTimeMillis(), LATER);
		Activity screen = openAnswered(help);
		screen.findViewById(R.id.bt_ok).performClick();
		Dialog topUp = AppRun.waitForDialog(screen.getString(R.string.confirm_top_up, 5.0, 15.0));
		AppRun.tap(topUp, screen.getString(R.string.btn_ok));
		Intent charge = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ChargeMoneyActivity.class.getName(), charge.getComponent().getClassName());
		// Status still 1 and the balance still 5 show that nothing was paid on the way to the
		// top-up.
		assertEquals(1, help.get("status"));
		assertEquals(0, new BigDecimal("5").compareTo(new BigDecimal(String.valueOf(user.rows("balances").get(0).get("amount")))));
	}

	@Test
	public void successfulRewardsListHighestFirstLoadMoreAndPullToRefresh() {
		// Ten rewarded helps of another user pad the table so the first page fills and a second
		// page exists.
		for (int i = 1; i <= 10; i++)
			help("3", "小额悬赏" + i, 1, 2, System.currentTimeMillis(), LATER);
		Activity list = Robolectric.buildActivity(RewardTopListAcitivty.class).setup().get();
		// These two helps are among the server's own rows; the first must be shown above the
		// second.
		AppRun.waitForTexts(list, "产后多久可以开始运动？", "备孕期间可以喝咖啡吗？");
		List<String> shown = AppRun.visibleTexts(list);
		assertTrue(shown.indexOf("产后多久可以开始运动？") < shown.indexOf("备孕期间可以喝咖啡吗？"));
		// Ten rows at first; more are added below them.
		ListView listView = (ListView) list.findViewById(R.id.mListView);
		assertEquals(10, rows(listView).size());
		Object first = rows(listView).get(0);
		// Selecting the last row scrolls to the end so the footer's load-more hint shows. Tapping
		// it must append rows below and leave the first row in place.
		listView.setSelection(listView.getCount() - 1);
		AppRun.waitForTexts(list, list.getString(R.string.listview_footer_hint_normal));
		ServiceUser.tap(list, list.getString(R.string.listview_footer_hint_normal));
		AppRun.waitFor("the next page", () -> rows(listView).size() > 10);
		assertEquals(first, rows(listView).get(0));
		// A help with a 500 reward is added after loading, so only a refresh can bring it in, and
		// it must then sort above the earlier top row.
		help("2", "孕早期出血要紧吗？", 500, 2, System.currentTimeMillis(), LATER);
		// Back at the top, the list is in the place where a pull down starts.
		listView.setSelection(0);
		AppRun.waitForTexts(list, "产后多久可以开始运动？");
		pullDown(listView);
		AppRun.waitForTexts(list, "孕早期出血要紧吗？", list.getString(R.string.reward_x_yuan, "500"));
		shown = AppRun.visibleTexts(list);
		assertTrue(shown.indexOf("孕早期出血要紧吗？") < shown.indexOf("产后多久可以开始运动？"));
	}

	@Test
	public void myRewardsShowEachHelpsStateAndLoadMoreAddsTheNextPage() {
		// Twelve helps for a new user: eight older ones created 100 s apart going back from now,
		// then four newer ones 1 ms apart covering each state.
		ServiceUser user = new ServiceUser("0");
		long now = System.currentTimeMillis();
		for (int i = 1; i <= 8; i++)
			help(user.userId, "较早的求助" + i, 10, 2, now - 100000 * i, LATER);
		help(user.userId, "等待解答的求助", 10, 0, now + 4, LATER);
		help(user.userId, "已解答的求助", 10, 1, now + 3, LATER);
		help(user.userId, "已采纳的求助", 10, 2, now + 2, LATER);
		// This one is answered, but its disable date has already passed, so it must show as
		// expired.
		help(user.userId, "过期的求助", 10, 1, now + 1, now - 1000);
		Activity list = Robolectric.buildActivity(RewardMyListAcitivty.class).setup().get();
		AppRun.waitForTexts(list, "等待解答的求助", list.getString(R.string.reward_status_waiting), "已解答的求助",
				list.getString(R.string.reward_status_answered), "已采纳的求助", list.getString(R.string.help_success),
				"过期的求助", list.getString(R.string.reward_status_expired));
		ListView listView = (ListView) list.findViewById(R.id.mListView);
		// The first page holds rows 1 to 11, newest first; the oldest comes with the next.
		AppRun.waitFor("the first page", () -> rows(listView).size() == 11);
		// Scrolled to the end, the list offers more.
		listView.setSelection(listView.getCount() - 1);
		AppRun.waitForTexts(list, list.getString(R.string.listview_footer_hint_normal));
		ServiceUser.tap(list, list.getString(R.string.listview_footer_hint_normal));
		AppRun.waitFor("the next page", () -> rows(listView).size() == 12);
		// Index 11 is the twelfth row, the oldest help, created 8 × 100000 ms before now.
		assertEquals("较早的求助8", ((RewardHelpList.RewardHelp) rows(listView).get(11)).describe);
	}
}
