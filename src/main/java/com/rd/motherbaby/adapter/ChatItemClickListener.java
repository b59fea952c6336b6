/*
 * Callback that ChatMessageAdapter calls with a sent chat record whose failed icon was tapped.
 */
package com.rd.motherbaby.adapter;

import com.rd.motherbaby.im.consult.ChatRecord;

public interface ChatItemClickListener {
    void onMessageClick(ChatRecord chatRecord);
}
