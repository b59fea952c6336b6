/*
 * Caches the child views of one doc_home_item row for DoctorAdapter and keeps a reference to the
 * adapter that created it, passed in through the constructor.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DoctorViewHolder {
	public RelativeLayout container;
	public ImageView photo;
	public TextView doctorName;
	public TextView jobTitle;
	public TextView deptName;
	public TextView hospitalName;
	public TextView skillView;
	final DoctorAdapter adapter;

	public DoctorViewHolder(DoctorAdapter adapter) {
		this.adapter = adapter;
	}
}
