/*
 * Holds a sent text row's views for ChatMessageAdapter.getView; the failed icon and progress bar
 * show the send status, and a tap on the failed icon starts a retry.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

public final class SentTextViewHolder {
    final ChatMessageAdapter adapter;
    public RoundedImageView avatar;
    public TextView time;
    public TextView content;
    public ImageView failedIcon;
    public ProgressBar progress;

    public SentTextViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

}
