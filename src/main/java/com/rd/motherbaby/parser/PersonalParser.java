/*
 * Binds a whole reply body to one PersonalInfo by turning the org.json object back into text and
 * parsing that with fastjson.
 */
package com.rd.motherbaby.parser;

import com.rd.motherbaby.vo.PersonalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName PersonalParser.java
 *
 */
public class PersonalParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		PersonalInfo personalInfo = null;
		// Binding errors are logged and yield null, the same result as a null body.
		try {
			if (jsonObject != null)
				personalInfo = com.alibaba.fastjson.JSON.parseObject(
						jsonObject.toString(), PersonalInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return personalInfo;
	}
}
