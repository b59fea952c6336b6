/*
 * Exposes AbsListView.OnScrollListener under this package and adds no methods of its own.
 */
package com.rd.motherbaby.customView;

import android.widget.AbsListView;

public interface ListScrollListener extends AbsListView.OnScrollListener {
	
}
