/*
 * Callback receiving the MsgInfo of a tapped message list row.
 */
package com.rd.motherbaby.adapter;

import com.rd.motherbaby.vo.MsgInfo;

public interface MsgClickListener {
    /**
     * 消息item被点击
     * @param info
     */
    public void onMsgClicked(MsgInfo info);
}
