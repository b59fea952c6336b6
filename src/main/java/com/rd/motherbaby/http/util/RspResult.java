/*
 * Generic holder that pairs the header with a payload of type T. data stays null until it is set,
 * so a success code does not by itself promise a payload.
 */
package com.rd.motherbaby.http.util;

import java.io.Serializable;

/**
 * A server reply as HttpApi reads it: {"rspHeader":{..},"data":..}. Serializable because HttpApi
 * keeps replies in its disk cache.
 */
public class RspResult<T> implements Serializable {
	private ResponseHeader rspHeader;
	private T data;

	public ResponseHeader getRspHeader() {
		return rspHeader;
	}

	public void setRspHeader(ResponseHeader rspHeader) {
		this.rspHeader = rspHeader;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
