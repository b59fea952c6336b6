/*
 * Wraps the response's "resultMsg" string in a single-entry map; a null response gives an empty
 * map, and a missing key throws JSONException.
 */
package com.rd.motherbaby.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsFenXiangSucParser  extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Map<String,Object> map = new HashMap<String, Object>();

		if (json != null) {
			
			String resultMsg = json.getString("resultMsg");
			
			map.put("resultMsg",resultMsg);
		}
		
		return map;
	}
}
