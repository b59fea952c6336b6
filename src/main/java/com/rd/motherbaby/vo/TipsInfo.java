/*
 * Holds the text of one daily tip, set from the reply and read back unchanged.
 */
package com.rd.motherbaby.vo;

/**
 * The tip of the day (tipsInfo).
 */
public class TipsInfo {

	private String tipsContent;

	public String getTipsContent() {
		return tipsContent;
	}

	public void setTipsContent(String tipsContent) {
		this.tipsContent = tipsContent;
	}
}
