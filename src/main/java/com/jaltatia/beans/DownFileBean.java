/*
 * Mutable holder for a download-token form: resource path, key pair, forward URL, save path, file
 * name, space name and an image style name. Each field has a plain getter and setter, and a getter
 * returns whatever was last set, or null.
 */
package com.jaltatia.beans;

/**
 *  获取下载TOKEN页面的属性注入
 */
public class DownFileBean {
	private String path;
	private String app_key;
	private String secr_key;
	private String forwardUrl;
	private String savePath;
	private String fileName;
	private String spaceName;
	//此字段针对图片处理
	private String imgStyleName;
	/**
	 * The no-argument constructor leaves every field null, for filling through setters.
	 */
	public DownFileBean(){}
	/**
	 * Fills only the two keys; every other field stays null until it is set.
	 */
	public DownFileBean(String app_key,String secr_key){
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
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getForwardUrl() {
		return forwardUrl;
	}
	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getSpaceName() {
		return spaceName;
	}
	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}
	public void setImgStyleName(String imgStyleName) {
		this.imgStyleName = imgStyleName;
	}
	public String getImgStyleName() {
		return imgStyleName;
	}
}
