/*
 * Plain bean of three strings, each null until set. msgSts is text, so test it with
 * "ON".equals(msgSts), which also handles null.
 */
package com.rd.motherbaby.vo;

/**
 * A doctor's picture and text consultation: msgSts "ON" when offered, its price per unit.
 */
public class MsgAdviceInfo {

	private String msgSts;
	private String price;
	private String unit;

	public String getMsgSts() {
		return msgSts;
	}

	public void setMsgSts(String msgSts) {
		this.msgSts = msgSts;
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
