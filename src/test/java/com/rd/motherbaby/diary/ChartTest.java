/*
 * Checks the weight chart from start to finish. Diary rows are added to the server for a new user,
 * the chart list is opened and its weight entry tapped, and the chart screen that opens is read
 * through its view tree and through its private chartModel field. The test then shares the chart
 * through the popup's layout_qq_qzone entry and expects a points dialog and a new points row for
 * the user. Each read of a screen goes through an AppRun wait, because the text and the chart can
 * appear after the click returns.
 */
package com.rd.motherbaby.diary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.CommonChartActivity;
import com.rd.motherbaby.activity.HealthChartListActivity;
import com.rd.motherbaby.customView.ChartView;
import com.rd.motherbaby.customView.PickerData;
import com.rd.motherbaby.start.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The health charts: the list of kinds, one chart of the user's records, and its shared picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChartTest {

	@Test
	public void weightChartDrawsTheRecordedWeightsAndSharesEarnPoints() throws ReflectiveOperationException {
		// A fresh user per test keeps its rows apart, because rows() filters by its random userId.
		DiaryUser user = new DiaryUser();
		// Noon UTC of 2 and 9 March 2015; a day without weight takes no part.
		DiaryUser.add("diary", "userId", user.userId, "recordTime", "1425902400000", "weight", "56.0");
		DiaryUser.add("diary", "userId", user.userId, "recordTime", "1425297600000", "weight", "55.5");
		// The row that holds only sleep checks that the grid keeps only the days that carry a
		// weight: three rows go in and two points come out.
		DiaryUser.add("diary", "userId", user.userId, "recordTime", "1426507200000", "sleep", "8");
		// Nothing starts the list of charts; it is opened as any screen.
		Activity list = Robolectric.buildActivity(HealthChartListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HealthChartListActivity.class)).setup().get();
		list.findViewById(R.id.rl_jiyijidetail_tizhong).performClick();
		Activity chart = AppRun.follow(list);
		// The assertion pins down which screen the tap on the weight entry led to.
		assertEquals(CommonChartActivity.class, chart.getClass());
		AppRun.waitForTexts(chart, "体重");
		ViewGroup charts = (ViewGroup) chart.findViewById(R.id.view_chartview);
		// The chart view can be added after the title shows, so the container is polled until it
		// has a child.
		AppRun.waitFor("the chart", () -> charts.getChildCount() > 0);
		assertEquals(ChartView.class, charts.getChildAt(0).getClass());
		// The points the line chart is drawn from, oldest first.
		PickerData points = (PickerData) field(chart, "chartModel");
		// Each grid entry pairs a month-day label with the weight text. The entries are ordered by
		// record time, although the rows were added newest first.
		assertArrayEquals(new String[][] { { "03-02", "55.5" }, { "03-09", "56.0" } }, points.getGrid());

		chart.findViewById(R.id.btn_commonchart_share).performClick();
		// The share button opens a popup window. The application shadow's latest popup is that
		// one, so its content view is searched for the share target.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_qq_qzone).performClick();
		// The dialog must exist and must hold an info view before its text is read below.
		AppRun.waitFor("the share's points", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.info) != null);
		Dialog told = ShadowDialog.getLatestDialog();
		assertEquals("分享成功，获得3积分", ((TextView) told.findViewById(R.id.info)).getText().toString());
		// This user has no other points row, so index 0 is the share's.
		assertEquals("分享", user.rows("points").get(0).get("getType"));
	}

	/**
	 * Reads a private field by reflection. getDeclaredField looks only at the exact runtime class,
	 * so a field declared in a superclass throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
