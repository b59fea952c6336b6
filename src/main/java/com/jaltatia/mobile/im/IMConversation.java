/*
 * Public contract for one conversation: bind it to a Smack Chat, send with a callback, and page,
 * remove or clear its stored messages.
 */
package com.jaltatia.mobile.im;

import android.content.Context;

import java.util.List;

import org.jivesoftware.smack.Chat;

/**
 * A chat with one participant, got from IMChatManager.getConversation2. BaseConversation is its
 * base implementation.
 */
public interface IMConversation {

	void setChat(Chat chat, Context context);

	String getJID();

	void sendMessage(IMMessage message, IMChatCallback callback);

	List<IMMessage> getAllMessages();

	List<IMMessage> loadMoreMessageFromDB(int pktId, int limit);

	void removeMessage(String pktId);

	void clearAllMessages();

	void close();

	boolean isSendingMessage();
}
