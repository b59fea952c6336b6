/*
 * Plain bean of twelve strings for one order, each null until its setter runs. It holds the ids
 * and stream number, the date, the statuses, the doctor, the consume type, the cost time, the
 * price and whether the order was evaluated. It travels by Java serialization, so every field is
 * copied whole.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

/**
 * A consultation order (orderInfoList). Serializable: it goes into the "orderInfo" extra.
 */
public class OrderInfo implements Serializable {

	/**
	 * Fixed version id; keep it when adding fields so a serialized order still reads, with the new
	 * fields null.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String orderStreamNum;
	private String orderDate;
	/**
	 * orderStatus, consultStatus and consumeStsOriginal are three separate status strings; setting
	 * one does not touch the others.
	 */
	private String orderStatus;
	private String docUserId;
	private String docName;
	private String consumeType;
	private String consultStatus;
	private String consumeStsOriginal;
	private String costTime;
	private String price;
	/**
	 * isEvaluate is text, so test it with equals rather than treating it as a boolean.
	 */
	private String isEvaluate;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderStreamNum() {
		return orderStreamNum;
	}

	public void setOrderStreamNum(String orderStreamNum) {
		this.orderStreamNum = orderStreamNum;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getDocUserId() {
		return docUserId;
	}

	public void setDocUserId(String docUserId) {
		this.docUserId = docUserId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}

	public String getConsultStatus() {
		return consultStatus;
	}

	public void setConsultStatus(String consultStatus) {
		this.consultStatus = consultStatus;
	}

	public String getConsumeStsOriginal() {
		return consumeStsOriginal;
	}

	public void setConsumeStsOriginal(String consumeStsOriginal) {
		this.consumeStsOriginal = consumeStsOriginal;
	}

	public String getCostTime() {
		return costTime;
	}

	public void setCostTime(String costTime) {
		this.costTime = costTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsEvaluate() {
		return isEvaluate;
	}

	public void setIsEvaluate(String isEvaluate) {
		this.isEvaluate = isEvaluate;
	}
}
