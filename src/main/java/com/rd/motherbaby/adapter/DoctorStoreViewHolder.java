/*
 * Caches the child views of one item_doctor_store row. commitView and hintIcon also carry the
 * row's open or closed state, which DoctorStoreAdapter's click handlers read.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DoctorStoreViewHolder {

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
	TextView commitView;
	ImageView hintIcon;
}
