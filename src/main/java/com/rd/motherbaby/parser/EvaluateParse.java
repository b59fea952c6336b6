/*
 * Parses the "commList" array text into a list of EvaluateInfo; a null response, a missing key or
 * a parse error all leave the result null, with any exception printed rather than thrown.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.EvaluateInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateParse extends BaseParser {
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		List<EvaluateInfo> evaluateInfos = null;
		if (json != null) {
			try {
				String _evaluate = json.getString("commList");
				evaluateInfos = JSON.parseArray(_evaluate, EvaluateInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return evaluateInfos;
	}
}
