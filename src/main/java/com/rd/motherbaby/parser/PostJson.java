/*
 * Builds request JSON: genReqSoap wraps values under one key, and genRequestSoap adds a header
 * with the request code, time, token and a random transaction id before Gson serializes the map.
 */
package com.rd.motherbaby.parser;

import com.google.gson.Gson;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 构建请求json串
 *
 */
public class PostJson {
	/**
	 * 在请求体中加入请求头并返回json串
	 */
	public static String genRequestSoap(String reqCode,
			Map<String, Object> reqBody) {
		Gson gson = new Gson();
		// The header goes into the caller's own map, so that map still holds it after this call.
		reqBody.put("reqHeader", getReqHeader(reqCode));
		return gson.toJson(reqBody);
	}

	private static Map<String, Object> getReqHeader(String reqCode) {
		Map<String, Object> reqHeaderMap = new HashMap<String, Object>();
		reqHeaderMap.put("reqCode", reqCode);
		reqHeaderMap.put("reqTime", System.currentTimeMillis() + "");
		// Falls back to "0" when CommonUtil.getTokenId returns null.
		reqHeaderMap.put("tokenId", CommonUtil.getTokenId(MyApplication
				.getAppInstance()) == null ? "0" : CommonUtil
				.getTokenId(MyApplication.getAppInstance()));
		reqHeaderMap.put("transactionId", UUID.randomUUID().toString());
		return reqHeaderMap;
	}

	public static Map<String, Object> genReqSoap(String key, String[] dataKeys,
			List<Object> data) {
		Map<String, Object> reqDataMap = new HashMap<String, Object>();
		Map<String, Object> valuesMap = new HashMap<String, Object>();
		// data must hold at least dataKeys.length items; e.g. key "user", keys {"a","b"} and data
		// [1,2] give {"user":{"a":1,"b":2}}, and a repeated key keeps its last value.
		for (int i = 0; i < dataKeys.length; i++) {
			valuesMap.put(dataKeys[i], data.get(i));
		}
		reqDataMap.put(key, valuesMap);
		return reqDataMap;
	}
	public static Map<String, Object> genReqSoap(String key, Object data) {
		Map<String, Object> reqDataMap = new HashMap<String, Object>();
		reqDataMap.put(key, data);
		return reqDataMap;
	}
}
