/*
 * Observer callbacks for chat changes: a session's name or avatar path, an expert id, a count,
 * sent or received messages, and the chat screen closing.
 */
package com.rd.motherbaby.observer;

public interface ChatActionListener {
	public void onNameChanged(String sessionId);	//会话名改变
	public void onCodeChanged(int expertId);	//专家id改变
	public void onCountChanged(int count);
	public void onPathChanged(String sessionId);	//会话头像改变
	public void onMessageSent(String sessionId);		//有消息发送
	public void onMessageReceived(String sessionId);	//收到消息
	public void onClosed();		//聊天界面关闭
}
