/*
 * Carries only the appointment consultation's status string, unparsed, as the reply sends it.
 */
package com.rd.motherbaby.vo;

/**
 * A doctor's appointment consultation: viewSts "ON" when offered.
 */
public class ViewAdviceInfo {

	private String viewSts;

	public String getViewSts() {
		return viewSts;
	}

	public void setViewSts(String viewSts) {
		this.viewSts = viewSts;
	}
}
