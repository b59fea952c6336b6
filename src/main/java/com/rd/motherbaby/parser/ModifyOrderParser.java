/*
 * Binds the whole response to one OrderStatus by passing its text form, made with String.valueOf,
 * to fastjson.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.OrderStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyOrderParser extends BaseParser {
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		OrderStatus orderInfo = null;
		// A missing response object skips parsing.
		if (json != null) {
			orderInfo = JSON.parseObject(String.valueOf(json), OrderStatus.class);
		}
		return orderInfo;
	}
}
