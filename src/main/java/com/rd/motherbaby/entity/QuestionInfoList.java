/*
 * Carries a page of questions as a Parcelable; each QuestionInfo travels inside it by Java
 * serialization.
 */
package com.rd.motherbaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.mobile.leviathan.business.annotation.BusinessEntity;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;
import com.rd.motherbaby.enums.RobType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A page of the user's questions, the unfinished or the finished ones.
 */
@BusinessEntity(requestCode = {RequestCode.QUESTION_LIST_UNFINISH, RequestCode.QUESTION_LIST_FINISHED})
public class QuestionInfoList implements Parcelable {

	public List<QuestionInfo> askList;

	// Serializable so that writeList can store it; robType and createTime must stay serializable,
	// as an enum and a Date are.
	public static class QuestionInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String askId;

		public String age;

		public String preg;

		public String describe;

		public RobType robType;

		public Date createTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null list is written as null and read back as null.
		dest.writeList(askList);
	}

	public static final Creator<QuestionInfoList> CREATOR = new Creator<QuestionInfoList>() {

		@Override
		public QuestionInfoList createFromParcel(Parcel source) {
			QuestionInfoList list = new QuestionInfoList();
			// The class loader lets the parcel resolve QuestionInfo when reading.
			list.askList = source.readArrayList(QuestionInfo.class.getClassLoader());
			return list;
		}

		@Override
		public QuestionInfoList[] newArray(int size) {
			return new QuestionInfoList[size];
		}
	};
}
