/*
 * Returns the "checkResult" value of a response as a string, or null when the response is null or
 * lacks that key, since errors are printed and swallowed.
 */
package com.rd.motherbaby.parser;

import org.json.JSONObject;

//校验源验证码、新验证码是否正确的JSon解析
public class CheckCheckCodeParser extends BaseParser{
	
	

	@Override
	public Object parserData(JSONObject json) {
		
		String value = null;
		try {
			if (json != null) {
				value = json.getString("checkResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
