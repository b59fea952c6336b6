/*
 * Plain bean. Slot i is free exactly when timeStr.charAt(i) == '0'; for example, "010" has slots 0
 * and 2 free.
 */
package com.rd.motherbaby.vo;

/**
 * One day of a doctor's visiting hours; timeStr holds one character per slot, '0' for a free one.
 */
public class DayInfo {

	private String day;
	private String timeStr;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
}
