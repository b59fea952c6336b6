/*
 * Puts the "createUpdateResult" and "integral" strings of a response into a string map under the
 * same keys. A null response returns an empty map, and a missing key throws JSONException.
 */
package com.rd.motherbaby.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记一记详情
 * */
public class JiyijiDetailParser  extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
	
		Map<String, String> map = new HashMap<String, String>();
		
		if(json != null){
			 String createUpdateResult = json.getString("createUpdateResult");
			 String integral = json.getString("integral");
			 
			 
			 map.put("createUpdateResult", createUpdateResult);
			 map.put("integral", integral);
		}
		
		return map;
	}

	

}
