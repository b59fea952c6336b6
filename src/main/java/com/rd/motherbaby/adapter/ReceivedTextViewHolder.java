/*
 * Holds the avatar, time and content views of a received text row, created and filled by
 * ChatMessageAdapter.getView.
 */
package com.rd.motherbaby.adapter;

import android.widget.TextView;

import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

public final class ReceivedTextViewHolder {
    final ChatMessageAdapter adapter;
    public RoundedImageView avatar;
    public TextView time;
    public TextView content;

    public ReceivedTextViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
