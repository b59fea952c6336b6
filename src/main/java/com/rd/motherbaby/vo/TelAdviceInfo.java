/*
 * Carries the phone consultation's status, price and unit exactly as the reply's strings, and
 * nothing here parses the price or checks the status value.
 */
package com.rd.motherbaby.vo;

/**
 * A doctor's phone consultation: telSts "ON" when offered, its price per unit.
 */
public class TelAdviceInfo {

	private String telSts;
	private String price;
	private String unit;

	public String getTelSts() {
		return telSts;
	}

	public void setTelSts(String telSts) {
		this.telSts = telSts;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
