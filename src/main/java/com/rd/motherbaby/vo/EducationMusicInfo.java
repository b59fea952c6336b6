/*
 * Plain bean of five strings that also crosses a Parcel field by field. writeToParcel writes the
 * fields in a fixed order, and CREATOR reads them back in that same order into a new instance. A
 * new field must be added at the same place in both.
 */
package com.rd.motherbaby.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A piece of music for the unborn baby (musicInfoList). Parcelable for the "mainMusicList" and
 * "favoriteMusicList" extras.
 */
public class EducationMusicInfo implements Parcelable {

	private String musicId;
	private String musicTitle;
	private String musicOverview;
	private String musicUrl;
	private String musicSize;

	public String getMusicId() {
		return musicId;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	public String getMusicTitle() {
		return musicTitle;
	}

	public void setMusicTitle(String musicTitle) {
		this.musicTitle = musicTitle;
	}

	public String getMusicOverview() {
		return musicOverview;
	}

	public void setMusicOverview(String musicOverview) {
		this.musicOverview = musicOverview;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}

	public void setMusicSize(String musicSize) {
		this.musicSize = musicSize;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the Parcel layout. readString returns values in write order, so swapping
		// two lines here swaps those fields on the receiving side. Null strings survive the trip
		// as null.
		dest.writeString(musicId);
		dest.writeString(musicTitle);
		dest.writeString(musicOverview);
		dest.writeString(musicUrl);
		dest.writeString(musicSize);
	}

	public static final Creator<EducationMusicInfo> CREATOR = new Creator<EducationMusicInfo>() {

		@Override
		public EducationMusicInfo createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor, then assigns the private fields directly,
			// which the nested class is allowed to do.
			EducationMusicInfo info = new EducationMusicInfo();
			info.musicId = source.readString();
			info.musicTitle = source.readString();
			info.musicOverview = source.readString();
			info.musicUrl = source.readString();
			info.musicSize = source.readString();
			return info;
		}

		@Override
		public EducationMusicInfo[] newArray(int size) {
			return new EducationMusicInfo[size];
		}
	};
}
