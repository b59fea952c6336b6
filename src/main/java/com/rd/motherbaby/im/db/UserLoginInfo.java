/*
 * Login record for a user. It is persisted through the DatabaseTable and DatabaseColumn
 * annotations into the UserInfoDB table, with uid and user_id indexed, and it can be passed
 * between Android components as a Parcelable. writeToParcel emits uid, userId, loginType and then
 * updateDate, the same order in which UserLoginInfoCreator reads them back.
 */
package com.rd.motherbaby.im.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.mobile.leviathan.database.BaseDAOHelper;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseColumn;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseIndex;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseTable;

import java.util.Date;

@DatabaseTable(name="UserInfoDB")
public class UserLoginInfo implements Parcelable {

	@DatabaseColumn(name="uid")
	@DatabaseIndex
	public String uid;
	
	@DatabaseColumn(name="user_id")
	@DatabaseIndex
	public String userId;
	
	@DatabaseColumn(name="login_type")
	public String loginType;
	
	@DatabaseColumn(name="update_date")
	public Date updateDate;

	public static final Parcelable.Creator<UserLoginInfo> CREATOR = new UserLoginInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uid);
		dest.writeString(this.userId);
		dest.writeString(this.loginType);
		dest.writeSerializable(this.updateDate);
		
	}

	public static class UserLoginInfoHelper extends BaseDAOHelper<UserLoginInfo> {

		public UserLoginInfoHelper(Context context) {
			// Passes the same table name as the @DatabaseTable annotation, together with schema
			// version 5.
			super(context, "UserInfoDB", 5, UserLoginInfo.class);
		}

	}

}
