/*
 * Copies "behaviorResult" and "integral" from a reply body into a string map; with a null body
 * they are "" and null.
 */
package com.rd.motherbaby.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName QiandaoParser.java
 *
 */
public class QiandaoParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		String behaviorResult = "";
		String integral = null;
		if(jsonObject != null){
			// A missing key throws JSONException out to the caller instead of leaving the default.
			behaviorResult = jsonObject.getString("behaviorResult");
			integral = jsonObject.getString("integral");
		}		
		map.put("behaviorResult", behaviorResult);
		map.put("integral", integral);
		return map;
	}
	

}
