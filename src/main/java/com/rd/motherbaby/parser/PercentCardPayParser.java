/*
 * Parser that never reads the body: parserData always returns null.
 */
package com.rd.motherbaby.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小额钱包支付
 *
 */
public class PercentCardPayParser extends BaseParser{

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		return null;
	}

}
