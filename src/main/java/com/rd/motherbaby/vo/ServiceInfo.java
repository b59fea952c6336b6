/*
 * Holds one service as a reply lists it: its id, name, images and two prices, set through the
 * setters and read back unchanged through the getters. It is Serializable so that a whole reply
 * holding a list of these can be cached.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A service of a business (list, businessServList). Serializable: INTER31003 replies are cached.
 */
public class ServiceInfo implements Serializable {

	/**
	 * Kept fixed because changing it makes instances cached under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * A list of images, where TwoRCodeInfo keeps a single mainImage string.
	 */
	private List<String> mainImage;
	private String thumbnail;
	/**
	 * Both prices stay strings as received, and nothing here parses or compares them.
	 */
	private String currentPrice;
	private String originalPrice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getMainImage() {
		return mainImage;
	}

	public void setMainImage(List<String> mainImage) {
		this.mainImage = mainImage;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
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
}
