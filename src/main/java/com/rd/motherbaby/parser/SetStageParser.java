/*
 * Copies five stage and cycle fields of a reply body into a string map keyed by the same names.
 */
package com.rd.motherbaby.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName SetStageParser.java
 *
 */
public class SetStageParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		// The body must be non-null and carry every key: each getString throws JSONException on a
		// missing key, so no partial map reaches the caller.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pregStage", jsonObject.getString("pregStage"));
		map.put("stage", jsonObject.getString("stage"));
		map.put("lastTime", jsonObject.getString("lastTime"));
		map.put("perionOfMenses", jsonObject.getString("perionOfMenses"));
		map.put("cycleOfMenses", jsonObject.getString("cycleOfMenses"));
		return map;
	}
	
}
