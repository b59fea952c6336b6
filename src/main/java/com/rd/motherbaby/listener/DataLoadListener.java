/*
 * Single-method callback, so it can be given as a lambda or an anonymous class.
 */
package com.rd.motherbaby.listener;

/**
 * A page of a tabbed pager that loads its data when its tab is selected; first is true on the
 * first selection.
 */
public interface DataLoadListener {
	void loadData(boolean first);
}
