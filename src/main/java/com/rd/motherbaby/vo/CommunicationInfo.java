/*
 * Plain bean for one reply. It holds the order id, the results of creating and updating the order,
 * and what the call needs: the voip account and its password, a sub-account sid and token, and the
 * callee under to. Every field is a string and stays null until its setter runs.
 */
package com.rd.motherbaby.vo;

/**
 * The reply to creating or updating an order, with the voip account of the call.
 */
public class CommunicationInfo {

	private String orderId;
	private String createResult;
	private String updateResult;
	private String voipAccount;
	private String voipPwd;
	private String subAccountSid;
	private String subToken;
	private String to;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCreateResult() {
		return createResult;
	}

	public void setCreateResult(String createResult) {
		this.createResult = createResult;
	}

	public void setUpdateResult(String updateResult) {
		this.updateResult = updateResult;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public String getVoipPwd() {
		return voipPwd;
	}

	public void setVoipPwd(String voipPwd) {
		this.voipPwd = voipPwd;
	}

	public String getSubAccountSid() {
		return subAccountSid;
	}

	public void setSubAccountSid(String subAccountSid) {
		this.subAccountSid = subAccountSid;
	}

	public String getSubToken() {
		return subToken;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
