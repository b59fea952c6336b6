/*
 * Carries one service order as a flat bean of strings: the service and business it belongs to, the
 * buyer, three prices, several amounts, status flags and timestamps. Every field starts null and
 * is filled only through its setter. No getter derives or validates anything, so a price such as
 * "12.50" stays text and callers must parse it themselves. The class is serializable with a fixed
 * version id, so instances can be written out and read back as a whole.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

public class ServiceOrderInfo implements Serializable {

	/**
	 * Fixed at 1 so streams written before a change to the fields still read back. Altering it
	 * makes Java reject those older streams with an InvalidClassException, while adding a field
	 * only leaves that field null on old data.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String serviceId;
	private String bussinessId;
	private String serviceName;
	private String thumbnail;
	private String businessName;
	/**
	 * The original, current and closing prices are independent strings; nothing here keeps them in
	 * any order or ties them to the amounts below.
	 */
	private String originalPrice;
	private String currentPrice;
	private String closingPrice;
	private String userId;
	private String mobile;
	private String experienceCodeId;
	private String experienceCode;
	/**
	 * Total, remain, coupon, third and freeze amounts are separate text values. No code here
	 * checks that they add up, so any sum must be computed by the caller after parsing.
	 */
	private String totalAmount;
	private String remainAmount;
	private String couponAmount;
	private String thirdAmount;
	private String thirdType;
	/**
	 * Order, pay and cleaning statuses are free strings with no allowed set defined in this class.
	 */
	private String orderStatus;
	private String payStatus;
	private String cleaningStatus;
	private String number;
	/**
	 * Create, consume and cleaning times are stored as given, in whatever format the setter
	 * received.
	 */
	private String createTime;
	private String consumeTime;
	private String cleaningTime;
	private String freezeAmount;

	public String getCode() {
		return code;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getBussinessId() {
		return bussinessId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public String getClosingPrice() {
		return closingPrice;
	}

	public String getUserId() {
		return userId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getExperienceCodeId() {
		return experienceCodeId;
	}

	public String getExperienceCode() {
		return experienceCode;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getRemainAmount() {
		return remainAmount;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public String getThirdAmount() {
		return thirdAmount;
	}

	public String getThirdType() {
		return thirdType;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getCleaningStatus() {
		return cleaningStatus;
	}

	public String getNumber() {
		return number;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getConsumeTime() {
		return consumeTime;
	}

	public String getCleaningTime() {
		return cleaningTime;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setBussinessId(String bussinessId) {
		this.bussinessId = bussinessId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public void setClosingPrice(String closingPrice) {
		this.closingPrice = closingPrice;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setExperienceCodeId(String experienceCodeId) {
		this.experienceCodeId = experienceCodeId;
	}

	public void setExperienceCode(String experienceCode) {
		this.experienceCode = experienceCode;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setRemainAmount(String remainAmount) {
		this.remainAmount = remainAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public void setThirdAmount(String thirdAmount) {
		this.thirdAmount = thirdAmount;
	}

	public void setThirdType(String thirdType) {
		this.thirdType = thirdType;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setCleaningStatus(String cleaningStatus) {
		this.cleaningStatus = cleaningStatus;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}

	public void setCleaningTime(String cleaningTime) {
		this.cleaningTime = cleaningTime;
	}

	/**
	 * The freeze amount accessors sit after the other setters but behave the same way, storing and
	 * returning the string unchanged.
	 */
	public String getFreezeAmount() {
		return freezeAmount;
	}

	public void setFreezeAmount(String freezeAmount) {
		this.freezeAmount = freezeAmount;
	}

}
