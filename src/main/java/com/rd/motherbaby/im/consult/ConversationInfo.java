/*
 * Immutable value passed between screens by Java serialization. Every field is final and set only
 * by the constructor, so a different peer needs a new instance.
 */
package com.rd.motherbaby.im.consult;

import java.io.Serializable;

/**
 * The other side of one chat, handed to the chat screens as the "conversationInfo" extra: the
 * order it belongs to (none for a service provider), the peer's chat account, the name shown in
 * the title and the peer's avatar.
 */
public final class ConversationInfo implements Serializable {

	private final String orderId;

	private final String targetAccount;

	private final String doctorName;

	private final String avatarUrl;

	/**
	 * Stores the values as given, with no checks; any of them may be null.
	 */
	public ConversationInfo(String orderId, String targetAccount, String doctorName, String avatarUrl) {
		this.orderId = orderId;
		this.targetAccount = targetAccount;
		this.doctorName = doctorName;
		this.avatarUrl = avatarUrl;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getTargetAccount() {
		return targetAccount;
	}

	public final String getDoctorName() {
		return doctorName;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}
}
