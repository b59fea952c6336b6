/*
 * Returns the "integral" value as a string; null input gives null, and a missing key throws
 * JSONException.
 */
package com.rd.motherbaby.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateParser extends BaseParser {
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		String integral = null;
		if (json != null) {
			integral = json.getString("integral");
		}
		return integral;
	}
}
