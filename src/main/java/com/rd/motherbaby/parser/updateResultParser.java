/*
 * Returns the "updateResult" string of a reply body, or null when the body is null or the key
 * cannot be read.
 */
package com.rd.motherbaby.parser;

import org.json.JSONObject;

/**
 * updateResultParser.java
 *
 */
public class updateResultParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) {
		String updateResult = null;
		try {
			if (jsonObject != null)
				updateResult = jsonObject.getString("updateResult");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return updateResult;
	}

}
