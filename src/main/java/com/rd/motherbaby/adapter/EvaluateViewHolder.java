/*
 * Holds one review row's avatar and text views, kept in the row tag by EvaluateAdapter.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class EvaluateViewHolder {
    ImageView avatarView;
    TextView nameView, contentView, dateView;
}
