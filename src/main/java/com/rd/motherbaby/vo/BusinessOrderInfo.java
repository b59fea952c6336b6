/*
 * Adds only orderName; every other field and accessor comes from ServiceOrderInfo.
 */
package com.rd.motherbaby.vo;

/**
 * An order of the user's service order list (myOrderList): the order with the name it is listed
 * under.
 */
public class BusinessOrderInfo extends ServiceOrderInfo {

	private String orderName;

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
}
