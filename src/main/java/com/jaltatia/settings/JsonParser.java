package com.jaltatia.settings;

import java.util.HashMap;
import java.util.Map;

import net.sf.a.i;

public final class JsonParser {

	public static Map<String, Object> parseJsonToMap(String json) {
		// Input not starting with "{" is replaced by a fixed object, so callers get
		// result=jsonError instead of a parse failure.
		json = json.substring(0, 1).equals("{") ? json : "{\"result\":\"jsonError\"}";
				
		i mJson = i.c(json);
		Map<String, Object> map = new HashMap<String, Object>();
		for (Object key : mJson.keySet()) {
			Object value = mJson.get(key);
			// Keys are stored by their toString form.
			map.put(key.toString(), value);
		}
		return map;
	}
}
