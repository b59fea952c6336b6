/*
 * Reads the "orderInfoList" value of a reply body as a JSON array string and binds it to a list of
 * OrderInfo with fastjson; a null body gives null.
 */
package com.rd.motherbaby.parser;

import com.rd.motherbaby.vo.OrderInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName OrderInfoParser.java
 *
 */
public class OrderInfoParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		List<OrderInfo> ordersList = null;
		if (jsonObject != null)
			ordersList = com.alibaba.fastjson.JSON.parseArray(
					jsonObject.getString("orderInfoList"), OrderInfo.class);
		return ordersList;
	}

}
