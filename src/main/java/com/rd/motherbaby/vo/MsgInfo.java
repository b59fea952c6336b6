/*
 * Plain bean of six strings, each null until its setter runs: the message id, its type, an id it
 * links to, its text, when it was created and whether it was read.
 */
package com.rd.motherbaby.vo;

/**
 * A message of the message centre (msgList); readType "N" is unread.
 */
public class MsgInfo {

	private String msgId;
	private String msgType;
	private String msgLinkId;
	private String msgContent;
	private String createDate;
	/**
	 * Because readType is text, "N".equals(readType) is the null-safe test for unread, and a null
	 * value then counts as read.
	 */
	private String readType;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgLinkId() {
		return msgLinkId;
	}

	public void setMsgLinkId(String msgLinkId) {
		this.msgLinkId = msgLinkId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getReadType() {
		return readType;
	}

	public void setReadType(String readType) {
		this.readType = readType;
	}
}
