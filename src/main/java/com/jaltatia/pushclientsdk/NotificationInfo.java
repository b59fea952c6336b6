/*
 * Serializable holder for one push notification's payload. NotificationPacketListener fills it
 * with fastjson from the "notification" object inside a message's content and hands it to the
 * database manager for storage. Its alert from getAps() is also used as part of the duplicate
 * check.
 */
package com.jaltatia.pushclientsdk;

import java.io.Serializable;
import java.util.List;

public class NotificationInfo implements Serializable {

	private Aps aps;

	private String redirectType;

	private String redirectParam;

	private String pushDate;

	/**
	 * A primitive int, so it stays 0 when the JSON has no days value, while the String fields stay
	 * null.
	 */
	private int days;

    private String times;

	List<NotificationInfo> notificationInfoList;
	
	private String unReadCount;
	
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
