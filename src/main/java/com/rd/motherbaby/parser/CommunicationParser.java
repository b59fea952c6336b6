/*
 * Binds the full response object to a CommunicationInfo by handing its JSON text to fastjson; a
 * null response gives back null.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.CommunicationInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationParser extends BaseParser {

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		CommunicationInfo info = null;
		if (json != null) {
			info = JSON.parseObject(json.toString(),CommunicationInfo.class);
		}
		return info;
	}

}
