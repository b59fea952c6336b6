/*
 * Carries the phone consultation orders across a Parcel. writeToParcel writes the whole list in
 * one writeList call, and CREATOR builds a new instance and reads the list back with
 * readArrayList, so the two methods must change together.
 */
package com.rd.motherbaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.mobile.leviathan.business.annotation.BusinessEntity;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;
import com.rd.motherbaby.enums.ConsumeType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A page of the user's phone consultation orders.
 */
@BusinessEntity(requestCode = RequestCode.QUESTION_LIST_TEL)
public class TelQuestionInfoList implements Parcelable {

	public List<TelQuestionInfo> orderList;

	/**
	 * Serializable because writeList stores each element that is not a Parcelable or another known
	 * type through Java serialization; without it, writing the list throws.
	 */
	public static class TelQuestionInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String orderStreamNum;

		public ConsumeType consumeType;

		public Date createTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(orderList);
	}

	public static final Creator<TelQuestionInfoList> CREATOR = new Creator<TelQuestionInfoList>() {

		@Override
		public TelQuestionInfoList createFromParcel(Parcel source) {
			TelQuestionInfoList list = new TelQuestionInfoList();
			list.orderList = source.readArrayList(TelQuestionInfo.class.getClassLoader());
			return list;
		}

		@Override
		public TelQuestionInfoList[] newArray(int size) {
			return new TelQuestionInfoList[size];
		}
	};
}
