/*
 * Bundles what one call between a doctor and a user needs. For each side it holds an id, a
 * sub-account sid and token, a voip account with its password, a display name and a picture link,
 * and the user side also carries a nickname. Every field is a string that starts null and passes
 * through its accessor unchanged. The class does not implement Serializable.
 */
package com.rd.motherbaby.vo;

public class VoipInfo {

	/**
	 * 医生ID
	 */
	private String docId;

	/**
	 * 医生子账号
	 */
	private String docSubAccountSid;

	/**
	 * 医生子账号Token
	 */
	private String docSubToken;

	/**
	 * 医生呼叫中心号
	 */
	private String docVoipAccount;

	/**
	 * 医生申请到的sip账号密码
	 */
	private String docViopPwd;

	/**
	 * 医生姓名
	 */
	private String docName;

	/**
	 * 医生图像
	 */
	private String docPicUrl;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 用户子账号
	 */
	private String userSubAccountSid;

	/**
	 * 用户子账号token
	 */
	private String userSubToken;

	/**
	 * 用户子账号下sip账号
	 */
	private String userVoipAccount;

	/**
	 * 用户sip账号的密码
	 */
	private String userViopPwd;
	/**
	 * 用户名称
	 */
	private String userName;
	/**
	 * 用户头像
	 */
	private String userPicUrl;
	/**
	 * 用户昵称
	 */
	private String userNickname;

	/**
	 * The doctor accessors mirror the user accessors below one for one; only userNickname has no
	 * doctor counterpart.
	 */
	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocSubAccountSid() {
		return docSubAccountSid;
	}

	public void setDocSubAccountSid(String docSubAccountSid) {
		this.docSubAccountSid = docSubAccountSid;
	}

	public String getDocSubToken() {
		return docSubToken;
	}

	public void setDocSubToken(String docSubToken) {
		this.docSubToken = docSubToken;
	}

	public String getDocVoipAccount() {
		return docVoipAccount;
	}

	public void setDocVoipAccount(String docVoipAccount) {
		this.docVoipAccount = docVoipAccount;
	}

	public String getDocViopPwd() {
		return docViopPwd;
	}

	/**
	 * The password field and its accessors keep the spelling Viop, unlike docVoipAccount, so code
	 * that binds by property name must use docViopPwd as written.
	 */
	public void setDocViopPwd(String docViopPwd) {
		this.docViopPwd = docViopPwd;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getDocPicUrl() {
		return docPicUrl;
	}

	public void setDocPicUrl(String docPicUrl) {
		this.docPicUrl = docPicUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserSubAccountSid() {
		return userSubAccountSid;
	}

	public void setUserSubAccountSid(String userSubAccountSid) {
		this.userSubAccountSid = userSubAccountSid;
	}

	public String getUserSubToken() {
		return userSubToken;
	}

	public void setUserSubToken(String userSubToken) {
		this.userSubToken = userSubToken;
	}

	public String getUserVoipAccount() {
		return userVoipAccount;
	}

	public void setUserVoipAccount(String userVoipAccount) {
		this.userVoipAccount = userVoipAccount;
	}

	public String getUserViopPwd() {
		return userViopPwd;
	}

	/**
	 * userViopPwd follows the same Viop spelling as the doctor password, so its property name
	 * differs from userVoipAccount.
	 */
	public void setUserViopPwd(String userViopPwd) {
		this.userViopPwd = userViopPwd;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPicUrl() {
		return userPicUrl;
	}

	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}

	/**
	 * The nickname is separate from userName, and nothing here falls back from one to the other
	 * when either is null.
	 */
	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}
}
