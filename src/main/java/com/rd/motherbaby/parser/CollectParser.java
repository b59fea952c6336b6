/*
 * Copies the result of a collect action into a map of strings: "collectResult" and "integral" each
 * time, "collectCount" only when present; a null response gives null.
 */
package com.rd.motherbaby.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏
 * 
 * */
public class CollectParser  extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		
		Map<String,Object> map = null;
		
		if(json != null){
			
			map = new HashMap<String, Object>();
			
			// Both keys are required; a missing one throws JSONException out of this method.
			String collectResult = json.getString("collectResult");
			String integral = json.getString("integral");
			
			map.put("collectResult",collectResult);
			map.put("integral",integral);
			// Checked with has, so an absent count leaves the key out of the map instead of
			// failing.
			if(json.has("collectCount")){
			    String collectCount = json.getString("collectCount");
				map.put("collectCount",collectCount);
			}
		}
		
		return map;
	}

}
