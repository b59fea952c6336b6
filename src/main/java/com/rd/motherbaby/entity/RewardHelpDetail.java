/*
 * Carries one help request and its answering doctor as a Parcelable.
 */
package com.rd.motherbaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.mobile.leviathan.business.annotation.BusinessEntity;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;

import java.util.Date;

/**
 * A help request with the doctor who answered it.
 */
@BusinessEntity(requestCode = RequestCode.REWARD_DETAIL)
public class RewardHelpDetail implements Parcelable {

	public String desc;

	public double price;

	public Date helpDisableDate;

	public String docName;

	public String docJobTitle;

	public String docPicUrl;

	public String tel;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the same order that createFromParcel reads; price goes as a double.
		dest.writeString(desc);
		dest.writeDouble(price);
		// The date goes through serialization, so a null date reads back as null.
		dest.writeSerializable(helpDisableDate);
		dest.writeString(docName);
		dest.writeString(docJobTitle);
		dest.writeString(docPicUrl);
		dest.writeString(tel);
	}

	public static final Creator<RewardHelpDetail> CREATOR = new Creator<RewardHelpDetail>() {

		@Override
		public RewardHelpDetail createFromParcel(Parcel source) {
			RewardHelpDetail detail = new RewardHelpDetail();
			detail.desc = source.readString();
			detail.price = source.readDouble();
			detail.helpDisableDate = (Date) source.readSerializable();
			detail.docName = source.readString();
			detail.docJobTitle = source.readString();
			detail.docPicUrl = source.readString();
			detail.tel = source.readString();
			return detail;
		}

		@Override
		public RewardHelpDetail[] newArray(int size) {
			return new RewardHelpDetail[size];
		}
	};
}
