/*
 * Adapter base that maps each view type to a layout, inflating new rows from it and handing row
 * binding to formatViewData.
 */
package com.jaltatia.mobile.leviathan.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Item adapter whose rows are inflated from a layout per view type (type 0 is the constructor's
 * layout); subclasses fill a row in formatViewData.
 */
public abstract class BaseItemAdapter<T> extends BaseItemViewTypeAdapter<T> {

	/**
	 * View type to layout. InjectUtil puts an @InjectLayout id here as type 0.
	 */
	protected SparseIntArray mViewTypeArr = new SparseIntArray();

	public BaseItemAdapter(List<T> items, int layoutResId) {
		super(items);
		mViewTypeArr.put(0, layoutResId);
	}

	public void addViewType(int viewType, int layoutResId) {
		mViewTypeArr.put(viewType, layoutResId);
	}

	@Override
	public int getViewTypeCount() {
		// The ListView contract needs getItemViewType to stay within 0 to count-1, so register
		// types as consecutive numbers from 0; adding type 1 makes the count 2.
		return mViewTypeArr.size();
	}

	@Override
	protected View newView(int position, T item, ViewGroup parent) {
		// A type with no registered layout yields 0 from SparseIntArray.get, and inflating
		// resource 0 fails.
		return LayoutInflater.from(parent.getContext()).inflate(mViewTypeArr.get(getItemViewType(position)), parent, false);
	}

	@Override
	protected final void formatView(int position, View convertView, T item) {
		formatViewData(position, convertView, item);
	}

	protected abstract void formatViewData(int position, View convertView, T item);
}
