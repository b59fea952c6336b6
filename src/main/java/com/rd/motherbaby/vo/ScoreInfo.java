/*
 * Holds one score record as three strings set and read through plain accessors; nothing is parsed
 * or checked, so a value may be any text or null.
 */
package com.rd.motherbaby.vo;

public class ScoreInfo {
	private String scoreTime;// 积分时间

	private String getType;// 获得类型

	private String scoreVal;// 积分　

	public String getScoreTime() {
		return scoreTime;
	}

	public void setScoreTime(String scoreTime) {
		this.scoreTime = scoreTime;
	}

	public String getGetType() {
		return getType;
	}

	public void setGetType(String getType) {
		this.getType = getType;
	}

	public String getScoreVal() {
		return scoreVal;
	}

	public void setScoreVal(String scoreVal) {
		this.scoreVal = scoreVal;
	}

}
