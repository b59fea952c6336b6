/*
 * Checks that WheelDatePicker pulls the day back inside the month when the month changes. The
 * stage-setting layout is inflated into a bare activity and given a fixed 480 by 2000 size, so the
 * wheels have item heights. A drag on the month wheel is then simulated with raw touch events, and
 * the date is read back through getDate.
 */
package com.rd.motherbaby.customView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.wheelView.WheelDatePicker;
import com.rd.motherbaby.customView.wheelView.WheelView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelDatePickerTest {

	@Test
	public void draggingTheMonthKeepsTheDayInsideIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View root = LayoutInflater.from(activity).inflate(R.layout.act_stage_set_new, null);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2000);
		WheelDatePicker picker = new WheelDatePicker(root.findViewById(R.id.timePicker), null, activity);
		picker.init();
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		// Months are passed as 1-12, so 3 with day 31 reads back as "-03-31".
		picker.setDate(year, 3, 31);
		assertEquals(year + "-03-31", picker.getDate());

		// Dragging the month wheel down by one item brings February to the middle.
		WheelView month = (WheelView) root.findViewById(R.id.month);
		// Measured and laid out again, so the month wheel's first child has a height to use as the
		// drag distance.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2000);
		int itemHeight = month.getChildAt(0).getHeight();
		month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moving down by exactly one item height scrolls back one month, from March to February.
		month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + itemHeight, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + itemHeight, 0));
		// March 31 has no match in February, so the day is expected to become February's last day:
		// 29 in a leap year, otherwise 28.
		int lastDay = new GregorianCalendar().isLeapYear(year) ? 29 : 28;
		assertEquals(year + "-02-" + lastDay, picker.getDate());
	}
}
