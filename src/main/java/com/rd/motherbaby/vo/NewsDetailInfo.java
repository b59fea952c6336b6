/*
 * Serializable detail record for one article or music item, holding content, picture, publish
 * date, useful and unuseful markers, score and collection flags, host name, music title, play URL,
 * collection count and a String array newsList. Every field except newsList is a plain string, the
 * getters and setters pass values through unchanged, and toString prints every field, including
 * the array's elements.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;
import java.util.Arrays;

public class NewsDetailInfo implements Serializable{
	/** 数据ＩＤ */
	private String newsId;
	/** 标题 */
	private String newsTitle;
	/** 文章内容 */
	private String newsContent;
	/** 图片信息 */
	private String picUrl;
	/** 发布时间 */
	private String publishdate;
	/** 0:本来就是0，1：已出现1过 */
	private String usefulCount;
	/** -1:本来就是-1，-2：已出现过-2 */
	private String unusefelCount;
	/**判断是否评分过*/
	private String whetherScore;
	/**判断是否收藏*/
	private String whetherCollection;
	/**主持人姓名*/
	private String overView;
	/** 音乐标题*/
	private String musicDesc;
	
	/**
	 * The collection count is kept as text, like the other counts in this class.
	 */
	private String collectCount;
	
	/**音频内容*/
	private String playUrl;
	
	private String[] newsList;
	
	public NewsDetailInfo() {

	}



	public String getCollectCount() {
		return collectCount;
	}



	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}



	/**
	 * Returns the stored array itself, not a copy, so changing its elements also changes this
	 * object's contents.
	 */
	public String[] getNewsList() {
		return newsList;
	}

	/**
	 * Keeps the caller's array reference, so later edits to that array show up here.
	 */
	public void setNewsList(String[] newsList) {
		this.newsList = newsList;
	}

	public String getMusicDesc() {
		return musicDesc;
	}

	public void setMusicDesc(String musicDesc) {
		this.musicDesc = musicDesc;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}


	public String getOverView() {
		return overView;
	}

	public void setOverView(String overView) {
		this.overView = overView;
	}

	public String getWhetherCollection() {
		return whetherCollection;
	}

	public void setWhetherCollection(String whetherCollection) {
		this.whetherCollection = whetherCollection;
	}

	public String getWhetherScore() {
		return whetherScore;
	}

	public void setWhetherScore(String whetherScore) {
		this.whetherScore = whetherScore;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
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

	/**
	 * Prints the array through Arrays.toString so its elements appear, for example [a, b]; a null
	 * array prints as null.
	 */
	@Override
	public String toString() {
		return "NewsDetailInfo [newsId=" + newsId + ", newsTitle=" + newsTitle + ", newsContent=" + newsContent
				+ ", picUrl=" + picUrl + ", publishdate=" + publishdate + ", usefulCount=" + usefulCount
				+ ", unusefelCount=" + unusefelCount + ", whetherScore=" + whetherScore + ", whetherCollection="
				+ whetherCollection + ", overView=" + overView + ", playUrl=" + playUrl + ", musicDesc=" + musicDesc
				+ ", collectCount=" + collectCount + ", newsList=" + Arrays.toString(newsList) + "]";
	}

	
}
