/*
 * Plain holder for one row's views: a rounded image, an icon, five text views and a container, all
 * package-private.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

final class RoundedItemHolder {
    
    RoundedImageView image;
    ImageView icon;
    TextView notice;
    TextView title;
    TextView content;
    TextView source;
    TextView date;
    RelativeLayout container;
    
}
