/*
 * Builds the number texts once in the constructor and passes them to ArrayWheelAdapter with no
 * width hint.
 */
package com.rd.motherbaby.customView.jiyiji;

/**
 * The numbers from min to max, both included, each written with the format when one is given.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

	public NumericWheelAdapter(int min, int max) {
		this(min, max, null);
	}

	public NumericWheelAdapter(int min, int max, String format) {
		super(numbers(min, max, format));
	}

	private static String[] numbers(int min, int max, String format) {
		// The array has max - min + 1 entries: min 1 and max 12 give 12 items, and 5 becomes "5"
		// without a format or "05" with "%02d".
		String[] items = new String[max - min + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = format == null ? String.valueOf(min + i) : String.format(format, min + i);
		}
		return items;
	}
}
