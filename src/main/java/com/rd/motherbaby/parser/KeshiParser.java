/*
 * Turns the "deptList" array text of a response into a list of KeshiInfo.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.KeshiInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室解析类
 * 
 * */
public class KeshiParser extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		
		List<KeshiInfo> keshiInfos = null;
		
		// There is no null check here, so the response must be non-null, and a missing key throws
		// JSONException to the caller.
		String typeArr = json.getString("deptList");
		keshiInfos = JSON.parseArray(typeArr, KeshiInfo.class);
		
		return keshiInfos;
	}

}
