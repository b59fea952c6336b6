/*
 * Binds the entire response object to an AppraiseInfo by passing its text form to fastjson, and
 * returns null when no response object is given.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.AppraiseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraiseParser extends BaseParser {
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		AppraiseInfo appraiseInfo = null;
		if (json != null) {
			appraiseInfo = JSON.parseObject(json.toString(), AppraiseInfo.class);
			
		}
		return appraiseInfo;
	}
}
