/*
 * Turns the whole response object into a CreateQuestionCallBackInfo through fastjson using its
 * text form, and yields null when there is no response.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.CreateQuestionCallBackInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateQuestionParser extends BaseParser{
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		CreateQuestionCallBackInfo info = null;
		if (json != null) {
			info = JSON.parseObject(json.toString(),CreateQuestionCallBackInfo.class);
		}
		return info;
	}
}
