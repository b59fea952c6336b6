/*
 * Drives the diary activity's month calendar only through its buttons and views. pageTo reads the
 * title to work out how many previous or next clicks reach a month. shownDays finds the flipper
 * page drawn for that month and reads back its visible days. The test crosses the year boundary
 * and checks a leap February, a non-leap February and a month that needs six week rows.
 */
package com.rd.motherbaby.diary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.JiyijiActivity;
import com.rd.motherbaby.customView.CalendarDayView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.TestServer;

/** The diary's month calendar: previous and next month, and the days each month shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CalendarTest {

	/**
	 * The activity under test; the test sets it before any helper is called.
	 */
	private Activity month;

	private String title() {
		return ((TextView) month.findViewById(R.id.tv_jiyiji_time)).getText().toString();
	}

	/** Pages with the previous / next month buttons to year-month (month 1-12). */
	private void pageTo(int year, int monthOfYear) {
		// The title has the form year年month月, so splitting on those two characters leaves the year
		// and then the month.
		String[] shown = title().split("[年月]");
		// steps is the signed month distance. Example: from month 1 to month 2 of the year before,
		// it is -12 + 2 - 1 = -11, so eleven previous-month clicks.
		int steps = (year - Integer.parseInt(shown[0])) * 12 + monthOfYear - Integer.parseInt(shown[1]);
		for (int i = 0; i < Math.abs(steps); i++)
			month.findViewById(steps < 0 ? R.id.iv_jiyiji_premonth : R.id.iv_jiyiji_nextmonth).performClick();
		assertEquals(year + "年" + monthOfYear + "月", title());
	}

	/**
	 * The days of year-month (month 1-12) on the calendar page drawn for it, in grid order, from the
	 * rows a user sees. The two pages alternate; the page drawn for a month is the one whose second
	 * week lies in it. (Which page is displayed is left out: the host's ViewFlipper stand-in shifts
	 * the displayed page when the first page is added.)
	 */
	private List<Integer> shownDays(int year, int monthOfYear) {
		ViewFlipper flipper = (ViewFlipper) month.findViewById(R.id.flipper_rili);
		for (int page = 0; page < flipper.getChildCount(); page++) {
			// Child 1 of each page is the grid of week rows. The first cell of the second week row
			// decides the page's month, because that week always lies wholly inside the month.
			ViewGroup grid = (ViewGroup) ((ViewGroup) flipper.getChildAt(page)).getChildAt(1);
			if (((CalendarDayView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0)).toCalendar().get(Calendar.MONTH) != monthOfYear - 1)
				continue;
			List<Integer> days = new ArrayList<Integer>();
			for (int row = 0; row < grid.getChildCount(); row++) {
				ViewGroup week = (ViewGroup) grid.getChildAt(row);
				// Hidden rows, such as a sixth week the month does not need, are skipped.
				if (week.getVisibility() != View.VISIBLE)
					continue;
				for (int cell = 0; cell < week.getChildCount(); cell++) {
					Calendar day = ((CalendarDayView) week.getChildAt(cell)).toCalendar();
					// Cells from the neighbouring months are dropped by year and month, so only
					// this month's days are kept.
					if (day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) == monthOfYear - 1)
						days.add(day.get(Calendar.DAY_OF_MONTH));
				}
			}
			return days;
		}
		// No page's second week lay in the month asked for, so that month was never drawn.
		throw new AssertionError("no page drawn for " + year + "-" + monthOfYear);
	}

	private static List<Integer> oneTo(int last) {
		List<Integer> days = new ArrayList<Integer>();
		for (int day = 1; day <= last; day++)
			days.add(day);
		return days;
	}

	@Test
	public void monthsPageAcrossTheYearAndShowEachDayOfTheMonthOnce() {
		TestServer.ensureStarted();
		month = Robolectric.buildActivity(JiyijiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JiyijiActivity.class)).setup().get();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The test first pages from the current month to January, so that the back button crosses
		// into the previous year.
		pageTo(year, 1);
		// Back from January is December of the year before; forward again is January.
		month.findViewById(R.id.iv_jiyiji_premonth).performClick();
		assertEquals((year - 1) + "年12月", title());
		// December of the previous year must show each of its 31 days exactly once.
		assertEquals(oneTo(31), shownDays(year - 1, 12));
		month.findViewById(R.id.iv_jiyiji_nextmonth).performClick();
		assertEquals(year + "年1月", title());
		// A leap February; a 31-day month starting on a Friday needs the sixth row.
		pageTo(2024, 2);
		assertEquals(oneTo(29), shownDays(2024, 2));
		pageTo(2024, 3);
		assertEquals(oneTo(31), shownDays(2024, 3));
		pageTo(2023, 2);
		assertEquals(oneTo(28), shownDays(2023, 2));
	}
}
