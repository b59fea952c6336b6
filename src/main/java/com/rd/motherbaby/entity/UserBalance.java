/*
 * Holds a user's balance amounts and account status as read from JSON through Gson field names,
 * and lets Android pass it between components as a Parcelable. The nested Status.Parser turns the
 * server's one-letter status codes into enum values. writeToParcel and CREATOR must handle the
 * four fields in the same order: three doubles, then the status.
 */
package com.rd.motherbaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.jaltatia.mobile.leviathan.business.annotation.BusinessEntity;

import java.lang.reflect.Type;

@BusinessEntity(requestCode = "INTER00039")
public class UserBalance implements Parcelable{
	
	/**账户余额*/
	@SerializedName("totalAmount")
	public double totalAmount;
	
	/**冻结金额*/
	@SerializedName("freezeAmount")
	public double freezeAmount;
	
	/**可用金额*/
	@SerializedName("ableAmount")
	public double ableAmount;
	
	/**
	 * Can be null, for example when the JSON value is null or, if Status.Parser is used, when the
	 * code is not one of the three it knows.
	 */
	@SerializedName("status")
	public Status status;

	/**
	 * 用户余额状态
	 * <p/>
	 * [A：启用，B:禁用，P：待启用]
	 *
	 */
	public enum Status {
		Enabled, 		//启用
		Disabled,		//禁用
		Invalid;		//待启用

		/**
		 * Maps "A" to Enabled, "B" to Disabled and "P" to Invalid. A JSON null or any other string
		 * gives null rather than throwing.
		 */
		public static class Parser implements JsonDeserializer<Status> {
			
			@Override
			public Status deserialize(JsonElement json, Type typeOfT,
					JsonDeserializationContext context) throws JsonParseException {
				if (json.isJsonNull()) return null;
				Status orderStatus = null;
				String value = json.getAsString();
				if("A".equals(value)) orderStatus = Status.Enabled;
				else if("B".equals(value)) orderStatus = Status.Disabled;
				else if("P".equals(value)) orderStatus = Status.Invalid;
				return orderStatus;
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match createFromParcel exactly, because a Parcel is read back by
		// position, not by name.
		dest.writeDouble(totalAmount);
		dest.writeDouble(freezeAmount);
		dest.writeDouble(ableAmount);
		// Enums are Serializable, so the status can be written this way. A null status is written
		// as null and read back as null.
		dest.writeSerializable(status);
	}
	
	public static final Creator<UserBalance> CREATOR = new Creator<UserBalance>() {
		
		@Override
		public UserBalance[] newArray(int size) {
			return new UserBalance[size];
		}
		
		@Override
		public UserBalance createFromParcel(Parcel source) {
			UserBalance userBalance = new UserBalance();
			userBalance.totalAmount = source.readDouble();
			userBalance.freezeAmount = source.readDouble();
			userBalance.ableAmount = source.readDouble();
			// The cast matches what writeToParcel stored: a Status or null.
			userBalance.status = (Status)source.readSerializable();
			return userBalance;
		}
	};
}
