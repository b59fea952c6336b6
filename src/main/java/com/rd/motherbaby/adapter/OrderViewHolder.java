/*
 * Caches the seven child views of one item_business_order_list row, so BusinessOrderAdapter can
 * rebind recycled rows without new lookups.
 */
package com.rd.motherbaby.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

final class OrderViewHolder {

	RoundedImageView image;

	TextView titleView;

	TextView priceView;

	TextView countView;

	TextView statusView;

	RelativeLayout infoLayout;

	TextView cancelView;
}
