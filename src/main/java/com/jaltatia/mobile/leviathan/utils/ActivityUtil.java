/*
 * List helpers that look past header and footer wrapping to the adapter the app set.
 */
package com.jaltatia.mobile.leviathan.utils;

import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.WrapperListAdapter;

public class ActivityUtil {

	/**
	 * The list's own adapter, unwrapped from the one a ListView makes for its headers and footers.
	 */
	public static Adapter getRealAdapter(AbsListView listView) {
		Adapter adapter = listView.getAdapter();
		// A ListView with headers or footers wraps the app's adapter in a WrapperListAdapter;
		// other adapters pass through unchanged.
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	/**
	 * The number of rows the list's own adapter holds, headers and footers left out.
	 */
	public static int getContentCount(AbsListView listView) {
		Adapter adapter = getRealAdapter(listView);
		// A list with no adapter counts as 0 rows.
		return adapter == null ? 0 : adapter.getCount();
	}
}
