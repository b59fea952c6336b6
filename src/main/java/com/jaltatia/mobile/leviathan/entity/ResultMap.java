/*
 * String-to-string HashMap that can travel in a Parcel, written as its size followed by key and
 * value pairs.
 */
package com.jaltatia.mobile.leviathan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The data of a reply whose reqCode has no registered type: each value in its string form.
 */
public class ResultMap extends HashMap<String, String> implements Parcelable {

	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<ResultMap> CREATOR = new Parcelable.Creator<ResultMap>() {

		@Override
		public ResultMap createFromParcel(Parcel source) {
			ResultMap map = new ResultMap();
			// Reads the count that writeToParcel wrote first, then that many key-value pairs in
			// the same order; for example, size 2 gives two put calls, and 0 gives an empty map.
			for (int i = source.readInt(); i > 0; i--) {
				map.put(source.readString(), source.readString());
			}
			return map;
		}

		@Override
		public ResultMap[] newArray(int size) {
			return new ResultMap[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(size());
		for (Map.Entry<String, String> entry : entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
	}
}
