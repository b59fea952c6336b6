/*
 * Adds only musicSize. Parcel writing and reading are inherited from NewsInfo and cover only
 * NewsInfo's fields.
 */
package com.rd.motherbaby.vo;

/**
 * A collected news item: the fields of a news list item (the same newsList) and the size of a
 * collected piece of music.
 */
public class FavoriteInfo extends NewsInfo {

	private String musicSize;

	public String getMusicSize() {
		return musicSize;
	}

	public void setMusicSize(String musicSize) {
		this.musicSize = musicSize;
	}
}
