/*
 * Mutable holder for one push notification's text, IM data, UI display fields, counters and
 * redirect target. It exposes getter and setter pairs and performs no validation or conversion.
 */
package com.rd.push;

import java.util.List;

public class NotificationInfo {
	private String content;//通知内容
	private String imType;//IM类型
	private String imContent;//IM内容
	
	private String picUrl;//UI的图片地址
	private String IMname;//UI的IM昵称
	private String name;//UI的名字
	/**
	 * The unread count is kept as a String, so callers must parse it before doing arithmetic.
	 */
	private String unReadCount;//UI的未读计数
	/**
	 * sendNo and days are ints and default to 0 when never set.
	 */
	private int sendNo, days;
	private String pushDate;
	private String times;

	/**
	 * This list of the same type is package-private and has no accessor, so only classes in
	 * com.rd.push can reach it.
	 */
	List<NotificationInfo> notificationInfoList;

	private Aps aps;
	/**
	 * Both redirect fields are free-form strings stored exactly as given.
	 */
	private String redirectType, redirectParam;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImType() {
		return imType;
	}

	public void setImType(String imType) {
		this.imType = imType;
	}

	public String getImContent() {
		return imContent;
	}

	public void setImContent(String imContent) {
		this.imContent = imContent;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getIMname() {
		return IMname;
	}

	/**
	 * The parameter name differs from the field in case only, so the assignment targets the IMname
	 * field.
	 */
	public void setIMname(String iMname) {
		IMname = iMname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSendNo() {
		return sendNo;
	}

	public void setSendNo(int sendNo) {
		this.sendNo = sendNo;
	}

	public String getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}

	public Aps getAps() {
		return aps;
	}

	public void setAps(Aps aps) {
		this.aps = aps;
	}

	public String getRedirectType() {
		return redirectType;
	}

	public void setRedirectType(String redirectType) {
		this.redirectType = redirectType;
	}

	public String getRedirectParam() {
		return redirectParam;
	}

	public void setRedirectParam(String redirectParam) {
		this.redirectParam = redirectParam;
	}

	public String getPushDate() {
		return pushDate;
	}

	public void setPushDate(String pushDate) {
		this.pushDate = pushDate;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	
}
