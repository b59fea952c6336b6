/*
 * Plain bean of eleven strings that can cross screens two ways. Serializable copies every field
 * through Java serialization. Parcelable goes through writeToParcel and CREATOR, which write and
 * read the same fields in one fixed order. Subclasses inherit both paths, but the Parcel path
 * covers only the fields declared here and CREATOR always builds a NewsInfo. So a subclass's own
 * fields survive serialization but not a Parcel.
 */
package com.rd.motherbaby.vo;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * An article, video or music item of a news list (newsList); contentType "M" is music.
 * Serializable for the "newsInfo" extra and the cached INTER00014 replies, Parcelable for the
 * "musicList" extra.
 */
public class NewsInfo implements Serializable, Parcelable {

	/**
	 * Fixed version id. Stored replies hold serialized instances, so keep it when adding fields;
	 * the new fields then read back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String newsId;
	private String newsTitle;
	private String newsDesc;
	private String newsContent;
	/**
	 * newsSourse and publishdate keep this spelling in their accessor names too; renaming a field
	 * also changes the serialized form.
	 */
	private String newsSourse;
	private String picUrl;
	private String publishdate;
	private String contentType;
	private String videoUrl;
	private String musicDesc;
	private String musicLength;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsDesc() {
		return newsDesc;
	}

	public void setNewsDesc(String newsDesc) {
		this.newsDesc = newsDesc;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getNewsSourse() {
		return newsSourse;
	}

	public void setNewsSourse(String newsSourse) {
		this.newsSourse = newsSourse;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getMusicDesc() {
		return musicDesc;
	}

	public void setMusicDesc(String musicDesc) {
		this.musicDesc = musicDesc;
	}

	public String getMusicLength() {
		return musicLength;
	}

	public void setMusicLength(String musicLength) {
		this.musicLength = musicLength;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the Parcel layout. createFromParcel reads in exactly this order, so a new
		// field must go at the same position in both.
		dest.writeString(newsId);
		dest.writeString(newsTitle);
		dest.writeString(newsDesc);
		dest.writeString(newsContent);
		dest.writeString(newsSourse);
		dest.writeString(picUrl);
		dest.writeString(publishdate);
		dest.writeString(contentType);
		dest.writeString(videoUrl);
		dest.writeString(musicDesc);
		dest.writeString(musicLength);
	}

	public static final Creator<NewsInfo> CREATOR = new Creator<NewsInfo>() {

		@Override
		public NewsInfo createFromParcel(Parcel source) {
			// Starts from the no-argument constructor and fills the private fields directly, one
			// readString for each writeString; a null that was written comes back as null.
			NewsInfo info = new NewsInfo();
			info.newsId = source.readString();
			info.newsTitle = source.readString();
			info.newsDesc = source.readString();
			info.newsContent = source.readString();
			info.newsSourse = source.readString();
			info.picUrl = source.readString();
			info.publishdate = source.readString();
			info.contentType = source.readString();
			info.videoUrl = source.readString();
			info.musicDesc = source.readString();
			info.musicLength = source.readString();
			return info;
		}

		@Override
		public NewsInfo[] newArray(int size) {
			return new NewsInfo[size];
		}
	};
}
