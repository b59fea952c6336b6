/*
 * Holds the user fields a register or login reply returns, from account id and user name to
 * display name, picture address, pregnancy stage and points, all as unconverted strings.
 */
package com.rd.motherbaby.vo;

/**
 * The user a register or login reply describes.
 */
public class UserRegisterInfo {

	private String userId;
	private String userName;
	private String name;
	private String picUrl;
	private String pregStage;
	/**
	 * Points arrive as a string, so a caller that does arithmetic with them must parse the value
	 * itself.
	 */
	private String integral;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
