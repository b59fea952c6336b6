/*
 * Holds the item array and the width hint that WheelView reads directly through the
 * package-private fields; the array is kept as passed in.
 */
package com.rd.motherbaby.customView.jiyiji;

/**
 * The items of a wheel, shown as their text.
 */
public class ArrayWheelAdapter<T> {

	final T[] items;
	/** The widest item in characters, or -1 to let the wheel measure its items. */
	final int maxLength;

	public ArrayWheelAdapter(T[] items) {
		this(items, -1);
	}

	public ArrayWheelAdapter(T[] items, int maxLength) {
		this.items = items;
		this.maxLength = maxLength;
	}
}
