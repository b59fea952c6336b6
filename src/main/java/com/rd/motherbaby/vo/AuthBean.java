/*
 * Plain holder of three strings, each null until set; the snake_case field names are mirrored
 * exactly in the getters and setters.
 */
package com.rd.motherbaby.vo;

/**
 * The account a third-party sign-in reports.
 */
public class AuthBean {

	private String uid;
	private String screen_name;
	private String profile_image_url;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}
}
