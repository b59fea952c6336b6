/*
 * Describes one experience code together with its service, prices, count, end date and status, all
 * kept as strings from the reply. It is Serializable because whole instances are passed between
 * screens as an intent extra and nested inside another serializable result. Every field type must
 * therefore stay serializable, or passing the extra fails.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

/**
 * An experience code of a bought service (listQRCodeInfo of INTER31008); status "1", "2" or "3".
 * Serializable: it travels in the "rcode" extra and inside GetTwoCodeResult.
 */
public class TwoRCodeInfo implements Serializable {

	/**
	 * Kept fixed so that an instance written on one side still deserializes on the other after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String serviceId;
	private String serviceName;
	/**
	 * A single image string, where ServiceInfo keeps a list.
	 */
	private String mainImage;
	private String currentPrice;
	private String originalPrice;
	private String qrcodeNum;
	private String endDate;
	/**
	 * Stored as received, so nothing here limits it to the three expected values.
	 */
	private String status;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getMainImage() {
		return mainImage;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getQrcodeNum() {
		return qrcodeNum;
	}

	public void setQrcodeNum(String qrcodeNum) {
		this.qrcodeNum = qrcodeNum;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
