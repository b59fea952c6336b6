/*
 * Shows period and cycle lengths on two numeric wheels and maps each index to its value by adding
 * the minimum. init must run before setValues or getValue.
 */
package com.rd.motherbaby.customView.wheelView;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.wheelView.adapters.NumericWheelAdapter;

/**
 * The length of the period (1 to 15 days) and of the cycle (15 to 60 days) on the first two
 * wheels inside the given view; the third wheel is not used.
 */
public class WheelTimePicker {

	private static final int MIN_PERIOD = 1;
	private static final int MIN_CYCLE = 15;
	private final View view;
	private final Activity activity;
	private WheelView periodWheel;
	private WheelView cycleWheel;

	/**
	 * The activity writes the picked value into the text view itself.
	 */
	public WheelTimePicker(View view, TextView textView, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	public void init() {
		periodWheel = (WheelView) view.findViewById(R.id.year1);
		cycleWheel = (WheelView) view.findViewById(R.id.month1);
		// GONE also frees the wheel's space in the layout.
		view.findViewById(R.id.day1).setVisibility(View.GONE);
		// 1 to 15 gives 15 items and 15 to 60 gives 46.
		periodWheel.setViewAdapter(new NumericWheelAdapter(activity, MIN_PERIOD, 15, "%d"));
		cycleWheel.setViewAdapter(new NumericWheelAdapter(activity, MIN_CYCLE, 60, "%d"));
	}

	public void setValues(int period, int cycle) {
		// setValues(7, 30) selects index 6 and index 15; a value outside the range is ignored and
		// the wheel keeps its item.
		periodWheel.setCurrentItem(period - MIN_PERIOD);
		cycleWheel.setCurrentItem(cycle - MIN_CYCLE);
	}

	/**
	 * The picked lengths as period-cycle, e.g. 7-30.
	 */
	public String getValue() {
		return (MIN_PERIOD + periodWheel.getCurrentItem()) + "-" + (MIN_CYCLE + cycleWheel.getCurrentItem());
	}
}
