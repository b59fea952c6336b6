/*
 * Public-field bundle for one request: the body text, the reply parser, a cache file name, an
 * isOnce flag that defaults to false and the caller's Context.
 */
package com.rd.motherbaby.vo;

import android.content.Context;

import com.rd.motherbaby.parser.BaseParser;

public class RequestVo {
	public String requestSoap;
	public BaseParser jsonParser;
	/** 缓存文件名 */
	public String cacheFileName;
	public boolean isOnce = false;
	public Context context;// 调用者的上下文
}
