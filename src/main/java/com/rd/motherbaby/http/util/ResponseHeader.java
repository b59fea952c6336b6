/*
 * Plain bean for the reply header. All three fields are strings that stay null until set, so
 * rspCode is compared as text, not as a number.
 */
package com.rd.motherbaby.http.util;

import java.io.Serializable;

/**
 * The "rspHeader" of a server reply: rspCode ("00000000" is success), rspDesc, and rspTime as
 * yyyyMMddHHmmss.
 */
public class ResponseHeader implements Serializable {
	private String rspCode;
	private String rspDesc;
	private String rspTime;

	public String getRspCode() {
		return rspCode;
	}

	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	public String getRspDesc() {
		return rspDesc;
	}

	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public String getRspTime() {
		return rspTime;
	}

	public void setRspTime(String rspTime) {
		this.rspTime = rspTime;
	}
}
