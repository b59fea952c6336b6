/*
 * Plain bean of two strings, each null until set; the reward is kept as text, so it must be parsed
 * before any arithmetic.
 */
package com.rd.motherbaby.vo;

/**
 * A help request shown on the home banner (helpDataList); offerReward is a number as text.
 */
public class HelpDataInfo {

	private String helpTitle;
	private String offerReward;

	public String getHelpTitle() {
		return helpTitle;
	}

	public void setHelpTitle(String helpTitle) {
		this.helpTitle = helpTitle;
	}

	public String getOfferReward() {
		return offerReward;
	}

	public void setOfferReward(String offerReward) {
		this.offerReward = offerReward;
	}
}
