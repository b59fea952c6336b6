/*
 * Fills the year and month wheels once, then keeps the length of the day wheel in step through one
 * listener on both. init must run before setDate or getDate, because it looks up the wheels. All
 * three wheels map between index and date by a fixed offset.
 */
package com.rd.motherbaby.customView.wheelView;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.wheelView.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date on the year, month and day wheels inside the given view (ten years back to one year
 * ahead); the day wheel holds as many days as the chosen month has.
 */
public class WheelDatePicker {

	private final View view;
	private final Activity activity;
	/**
	 * Read when the picker is made; index 0 of the year wheel is this year.
	 */
	private final int startYear = Calendar.getInstance().get(Calendar.YEAR) - 10;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	/**
	 * The activity writes the picked date into the text view itself.
	 */
	public WheelDatePicker(View view, TextView textView, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	public void init() {
		yearWheel = (WheelView) view.findViewById(R.id.year);
		monthWheel = (WheelView) view.findViewById(R.id.month);
		dayWheel = (WheelView) view.findViewById(R.id.day);
		yearWheel.setViewAdapter(new NumericWheelAdapter(activity, startYear, startYear + 11, "%d"));
		monthWheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 12, "%02d"));
		// Called once here, because the listener below only reacts to later changes.
		updateDays();
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		yearWheel.addChangingListener(listener);
		monthWheel.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar month = Calendar.getInstance();
		// clear drops the current time, so only the year, the month and day 1 set below count.
		month.clear();
		// Month index 0 is January, as in Calendar, so the wheel index is passed unchanged.
		month.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
		// setViewAdapter pulls a day past the new month's end back to its last day, e.g. 31
		// becomes 30 when April is chosen.
		dayWheel.setViewAdapter(new NumericWheelAdapter(activity, 1,
				month.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
	}

	/**
	 * month runs from 1 to 12.
	 */
	public void setDate(int year, int month, int day) {
		// Year and month are set first, so the listener resizes the day wheel before the day is
		// set. An out-of-range year, or a day the month lacks, is ignored and the old item stays.
		yearWheel.setCurrentItem(year - startYear);
		monthWheel.setCurrentItem(month - 1);
		dayWheel.setCurrentItem(day - 1);
	}

	/**
	 * The picked date as yyyy-MM-dd.
	 */
	public String getDate() {
		// Each index is turned back by the same offset; the month and day indices gain 1.
		return String.format(Locale.CHINA, "%d-%02d-%02d", startYear + yearWheel.getCurrentItem(),
				monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
	}
}
