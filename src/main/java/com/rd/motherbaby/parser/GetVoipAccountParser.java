/*
 * Binds a response to VoipInfo, and builds the request body that asks for it.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.VoipInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVoipAccountParser  extends BaseParser {

	private static final String reqCode = "INTER00035";
	
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		// String.valueOf turns a null object into the text "null" instead of throwing.
		return JSON.parseObject(String.valueOf(json), VoipInfo.class);
	}

	/**
	 * Puts the single order id under the name "orderId" in a "data" block and wraps it with the
	 * fixed reqCode.
	 */
	public static String getSoapContent(String orderId) {
		List<Object> value = new ArrayList<Object>();
		value.add(orderId);
		return PostJson.genRequestSoap(reqCode,
				PostJson.genReqSoap("data", new String[] { "orderId" }, value));
	}

}
