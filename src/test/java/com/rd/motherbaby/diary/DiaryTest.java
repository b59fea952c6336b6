/*
 * Covers the diary from two entry points. One is a day's detail screen, where a weight is picked
 * on the wheels and saved. The other is the month calendar, reached from a message in the message
 * centre. Server rows are seeded through DiaryUser before the screens open, and results are read
 * back from screen texts and from the server's tables. Two helpers walk the view tree depth first:
 * one finds the calendar cell for a date by year and day of year, and the other finds the first
 * TextView with an exact text.
 */
package com.rd.motherbaby.diary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.JiyijiActivity;
import com.rd.motherbaby.activity.JiyijiDetailActivity;
import com.rd.motherbaby.customView.CalendarDayView;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The pregnancy diary: one day's entry and the month calendar, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DiaryTest {

	@Test
	public void weightPickedForADayIsSavedOnTheServer() throws InterruptedException {
		DiaryUser user = new DiaryUser();
		// The same millisecond value goes into the intent and is later expected as recordTime.
		long today = System.currentTimeMillis();
		// Nothing starts the day's entry; it is opened with the day in "time", which it reads.
		Intent day = new Intent(RuntimeEnvironment.getApplication(), JiyijiDetailActivity.class)
				.putExtra("time", today);
		Activity entry = Robolectric.buildActivity(JiyijiDetailActivity.class, day).setup().get();
		// Opens the weight wheels in a dialog. bt_ok accepts the starting value, and the advice
		// dialog that follows is closed through its know button.
		entry.findViewById(R.id.rl_jiyijidetail_tizhong).performClick();
		// The weight wheels start on 50.5 kg; the advice shown next is closed.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.know).performClick();
		assertEquals("50.5", ((TextView) entry.findViewById(R.id.tv_tizhong_value)).getText().toString());
		entry.findViewById(R.id.btn_jiyijidetail_baocun).performClick();
		// The reply is not handed to the screen: it reads the result code under a key the code
		// hides, so the save ends at the server.
		for (int i = 0; i < 200 && user.rows("diary").isEmpty(); i++)
			Thread.sleep(50);
		// Up to 200 polls of 50 ms give the save ten seconds to reach the server before get(0)
		// would throw.
		Map<String, Object> record = user.rows("diary").get(0);
		// recordTime is expected as the decimal string of the long passed in "time".
		assertEquals(String.valueOf(today), record.get("recordTime"));
		assertEquals("50.5", record.get("weight"));
		// The first record of a day earns points.
		assertEquals("记一记", user.rows("points").get(0).get("getType"));
	}

	@Test
	public void monthCalendarOpenedFromAMessageShowsTheServersRecordOfToday() {
		// Set before the launch so that the app starts with this static field false.
		Constant.isSatrtApp = false;
		DiaryUser user = new DiaryUser();
		// The row is seeded with the current time, so it belongs to the day the month screen
		// selects.
		DiaryUser.add("diary", "userId", user.userId, "recordTime", String.valueOf(System.currentTimeMillis()),
				"weight", "57.5", "bloodPressureLow", "70", "bloodPressureHigh", "115", "mood", "H");
		// A message of type J names the diary.
		DiaryUser.add("messages", "msgId", user.userId, "userId", user.userId, "msgType", "J", "msgLinkId", "",
				"msgContent", "记得记录今天的体重", "createDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
				"readType", "N");
		// The path runs from launch through the fourth tab (index 3) to the personal screen and
		// its message centre.
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.tapTab(tabs, 3);
		Activity personal = AppRun.follow(tabs);
		personal.findViewById(R.id.message_center_ll).performClick();
		Activity messages = AppRun.follow(personal);
		AppRun.waitForTexts(messages, "记得记录今天的体重");
		// The message text is found first. Its ancestors are then climbed to msg_info_rl, the row
		// that takes the click.
		View item = withText(messages.getWindow().getDecorView(), "记得记录今天的体重");
		while (item.getId() != R.id.msg_info_rl)
			item = (View) item.getParent();
		item.performClick();
		Activity month = AppRun.follow(messages);
		assertEquals(JiyijiActivity.class, month.getClass());
		// Today is the selected day.
		AppRun.waitForTexts(month, "57.5(kg)", "70-115(mmHg)", "愉快");
		Calendar today = Calendar.getInstance();
		// The header reads year + 年 + month + 月. Calendar.MONTH counts from zero, so one is added,
		// and there is no zero padding: the third month reads 3月.
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
				((TextView) month.findViewById(R.id.tv_jiyiji_time)).getText().toString());
		// The month before loads its own records: its 10th shows what was recorded that day.
		Calendar earlier = Calendar.getInstance();
		// Going back one month and then setting day 10 always gives a valid date, because every
		// month has a 10th.
		earlier.add(Calendar.MONTH, -1);
		earlier.set(Calendar.DAY_OF_MONTH, 10);
		// The record is added after the month screen has loaded, so seeing it shows the earlier
		// month's records are fetched when that month is shown.
		DiaryUser.add("diary", "userId", user.userId, "recordTime", String.valueOf(earlier.getTimeInMillis()),
				"weight", "56.0");
		month.findViewById(R.id.iv_jiyiji_premonth).performClick();
		// The cell is searched for under the flipper after the month changes, and it is tapped to
		// select that day.
		day(month.findViewById(R.id.flipper_rili), earlier).performClick();
		AppRun.waitForTexts(month, "56.0(kg)");
	}

	/** The calendar's cell of that date. */
	private static CalendarDayView day(View view, Calendar date) {
		// A CalendarDayView either matches or ends the branch; it is never searched further.
		// Comparing year and day of year ignores the time of day.
		if (view instanceof CalendarDayView) {
			Calendar shown = ((CalendarDayView) view).toCalendar();
			return shown.get(Calendar.YEAR) == date.get(Calendar.YEAR)
					&& shown.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR) ? (CalendarDayView) view : null;
		}
		// The instanceof test in the loop condition means a plain view runs no iterations and
		// returns null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CalendarDayView found = day(((ViewGroup) view).getChildAt(i), date);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Searches depth first for the first TextView whose whole text equals text. Substrings do not
	 * match, and null is returned when nothing matches.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
