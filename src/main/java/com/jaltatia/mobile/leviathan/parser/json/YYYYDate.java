/*
 * Date subtype with no extra state; GSONParser registers a yyyyMMddHHmmss string adapter for it,
 * separate from plain Date's millisecond form.
 */
package com.jaltatia.mobile.leviathan.parser.json;

import java.util.Date;

/**
 * 以yyyyMMddHHmmss格式进行解析与序列化的日期类型
 */
public class YYYYDate extends Date{

	private static final long serialVersionUID = -5569760126089598790L;

	public YYYYDate() {
		super();
	}
	
	public YYYYDate(long time) {
		super(time);
	}
}
