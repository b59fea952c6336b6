/*
 * Contract a wheel widget uses to get its item count, a view per index (reusing convertView when
 * given), an empty filler view, and data-change observer registration.
 */
package com.rd.motherbaby.customView.wheelView.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    public View getItem(int index, View convertView, ViewGroup parent);

    public int getItemsCount();

    public View getEmptyItem(View convertView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
