/*
 * Opens the home dashboard for a fresh user and drives two actions from it. The check-in button is
 * confirmed only by polling the server's points table. Issuing a help request runs through the
 * create screen, a duration popup and the user's own help list. The setup launches the app through
 * AppRun and then builds MainActivity directly, using the resulting tab screen as the intent's
 * context.
 */
package com.rd.motherbaby.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.MainActivity;
import com.rd.motherbaby.activity.RewardCreateActivity;
import com.rd.motherbaby.activity.RewardMyListAcitivty;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.Constant;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home dashboard, opened once the app has started, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DashboardTest {

	private DiaryUser user;
	private Activity main;

	@Before
	public void openDashboard() {
		// Set before the launch so that the app starts with this static field false, whatever an
		// earlier test left in it.
		Constant.isSatrtApp = false;
		user = new DiaryUser();
		// The app is launched and followed to its first screen before MainActivity is built on top
		// of it.
		Activity tabs = AppRun.follow(AppRun.launch());
		// Nothing starts the dashboard; it is opened as any screen.
		main = Robolectric.buildActivity(MainActivity.class, new Intent(tabs, MainActivity.class)).setup().get();
	}

	@Test
	public void checkInIsBookedOnTheServer() throws InterruptedException {
		main.findViewById(R.id.bt_sign_in).performClick();
		// The answer is not handed to the screen: it reads the result code under a key the code
		// hides, so the check-in ends at the server.
		for (int i = 0; i < 200 && user.rows("points").isEmpty(); i++)
			Thread.sleep(50);
		// The poll above allows up to 200 × 50 ms, ten seconds. If no row has arrived by then,
		// get(0) throws and the test fails here.
		Map<String, Object> checkIn = user.rows("points").get(0);
		assertEquals("签到", checkIn.get("getType"));
		// scoreVal is compared as the string "5", so the row holds the value as text.
		assertEquals("5", checkIn.get("scoreVal"));
	}

	@Test
	public void helpIssuedWithItsRewardAndOpenTimeShowsInTheUsersHelps() {
		main.findViewById(R.id.ll_issue_help).performClick();
		Activity issue = AppRun.follow(main);
		assertEquals(RewardCreateActivity.class, issue.getClass());
		((EditText) issue.findViewById(R.id.et_help_describe)).setText("孕32周腿抽筋");
		((EditText) issue.findViewById(R.id.et_help_price)).setText("15");
		// Tapping the duration opens a popup whose tv_ok confirms its default choice, which then
		// shows as 7天.
		issue.findViewById(R.id.tv_help_lost_time).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_ok).performClick();
		assertEquals("7天", ((TextView) issue.findViewById(R.id.tv_help_lost_time)).getText().toString());
		issue.findViewById(R.id.bt_help_issue).performClick();
		Activity helps = AppRun.follow(issue);
		assertEquals(RewardMyListAcitivty.class, helps.getClass());
		AppRun.waitForTexts(helps, "孕32周腿抽筋");
		// The user has no earlier help rows, so the first one is the help just issued.
		Map<String, Object> help = user.rows("rewardHelps").get(0);
		assertEquals("孕32周腿抽筋", help.get("describe"));
		// Seven days in milliseconds is 7 × 24 × 60 × 60 × 1000 = 604,800,000, the expected gap
		// between the disable date and the create date. Both are read as Number, so any numeric
		// type in the row works.
		assertEquals(7L * 24 * 60 * 60 * 1000,
				((Number) help.get("helpDisableDate")).longValue() - ((Number) help.get("createDate")).longValue());
	}
}
