/*
 * Binds a reply body to a UserRegisterInfo by turning the org.json object back into text and
 * parsing it with fastjson; null gives null.
 */
package com.rd.motherbaby.parser;

import com.rd.motherbaby.vo.UserRegisterInfo;

import org.json.JSONObject;

/**
 * @ClassName RegisterParser.java
 *
 */
public class RegisterParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) {
		UserRegisterInfo userRegisterInfo = null;
		if(jsonObject != null){
			userRegisterInfo = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), UserRegisterInfo.class);
		}
		
		return userRegisterInfo;
	}

}
