/*
 * Caches the views NewsInfoAdapter finds in an inflated row, stored on the row with setTag so
 * recycled rows skip the lookups.
 */
package com.rd.motherbaby.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

final class NewsInfoViewHolder {
    RelativeLayout container;
    TextView title;
    TextView publishDate;
    TextView content;
    TextView source;
    RoundedImageView image;
    LinearLayout timeLayout;
}
