/*
 * Carries the result of a collect request as three strings and is serializable with a fixed
 * version id. The setters accept any text, so nothing enforces the 0 or 1 values noted on
 * collectResult.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

/**
 * 收藏结果
 */
public class StoreResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String collectResult;// 收藏结果，0：未收藏；1：已收藏

	private String integral;// 积分，已收藏返回 积分

	private String collectCount;// 收藏的数量

	public String getCollectResult() {
		return collectResult;
	}

	public void setCollectResult(String collectResult) {
		this.collectResult = collectResult;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

}
