/*
 * Pairs an hour label with a flag that says whether that hour can still be booked.
 */
package com.rd.motherbaby.vo;

/**
 * An hour of a booking day and whether it can still be booked.
 */
public class YuyueTimeInfo {

	private String hour;
	/**
	 * A primitive that defaults to false, so a slot never set counts as unavailable.
	 */
	private boolean enable;

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
