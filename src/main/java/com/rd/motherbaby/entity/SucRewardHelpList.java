/*
 * Carries a page of the reward ranking as a Parcelable; each entry travels by Java serialization.
 */
package com.rd.motherbaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.mobile.leviathan.business.annotation.BusinessEntity;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A page of the ranking of rewarded help requests.
 */
@BusinessEntity(requestCode = RequestCode.REWARD_TOP_LIST)
public class SucRewardHelpList implements Parcelable {

	public List<SucRewardHelp> helpList;

	/**
	 * Serializable so that writeList can store it; reward is a double and createDate is a Date.
	 */
	public static class SucRewardHelp implements Serializable {

		private static final long serialVersionUID = 1L;

		public String summary;

		public double reward;

		public Date createDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(helpList);
	}

	public static final Creator<SucRewardHelpList> CREATOR = new Creator<SucRewardHelpList>() {

		@Override
		public SucRewardHelpList createFromParcel(Parcel source) {
			SucRewardHelpList list = new SucRewardHelpList();
			// A null list reads back as null; the class loader resolves SucRewardHelp.
			list.helpList = source.readArrayList(SucRewardHelp.class.getClassLoader());
			return list;
		}

		@Override
		public SucRewardHelpList[] newArray(int size) {
			return new SucRewardHelpList[size];
		}
	};
}
