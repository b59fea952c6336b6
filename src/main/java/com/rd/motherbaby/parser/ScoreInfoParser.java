/*
 * Binds the "scoreList" value of a reply body to a list of ScoreInfo via fastjson; a null body
 * gives null, and a missing key throws JSONException.
 */
package com.rd.motherbaby.parser;

import com.rd.motherbaby.vo.ScoreInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ScoreInfoParser.java
 *
 */
public class ScoreInfoParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		List<ScoreInfo> scoreList = null;
		if (jsonObject != null)
			scoreList = com.alibaba.fastjson.JSON.parseArray(
					jsonObject.getString("scoreList"), ScoreInfo.class);
		return scoreList;
	}
}
