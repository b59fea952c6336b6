/*
 * Copies four share fields, "iconUrl", "title", "contentUrl" and "desc", into a map. A null
 * response yields an empty map, not null, and any missing field throws JSONException.
 */
package com.rd.motherbaby.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FenxiangContentParser  extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Map<String,Object> map = new HashMap<String, Object>();

		if (json != null) {
			
			String iconUrl = json.getString("iconUrl");
			String title = json.getString("title");
			String contentUrl = json.getString("contentUrl");
			String desc = json.getString("desc");
			
			map.put("iconUrl",iconUrl);
			map.put("title",title);
			map.put("contentUrl",contentUrl);
			map.put("desc",desc);
		}
		
		return map;
	}
}
