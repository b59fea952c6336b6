/*
 * Callback contract that hands each received chat message detail to an implementer.
 */
package com.rd.motherbaby.im.model;

public interface MessageInterface {

	public  void onMsgReceiver(IMChatMsgDetail msgDetail);
}
