/*
 * Binds the "list" value of a reply body to a list of ServiceInfo via fastjson.
 */
package com.rd.motherbaby.parser;

import com.rd.motherbaby.vo.ServiceInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName ServiceInfoParser.java
 *
 */
public class ServiceInfoParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) {
		List<ServiceInfo> serviceList = null;
		// A missing key or unreadable array is logged and the result is null.
		try {
			if(jsonObject != null)
				serviceList = com.alibaba.fastjson.JSON.parseArray(jsonObject.getString("list"), ServiceInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return serviceList;
	}

}
