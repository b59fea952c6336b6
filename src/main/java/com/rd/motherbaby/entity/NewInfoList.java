/*
 * Wraps the news list of one reply; the list is null until set.
 */
package com.rd.motherbaby.entity;

import com.rd.motherbaby.vo.NewsInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of news items (INTER00014). Serializable: these replies are cached.
 */
public class NewInfoList implements Serializable {

	/**
	 * Fixed, so stored pages read back across compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private List<NewsInfo> newsList;

	public List<NewsInfo> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsInfo> newsList) {
		this.newsList = newsList;
	}
}
