/*
 * Caches the child views of one news row, so NewsAdapter finds them once per inflated view.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class NewsHolder {
    RelativeLayout newsInfoLayout;
    ImageView newsImage;
    TextView newsTitle;
    TextView newsDate;
    LinearLayout timeSourceLayout;
    TextView musicLengthText;
}
