/*
 * Callback interface that reports a pager page index together with whether that page is now
 * selected.
 */
package com.rd.motherbaby.impl;

/**
 * 传递当前是否选中viewpager
 */
public interface OnViewPagerSelectedListener {
	void onSelected(int index,boolean isSelected);
}
