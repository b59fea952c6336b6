/*
 * Carries a page of the user's help requests as a Parcelable list of RewardHelp, each parcelled
 * through its own CREATOR. HelpStatus turns the number the server sends into a constant by
 * position through its Gson Parser. It also gives each state a display string.
 */
package com.rd.motherbaby.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.jaltatia.mobile.leviathan.business.annotation.BusinessEntity;
import com.rd.motherbaby.R;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A page of the user's reward help requests.
 */
@BusinessEntity(requestCode = RequestCode.MY_REWARD_LIST)
public class RewardHelpList implements Parcelable {

	public List<RewardHelp> helpList;

	/**
	 * One help request; Parcelable for the "reward_help_data" extra.
	 */
	public static class RewardHelp implements Parcelable {

		public String id;

		public String describe;

		public double price;

		/**
		 * Null when the JSON value is null.
		 */
		public HelpStatus status;

		/**
		 * The state of a help request; the server sends the ordinal.
		 */
		public enum HelpStatus {
			/**
			 * A constant's position is its number on the wire: 0 is Waiting and 1 is Answered.
			 * Reordering or inserting constants changes what each number means.
			 */
			Waiting,	// 等待医生解答
			Answered,	// 医生已解答，待采纳付款
			Rewarded,	// 已采纳付款
			Expired;	// 已过期

			/**
			 * Rewarded shares the help_success text; Expired falls to the default branch.
			 */
			public String getStringRes(Context context) {
				int res;
				switch (this) {
				case Waiting:
					res = R.string.reward_status_waiting;
					break;
				case Answered:
					res = R.string.reward_status_answered;
					break;
				case Rewarded:
					res = R.string.help_success;
					break;
				default:
					res = R.string.reward_status_expired;
					break;
				}
				return context.getString(res);
			}

			/**
			 * JSON null gives null; a number outside 0 to 3 throws.
			 */
			public static class Parser implements JsonDeserializer<HelpStatus> {
				@Override
				public HelpStatus deserialize(JsonElement json, Type typeOfT,
						JsonDeserializationContext context) throws JsonParseException {
					// Indexes values() by the number, so 2 gives Rewarded.
					return json.isJsonNull() ? null : values()[json.getAsInt()];
				}
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(describe);
			dest.writeDouble(price);
			// An enum serializes by name, so status reads back as the same constant, and null
			// stays null.
			dest.writeSerializable(status);
		}

		public static final Creator<RewardHelp> CREATOR = new Creator<RewardHelp>() {

			@Override
			public RewardHelp createFromParcel(Parcel source) {
				RewardHelp help = new RewardHelp();
				help.id = source.readString();
				help.describe = source.readString();
				help.price = source.readDouble();
				help.status = (HelpStatus) source.readSerializable();
				return help;
			}

			@Override
			public RewardHelp[] newArray(int size) {
				return new RewardHelp[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each RewardHelp is written by its own writeToParcel and read back through
		// RewardHelp.CREATOR, which keeps both ends in step.
		dest.writeTypedList(helpList);
	}

	public static final Creator<RewardHelpList> CREATOR = new Creator<RewardHelpList>() {

		@Override
		public RewardHelpList createFromParcel(Parcel source) {
			RewardHelpList list = new RewardHelpList();
			list.helpList = source.createTypedArrayList(RewardHelp.CREATOR);
			return list;
		}

		@Override
		public RewardHelpList[] newArray(int size) {
			return new RewardHelpList[size];
		}
	};
}
