/*
 * Caches the three child views of a category row, so CatAdapter can rebind a recycled view without
 * new lookups.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CatViewHolder {

	RelativeLayout container;

	ImageView image;

	TextView nameView;
}
