/*
 * Package-private mutable record with no logic; its fields are accessed directly.
 */
package com.jaltatia.mobile.im;

/**
 * A message IMConversation2 has sent or parked, with its callback, send time and resend count.
 */
final class MessageObject {
	IMChatCallback callback;
	IMMessage message;
	long sentTime;
	int retryCount;
}
