/*
 * Wraps the single order that a service purchase reply returns and has no other fields.
 */
package com.rd.motherbaby.vo;

/**
 * The reply to buying a service (INTER31017): the new order.
 */
public class SubmitOrderResult {

	private ServiceOrderInfo order;

	public ServiceOrderInfo getOrder() {
		return order;
	}

	public void setOrder(ServiceOrderInfo order) {
		this.order = order;
	}
}
