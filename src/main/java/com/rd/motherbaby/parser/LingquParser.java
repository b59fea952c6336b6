/*
 * Returns the "totalIntegral" value as a string, or null for a null response or when reading it
 * fails, since the exception is printed and swallowed.
 */
package com.rd.motherbaby.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class LingquParser extends BaseParser{
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		
		String result = null;

		if (json != null) {
			try {
				result = json.getString( "totalIntegral" );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
