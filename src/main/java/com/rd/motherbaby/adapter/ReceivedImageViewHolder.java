/*
 * Holds the avatar, image and time views of a received image row; ChatMessageAdapter.getView fills
 * it and keeps it as the row's tag.
 */
package com.rd.motherbaby.adapter;

import android.widget.TextView;

import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

public final class ReceivedImageViewHolder {
    final ChatMessageAdapter adapter;
    public RoundedImageView avatar;
    public RoundedImageView image;
    public TextView time;

    public ReceivedImageViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
