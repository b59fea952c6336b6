/*
 * Returns the raw "resultMsg" value of a reply body, whatever JSON type it has, or null for a null
 * body.
 */
package com.rd.motherbaby.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ShareCallbackParser.java 分享 parse
 *
 */
public class ShareCallbackParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Object jsonData = null;
		if (jsonObject != null) {
			jsonData = jsonObject.get("resultMsg");
		}
		return jsonData;
	}
}
