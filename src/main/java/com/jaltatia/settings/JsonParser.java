/*
 * Copies the top-level entries of a JSON object string into a HashMap; input not starting with '{'
 * yields {result=jsonError}. Nested values stay fastjson objects.
 */
package com.jaltatia.settings;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

public final class JsonParser {

	public static Map<String, Object> parseJsonToMap(String json) {
		json = json.substring(0, 1).equals("{") ? json : "{\"result\":\"jsonError\"}";
				
		JSONObject mJson = JSONObject.parseObject(json);
		Map<String, Object> map = new HashMap<String, Object>();
		for (Object key : mJson.keySet()) {
			Object value = mJson.get(key);
			map.put(key.toString(), value);
		}
		return map;
	}
}
