/*
 * Mutable holder for an upload form: path, key pair, forward URL, the File to upload and the space
 * name, each read and written through plain getters and setters.
 */
package com.jaltatia.beans;

import java.io.File;

/**
 *  上传表单页面属性注入bean
 */
public class UploadFileBean {
	private String path;
	private String app_key;
	private String secr_key;
	private String forwardUrl;
	private File file;
	private String spaceName;
	
	public UploadFileBean(){}
	/**
	 * Fills only the two keys; file, path and the other fields stay null until set.
	 */
	public UploadFileBean(String app_key,String secr_key){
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
	/**
	 * Returns the same File reference that was set; nothing is checked here.
	 */
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public String getSpaceName() {
		return spaceName;
	}
	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}
}
