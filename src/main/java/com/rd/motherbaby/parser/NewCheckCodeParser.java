/*
 * Returns the "authCode" string of a response, or null when the response is null or the key cannot
 * be read.
 */
package com.rd.motherbaby.parser;

import org.json.JSONObject;

public class NewCheckCodeParser extends BaseParser{
	@Override
	public Object parserData(JSONObject json) {
		
		String value = null;
		try {
			if (json != null) {
				value = json.getString("authCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
