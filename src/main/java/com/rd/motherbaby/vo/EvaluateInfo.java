/*
 * Plain bean of four strings, each null until set: the reviewer's name, the reviewer's picture
 * link, the review text and its date as text.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

/**
 * A user's review of a doctor (commList). Serializable: INTER00019 replies are cached.
 */
public class EvaluateInfo implements Serializable {

	/**
	 * Kept fixed so stored instances still deserialize after compatible field changes; changing it
	 * makes older stored data unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	private String picUrl;
	private String content;
	private String commDate;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommDate() {
		return commDate;
	}

	public void setCommDate(String commDate) {
		this.commDate = commDate;
	}
}
