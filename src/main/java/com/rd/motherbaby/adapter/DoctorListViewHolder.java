/*
 * Holds the child views of one item_doctor row, so DoctorListAdapter can rebind a recycled row
 * without repeating view lookups.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DoctorListViewHolder {

	ImageView headIcon;
	ImageView msgIcon;
	ImageView telIcon;
	ImageView orderIcon;
	ImageView allianceIcon;
	LinearLayout skillLayout;
	TextView nameView;
	TextView stageView;
	TextView strongPointView;
	TextView hospitalView;
	TextView departmentView;
}
