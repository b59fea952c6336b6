/*
 * Serializable holder for one advertising image: its name, the image address, and the type and
 * link used when it is tapped. The four fields are plain strings that stay null after the
 * no-argument constructor until their setters run, and nothing is validated.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

public class AdInfo implements Serializable {
	private String imageName;// 图片名称
	private String imageLink;// 图片地址
	private String imageRedirectType;// 跳转类型
	private String imageRedirectLink;// 跳转链接

	/**
	 * Lists all four fields for logging; any unset field prints as the text null.
	 */
	@Override
	public String toString() {
		return "AdInfo [imageName=" + imageName + ", imageLink=" + imageLink + ", imageRedirectType="
				+ imageRedirectType + ", imageRedirectLink=" + imageRedirectLink + "]";
	}

	public AdInfo() {

	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getImageRedirectType() {
		return imageRedirectType;
	}

	public void setImageRedirectType(String imageRedirectType) {
		this.imageRedirectType = imageRedirectType;
	}

	public String getImageRedirectLink() {
		return imageRedirectLink;
	}

	public void setImageRedirectLink(String imageRedirectLink) {
		this.imageRedirectLink = imageRedirectLink;
	}

}
