/*
 * Plain bean of eleven strings, each null until its setter runs. It covers the profile (user name,
 * nick name, age, picture link, pregnancy stage), the counters (total score, consultation count)
 * and the wallet (amount, usable and frozen amounts, and its status). Nothing here ties the three
 * amounts together, so no sum is checked.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

/**
 * The user's profile and wallet (INTER00020). Serializable: it travels in the "personals" extra.
 */
public class PersonalInfo implements Serializable {

	/**
	 * Fixed version id; keep it when adding fields so a serialized profile still reads, with the
	 * new fields null.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	private String nickName;
	private String age;
	private String picUrl;
	private String pregStage;
	private String totalScore;
	private String consulCount;
	/**
	 * The amounts are text. For example, subtracting "2.00" from "10.50" needs both parsed into
	 * numbers first.
	 */
	private String amount;
	private String ableAmount;
	private String freezeAmount;
	private String amountSts;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPregStage() {
		return pregStage;
	}

	public void setPregStage(String pregStage) {
		this.pregStage = pregStage;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getConsulCount() {
		return consulCount;
	}

	public void setConsulCount(String consulCount) {
		this.consulCount = consulCount;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAbleAmount() {
		return ableAmount;
	}

	public void setAbleAmount(String ableAmount) {
		this.ableAmount = ableAmount;
	}

	public String getFreezeAmount() {
		return freezeAmount;
	}

	public void setFreezeAmount(String freezeAmount) {
		this.freezeAmount = freezeAmount;
	}

	public String getAmountSts() {
		return amountSts;
	}

	public void setAmountSts(String amountSts) {
		this.amountSts = amountSts;
	}
}
