/*
 * Serializable record for one baby-care article in a list, holding its id, title, short summary,
 * picture, publish date and useful and unuseful markers. Every field is a string that stays null
 * until its setter runs, and toString prints them all.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

public class BabyInfo implements Serializable{
	/**
	 * With an explicit version id, Java serialization accepts instances written by other builds of
	 * this class as long as the number stays the same.
	 */
	private static final long serialVersionUID = 1L;
	/** 数据ＩＤ */
	private String babyId;
	/** 标题 */
	private String babyTitle;
	/** 文章内容简要信息 */
	private String babyContent;
	/** 图片信息 */
	private String picUrl;
	/** 发布时间 */
	private String publishdate;
	/** 0:本来就是0，1：已出现1过 */
	private String usefulCount;
	/** -1:本来就是-1，-2：已出现过-2 */
	private String unusefelCount;
	/**
	 * Leaves all seven fields null; values come only through the setters.
	 */
	public BabyInfo(){
		
	}
	/**
	 * Prints every field in declaration order, with unset fields shown as null.
	 */
	@Override
	public String toString() {
		return "BabyInfo [babyId=" + babyId + ", babyTitle=" + babyTitle + ", babyContent=" + babyContent + ", picUrl="
				+ picUrl + ", publishdate=" + publishdate + ", usefulCount=" + usefulCount + ", unusefelCount="
				+ unusefelCount + "]";
	}



	public String getBabyId() {
		return babyId;
	}
	public void setBabyId(String babyId) {
		this.babyId = babyId;
	}
	public String getBabyTitle() {
		return babyTitle;
	}
	public void setBabyTitle(String babyTitle) {
		this.babyTitle = babyTitle;
	}
	public String getBabyContent() {
		return babyContent;
	}
	public void setBabyContent(String babyContent) {
		this.babyContent = babyContent;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getPublishdate() {
		return publishdate;
	}
	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}
	public String getUsefulCount() {
		return usefulCount;
	}
	public void setUsefulCount(String usefulCount) {
		this.usefulCount = usefulCount;
	}
	public String getUnusefelCount() {
		return unusefelCount;
	}
	public void setUnusefelCount(String unusefelCount) {
		this.unusefelCount = unusefelCount;
	}
	
}
