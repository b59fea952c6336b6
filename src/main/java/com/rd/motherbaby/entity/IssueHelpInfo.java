/*
 * A Parcelable for the ISSUE_HELP reply, with no fields of its own.
 */
package com.rd.motherbaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.mobile.leviathan.business.annotation.BusinessEntity;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;

/**
 * The reply to posting a reward help request; no caller reads a field of it.
 */
@BusinessEntity(requestCode = RequestCode.ISSUE_HELP)
public class IssueHelpInfo implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, which matches createFromParcel: it reads nothing and returns a new object.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<IssueHelpInfo> CREATOR = new Creator<IssueHelpInfo>() {

		@Override
		public IssueHelpInfo createFromParcel(Parcel source) {
			return new IssueHelpInfo();
		}

		@Override
		public IssueHelpInfo[] newArray(int size) {
			return new IssueHelpInfo[size];
		}
	};
}
