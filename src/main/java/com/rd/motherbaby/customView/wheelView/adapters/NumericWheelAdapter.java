/*
 * Builds the formatted numbers once in the constructor.
 */
package com.rd.motherbaby.customView.wheelView.adapters;

import android.content.Context;

/**
 * The numbers from min to max, both included, each written with the format.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		super(context, numbers(min, max, format));
	}

	private static String[] numbers(int min, int max, String format) {
		String[] items = new String[max - min + 1];
		for (int i = 0; i < items.length; i++) {
			// min 1, max 12 with "%02d" give "01" to "12".
			items[i] = String.format(format, min + i);
		}
		return items;
	}
}
