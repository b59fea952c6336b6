package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Child views of one banner page: the picture, the progress shown until it loads, and its name.
 */
final class LoadingHolder {
    ImageView icon;
    ProgressBar progress;
    TextView label;
}
