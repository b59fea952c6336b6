/*
 * Describes one item in the points-exchange list: its exchange id, type, title, points needed,
 * icon and the physical-or-virtual marker entityOrAcount. Every field is a string, including type
 * and integral, so callers compare or parse them themselves, and unset fields stay null.
 */
package com.rd.motherbaby.vo;

public class DuihuanInfo {
	/**
	 * 兑换编号：  string	fyIntegralExchangeId
	 */
	private String fyIntegralExchangeId;
	/**
	 * 类型：int	type
	 */
	private String type;

	/**
	 *标题：string	exchangeTitle
	 */
	private String exchangeTitle;

	/**
	 *所需积分：string	integral
	 */
	private String integral;
	/**
	 *图标：string	picUrl
	 */
	private String picUrl;
	/**
	 *实体或者虚拟票：string	entityOrAcount
	 */
	private String entityOrAcount;
	public String getFyIntegralExchangeId() {
		return fyIntegralExchangeId;
	}
	public void setFyIntegralExchangeId(String fyIntegralExchangeId) {
		this.fyIntegralExchangeId = fyIntegralExchangeId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getExchangeTitle() {
		return exchangeTitle;
	}
	public void setExchangeTitle(String exchangeTitle) {
		this.exchangeTitle = exchangeTitle;
	}
	/**
	 * Points needed are returned as text; comparing them against a user's balance requires parsing
	 * both values to numbers.
	 */
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getEntityOrAcount() {
		return entityOrAcount;
	}
	public void setEntityOrAcount(String entityOrAcount) {
		this.entityOrAcount = entityOrAcount;
	}

}
