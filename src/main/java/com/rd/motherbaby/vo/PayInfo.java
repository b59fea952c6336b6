/*
 * Serializable payment reply carrying four strings: a result message, a signature, a code and a
 * qrcode value. The getters and setters pass them through unchanged, and nothing here checks the
 * signature.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

public class PayInfo implements Serializable{
	
	 
	private static final long serialVersionUID = 1L;
	
	private  String resultMsg;
	 
	private  String signature;
	
	private  String code;
	
	private  String qrcode;
	
	public String getResultMsg() {
		return resultMsg;
	}
	public String getSignature() {
		return signature;
	}
	public String getCode() {
		return code;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

 	
	
	
}
