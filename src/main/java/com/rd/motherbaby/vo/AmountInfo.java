/*
 * Plain bean; the amount is kept as text, not a number, and both fields stay null until set.
 */
package com.rd.motherbaby.vo;

/**
 * The user's wallet (INTER00039): the usable amount and the status "A" (enabled), "B" (frozen) or "P" (invalid).
 */
public class AmountInfo {

	private String ableAmount;
	private String status;

	public String getAbleAmount() {
		return ableAmount;
	}

	public void setAbleAmount(String ableAmount) {
		this.ableAmount = ableAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
