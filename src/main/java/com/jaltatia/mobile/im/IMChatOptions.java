/*
 * Package-private options holder; no setter exists, so notification stays enabled.
 */
package com.jaltatia.mobile.im;

/**
 * Options of the chat library: notification of new messages is on.
 */
final class IMChatOptions {
	private boolean mNotificationEnable = true;

	boolean isNotificationEnable() {
		return mNotificationEnable;
	}
}
