/*
 * Serializable answer to whether a question already exists: askExist carries Y or N, with
 * loginName and askMark beside it. Nothing enforces Y or N, so other values or null pass through
 * unchanged.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

public class IsExistQuestionInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 是否存在问题：String	askExist；Y代表存在；N代表不存在
	 */
	private String askExist;
	/**
	 * 登入名：String   loginName
	 */
	private String loginName;
	/**
	 * 咨询ＩＤ：String  askMark
	 */
	private String  askMark;
	
	public String getAskExist() {
		return askExist;
	}
	public void setAskExist(String askExist) {
		this.askExist = askExist;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getAskMark() {
		return askMark;
	}
	public void setAskMark(String askMark) {
		this.askMark = askMark;
	}
	
}
