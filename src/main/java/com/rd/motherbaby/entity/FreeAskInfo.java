/*
 * Carries a question-post reply between components as a Parcelable and is tagged with the FREE_ASK
 * request code.
 */
package com.rd.motherbaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.mobile.leviathan.business.annotation.BusinessEntity;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;

/**
 * The reply to posting a free question: createResult "SUCC" or "REPEAT", and the new question's id.
 */
@BusinessEntity(requestCode = RequestCode.FREE_ASK)
public class FreeAskInfo implements Parcelable {

	public String createResult;

	public String askId;

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the order that createFromParcel reads; changing one order without the other
		// swaps the values.
		dest.writeString(createResult);
		dest.writeString(askId);
	}

	public static final Creator<FreeAskInfo> CREATOR = new Creator<FreeAskInfo>() {

		@Override
		public FreeAskInfo createFromParcel(Parcel source) {
			FreeAskInfo info = new FreeAskInfo();
			info.createResult = source.readString();
			info.askId = source.readString();
			return info;
		}

		@Override
		public FreeAskInfo[] newArray(int size) {
			return new FreeAskInfo[size];
		}
	};
}
