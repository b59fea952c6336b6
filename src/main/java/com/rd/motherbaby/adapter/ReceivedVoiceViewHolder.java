/*
 * Holds the views of a received voice row for ChatMessageAdapter.getView, including the unread dot
 * and the voice icon whose tap starts playback.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

public final class ReceivedVoiceViewHolder {
    final ChatMessageAdapter adapter;
    public RoundedImageView avatar;
    public TextView time;
    public ImageView unreadIcon;
    public TextView duration;
    public ImageView voiceIcon;

    public ReceivedVoiceViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
