/*
 * Holds a sent image row's views for ChatMessageAdapter.getView; the failed icon and progress bar
 * show the record's send status, and the image opens full size.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

public final class SentImageViewHolder {
    final ChatMessageAdapter adapter;
    public RoundedImageView avatar;
    public RoundedImageView image;
    public TextView time;
    public ImageView failedIcon;
    public ProgressBar progress;


    public SentImageViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

}
