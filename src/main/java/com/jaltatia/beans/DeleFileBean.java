/*
 * Mutable holder for a delete-file form: the target URL, the key pair, a forward URL and the space
 * name, filled through the two-key constructor or the setters and read back unchanged.
 */
package com.jaltatia.beans;

/**
 *  删除文件页面的属性注入bean
 */
public class DeleFileBean {
	private String url;
	private String app_key;
	private String secr_key;
	private String forwardUrl;
	private String spaceName;
	
	public DeleFileBean(){}
	/**
	 * Sets only the two keys; url, forwardUrl and spaceName stay null until their setters run.
	 */
	public DeleFileBean(String app_key,String secr_key){
		this.app_key = app_key;
		this.secr_key = secr_key;
	}
	public String getApp_key() {
		return app_key;
	}
	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}
	public String getSecr_key() {
		return secr_key;
	}
	public void setSecr_key(String secr_key) {
		this.secr_key = secr_key;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getForwardUrl() {
		return forwardUrl;
	}
	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}
	public String getSpaceName() {
		return spaceName;
	}
	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}
}
