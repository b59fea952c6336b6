/*
 * Holds the four TextViews of one TiyanCodeAdapter row, so getView can take them from the row's
 * tag instead of searching the layout again.
 */
package com.rd.motherbaby.activity;

import android.widget.TextView;

final class ViewHolder {
	private ViewHolder(TiyanCodeAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	ViewHolder(TiyanCodeAdapter adapter, byte ignored) {
		this(adapter);
	}

	public TextView serviceName;
	public TextView status;
	public TextView endDate;
	public TextView originalPrice;
	
	final TiyanCodeAdapter adapter;
}
