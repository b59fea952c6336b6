/*
 * Serializable reply holding a result message and a TwoRCodeInfo; serializing it also serializes
 * that object, so TwoRCodeInfo must be Serializable as well.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

public class GetTwoCodeResult  implements Serializable{

 
	private static final long serialVersionUID = 1L;
	
	
	private  String resultMsg;
	
	private  TwoRCodeInfo qRCodeInfo;
	
	
	public String getResultMsg() {
		return resultMsg;
	}
	public TwoRCodeInfo getqRCodeInfo() {
		return qRCodeInfo;
	}
	
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public void setqRCodeInfo(TwoRCodeInfo qRCodeInfo) {
		this.qRCodeInfo = qRCodeInfo;
	}
	
	
	
	
}
