/*
 * Plain bean of three strings, each null until set: the category id, its shown name and the link
 * to its picture.
 */
package com.rd.motherbaby.vo;

/**
 * A news category (catList).
 */
public class CatInfo {

	private String catId;
	private String catName;
	private String catPicUrl;

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCatPicUrl() {
		return catPicUrl;
	}

	public void setCatPicUrl(String catPicUrl) {
		this.catPicUrl = catPicUrl;
	}
}
