/*
 * Wraps a base item adapter so that an empty list shows one placeholder row instead of nothing.
 * While the empty item is enabled and the base count is zero or less, getCount reports 1 and
 * getItemViewType reports type 1. In that case getView, newView and formatViewData route the row
 * to the empty hooks; otherwise they defer to the base adapter and the non-empty hooks. The
 * routing methods are final, so subclasses customise rows only through the abstract hooks and
 * onClick.
 */
package com.rd.motherbaby.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;

import java.util.List;

/**
 * 显示Empty Item Adapter
 * 
 * @param <T>
 */
public abstract class EmptyItemAdapter<T> extends BaseItemAdapter<T> implements View.OnClickListener {

	private static final int EMPTY_ITEM_TYPE = 1;

	private int mEmptyLayoutId;
	private boolean mEmptyItemEnabled = true;

	public EmptyItemAdapter(List<T> objects, int layoutNormal, int layoutEmpty) {
		super(objects, layoutNormal);

		mEmptyLayoutId = layoutEmpty;
		// Passes the empty layout to the base under view type 1.
		addViewType(EMPTY_ITEM_TYPE, mEmptyLayoutId);
	}

	public void setEmptyItemEnabled(boolean enable) {
		mEmptyItemEnabled = enable;
	}

	public boolean isEmptyShowing() {
		// True only when the empty item is enabled and there are no real items; for example, an
		// empty list gives a base count of 0 and a getCount of 1.
		return mEmptyItemEnabled && super.getCount() == 0 && getCount() == 1;
	}

	@SuppressWarnings("unused")
	@Override
	protected final View newView(int position, T object, ViewGroup parent) {
		View convertView = super.newView(position, object, parent);
		if (isEmptyItemType(position)) {
			emptyViewCreated(position, convertView, object);
		} else {
			nonEmptyViewCreated(position, convertView, object);
		}
		return convertView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (isEmptyItemType(position)) {
			// The placeholder is created once with a null item and then reused as is; it gets this
			// adapter as its click listener and is disabled but focusable.
			if (convertView == null) {
				convertView = newView(position, null, parent);
				convertView.setOnClickListener(this);
				convertView.setEnabled(false);
				convertView.setFocusable(true);
				convertView.setFocusableInTouchMode(true);
			}
		} else {
			convertView = super.getView(position, convertView, parent);
		}
		return convertView;
	}

	@SuppressWarnings("unused")
	@Override
	protected final void formatViewData(int position, View convertView, T object) {
		if (!isEmptyItemType(position)) {
			formatNonEmptyViewData(position, convertView, object);
		} else {
			formatEmptyViewData(position, convertView, object);
		}
	}

	/**
	 * Count without the placeholder: an empty list returns 0 here while getCount returns 1.
	 */
	public final int getRealCount() {
		return super.getCount();
	}

	@Override
	public final int getCount() {
		return mEmptyItemEnabled && super.getCount() <= 0 ? 1 : super.getCount();
	}

	@Override
	public final int getItemViewType(int position) {
		return mEmptyItemEnabled && super.getCount() <= 0 ? EMPTY_ITEM_TYPE : super.getItemViewType(position);
	}

	protected final boolean isEmptyItemType(int position) {
		return mEmptyItemEnabled && getItemViewType(position) == EMPTY_ITEM_TYPE;
	}

	@Override
	public void onClick(View v) {
	}

	protected abstract void nonEmptyViewCreated(int position, View convertView, T object);

	protected abstract void emptyViewCreated(int position, View convertView, T object);

	protected abstract void formatNonEmptyViewData(int position, View convertView, T object);

	protected void formatEmptyViewData(int position, View convertView, T object) {
	}

}
