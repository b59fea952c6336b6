/*
 * Mutable, serializable holder for one locally stored chat message. It carries identifiers
 * (session, message, order, contact, account, target), the content and type, and attachment
 * details (remote URL, local path, name, size, duration, downloaded flag). Its fields line up with
 * the columns of the voice_im table that VoiceIMDBHelper creates. DownloadAttachmentTask builds
 * one from an incoming message and passes it to the database manager and a Handler. SaveRecordTask
 * and UpdateRecordTask take one to insert it or update it by message id.
 */
package com.rd.motherbaby.im.consult;

import java.io.Serializable;

public final class ChatRecord implements Serializable {

	private String sessionId;
	
	private String extra;
	
	/**
	 * DownloadAttachmentTask fills this with the result of MessageNotifier.formatNow().
	 */
	private String userId;
	
	private String fileName;
	
	/**
	 * DownloadAttachmentTask sets this true only for the message type with ordinal 2, and false
	 * for every other type.
	 */
	private boolean unread;

	private String contactId;
	
	/**
	 * SaveRecordTask counts stored rows with this id to choose between updating an existing row
	 * and inserting a new one.
	 */
	private String messageId;

	private String account;
	
	private boolean downloaded;
	private String fileUrl;

	private String fileSize;

	public final String getFileSize() {
		return fileSize;
	}

	public final void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	
	private String filePath;
	
	/**
	 * Copied from the incoming message attribute's duration.
	 */
	private int duration;
	
	public final String getSessionId() {
		return sessionId;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getUserId() {
		return userId;
	}

	public final boolean isUnread() {
		return unread;
	}

	public final void setUnread(boolean unread) {
		this.unread = unread;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final String getContactId() {
		return contactId;
	}

	public final void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public final String getMessageId() {
		return messageId;
	}

	public final void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public final String getAccount() {
		return account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final boolean isDownloaded() {
		return downloaded;
	}

	public final void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public final String getFileUrl() {
		return fileUrl;
	}

	public final void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final String getTarget() {
		return target;
	}

	public final void setTarget(String target) {
		this.target = target;
	}

	private String target;
	
	private String lastDate;
	
	public final void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}
	private String orderId;

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getMsgType() {
		return msgType;
	}

	public final void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public final int getThreadId() {
		return threadId;
	}

	public final void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public final int getImType() {
		return imType;
	}

	public final void setImType(int imType) {
		this.imType = imType;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	private String content;
	/**
	 * Set by DownloadAttachmentTask to 0, 1 or 2 from the message type's ordinal; any other
	 * ordinal leaves the default 0.
	 */
	private int msgType;
	private int threadId;
	/**
	 * DownloadAttachmentTask sets 3 on every record it builds.
	 */
	private int imType;

}
