/*
 * Turns a raw reply string into a map holding its response code, plus the description when that
 * code differs from "00000000"; no body data is read.
 */
package com.rd.motherbaby.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 不需要返回值的
 * @className NoBodyParser
 *
 */
public class NoBodyParser extends BaseParser {
	@Override
	public Map<String, Object> parseJSON(String jString) {
		Map<String, Object> returnMap = null;
		if (jString == null)
			return null;
		else {
			returnMap = new HashMap<String, Object>();
			// Any failure reading the code or description is only logged, so the map returned may
			// be empty or hold just rspCode.
			try {
				String rspCode = getResponseCode(jString);
				returnMap.put("rspCode", rspCode);
				if (!"00000000".equals(rspCode)) {
					returnMap.put("rspDesc", getResponseDesc(jString));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		return returnMap;
	}

	@Override
	public Object parserData(JSONObject jsonObject) {
		// Returns a fresh placeholder object, never null.
		Object dataObject = new Object();
		return dataObject;
	}
	

}
