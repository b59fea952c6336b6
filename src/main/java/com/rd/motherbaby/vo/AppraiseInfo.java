/*
 * Holds the reply to an appraisal: the points awarded, the result message and the useful and
 * unuseful markers, all stored as strings.
 */
package com.rd.motherbaby.vo;

public class AppraiseInfo {
	/**
	 * 积分：int	integral
	 */
	private String integral;
	/**
	 * 返回消息：string	opertResult
	 */
	private String opertResult;
	/**
	 * 0:本来就是0，1：已出现1过
	 */
	private String usefulCount;
	/**
	 * -1:本来就是-1，-2：已出现过-2
	 */
	private String unusefelCount;
	/**
	 * Returns the points as the raw string, so a caller that needs a number must parse it and
	 * handle null.
	 */
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getOpertResult() {
		return opertResult;
	}
	public void setOpertResult(String opertResult) {
		this.opertResult = opertResult;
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
