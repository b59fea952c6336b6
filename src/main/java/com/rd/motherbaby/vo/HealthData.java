/*
 * Holds one health-analysis entry: its date and two data strings, basicData and basicData2, each
 * set on its own through setters with no parsing or checks.
 */
package com.rd.motherbaby.vo;

/**
 * 健康分析数据类型
 */
public class HealthData {
	/**健康分析日期*/
	private String createTime;
	/**分析的数据*/
	private String basicData;
	private String basicData2;
	
	public HealthData(){
	}

	public String getBasicData() {
		return basicData;
	}

	public void setBasicData(String basicData) {
		this.basicData = basicData;
	}

	public String getBasicData2() {
		return basicData2;
	}

	public void setBasicData2(String basicData2) {
		this.basicData2 = basicData2;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
}
