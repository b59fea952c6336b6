/*
 * Binds a whole reply body to a Version via fastjson, after turning the org.json object back into
 * text; null gives null.
 */
package com.rd.motherbaby.parser;

import com.rd.motherbaby.vo.Version;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName VersionParser.java
 *
 */
public class VersionParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		
		Version v = null;
		if (jsonObject != null)
			v = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), Version.class);
		return v;
	}

}
