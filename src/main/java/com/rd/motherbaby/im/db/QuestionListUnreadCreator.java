/*
 * Parcel factory that rebuilds a QuestionListUnread by reading order id, IM account, last message,
 * unread count and the serialized update date. Parcel reads are positional, so this sequence must
 * match the order in which the fields were written.
 */
package com.rd.motherbaby.im.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class QuestionListUnreadCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		QuestionListUnread consultData = new QuestionListUnread();
		consultData.orderId = source.readString();
		consultData.imAccount=source.readString();
		consultData.lastMessage=source.readString();
		consultData.unreadCount=source.readInt();
		consultData.updateDate = (Date)source.readSerializable();
		
		return consultData;
	}

	@Override
	public Object[] newArray(int size) {
		return new QuestionListUnread[size];
	}

}
