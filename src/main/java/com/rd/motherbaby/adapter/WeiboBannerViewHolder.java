/*
 * Holds a WeiboBannerAdapter page's image, progress bar and container, kept in the view tag.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class WeiboBannerViewHolder {

    ImageView image;
    RelativeLayout container;
    ProgressBar progress;
}
