/*
 * Wraps a caller's IXListViewListener in a FlowStateListener and hands it to MyListView:
 * onFlowStart becomes onRefresh and onFlowEnd becomes onLoadMore. setFooterPadding reaches
 * MyListView's footerView directly.
 */
package com.jaltatia.mobile.leviathan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;

/**
 * A pull-to-refresh list: MyListView's header and footer, told through IXListViewListener.
 */
public class SingleColumnListView extends MyListView {

	public SingleColumnListView(Context context) {
		super(context);
	}

	public SingleColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A pull down past the header calls onRefresh; a pull up past the footer, or a click on it,
	 * calls onLoadMore.
	 */
	public void setXListViewListener(final IXListViewListener listener) {
		// A null listener is passed on as null instead of being wrapped, so the wrapper always has
		// a target.
		setListener(listener == null ? null : new FlowStateListener() {
			@Override
			public void onFlowStart() {
				listener.onRefresh();
			}

			@Override
			public void onFlowEnd() {
				listener.onLoadMore();
			}
		});
	}

	public void setFooterPadding(int left, int top, int right, int bottom) {
		// Padding is in pixels, as View.setPadding takes it.
		footerView.setPadding(left, top, right, bottom);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
