/*
 * Parcel factory for UserLoginInfo. It reads uid, userId, loginType and the serialized updateDate
 * in the order writeToParcel writes them, so changing only one side would put values into the
 * wrong fields.
 */
package com.rd.motherbaby.im.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class UserLoginInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		UserLoginInfo userInfoDB = new UserLoginInfo();
		userInfoDB.uid = source.readString();
		userInfoDB.userId = source.readString();
		userInfoDB.loginType = source.readString();
		userInfoDB.updateDate = (Date)source.readSerializable();
		
		return userInfoDB;
	}

	@Override
	public Object[] newArray(int size) {
		return new UserLoginInfo[size];
	}

}
