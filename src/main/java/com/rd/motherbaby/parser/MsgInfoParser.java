/*
 * Parses the "msgList" array text into a list of MsgInfo; a null response or any read or parse
 * failure leaves null, with the exception printed rather than thrown.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.MsgInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgInfoParser extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		List<MsgInfo> msgs = null;
		if(json != null){
			try {
				String _string = json.getString("msgList");
				msgs = JSON.parseArray(_string, MsgInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return msgs;
	}

	

}
