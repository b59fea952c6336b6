/*
 * Parses the "fyUserBodyList" array text into JiyijiDateInfo items and returns them in a map under
 * that same key.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.JiyijiDateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiyijiMonthParser  extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
	
		// The map is returned even for a null response, then with no entries, so callers get an
		// empty map rather than null.
		Map<String, List<JiyijiDateInfo>> map = new HashMap<String, List<JiyijiDateInfo>>();
		
		if(json != null){
			 String monthList = json.getString("fyUserBodyList");
			 List<JiyijiDateInfo> jyjDateInfo = JSON.parseArray(monthList, JiyijiDateInfo.class);
			map.put("fyUserBodyList", jyjDateInfo);
		}
		
		return map;
	}

	

}
