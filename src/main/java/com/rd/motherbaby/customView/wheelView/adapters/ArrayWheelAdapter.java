/*
 * Feeds WheelView one TextView per array item. Real and blank slots are built or reused through
 * getEmptyItem, so they share one look. getItemsCount bounds the indices WheelView asks for.
 */
package com.rd.motherbaby.customView.wheelView.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each item of the array as a line of text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context context;
	private final T[] items;
	private final DataSetObservable observers = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Reset first, then filled, so a reused view keeps nothing from its previous item; index
		// must be within the array.
		TextView view = getEmptyItem(convertView, parent);
		view.setText(items[index].toString());
		return view;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public TextView getEmptyItem(View convertView, ViewGroup parent) {
		// Only a TextView is reused; any other view is replaced by a new one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText("");
		view.setTextSize(18);
		view.setTextColor(Color.DKGRAY);
		view.setGravity(Gravity.CENTER);
		// Text size 18 is in scaled pixels and the padding is 10 pixels; together they set the
		// child height that WheelView drags by.
		view.setPadding(0, 10, 0, 10);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}
}
