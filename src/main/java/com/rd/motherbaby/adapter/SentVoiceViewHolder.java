/*
 * Holds a sent voice row's views for ChatMessageAdapter.getView, combining the send-status icon
 * and progress bar with the duration text and the voice icon that plays the clip.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

public final class SentVoiceViewHolder {
    final ChatMessageAdapter adapter;
    public RoundedImageView avatar;
    public TextView time;
    public ProgressBar progress;
    public ImageView failedIcon;
    public TextView duration;
    public ImageView voiceIcon;

    public SentVoiceViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
