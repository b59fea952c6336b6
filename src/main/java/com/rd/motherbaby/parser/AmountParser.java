/*
 * Maps the whole response object onto one AmountInfo by turning it back into text and letting
 * fastjson bind the fields; a null response yields null.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.AmountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AmountParser  extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		
		AmountInfo info = null;
		
		if(json != null){

			info = JSON.parseObject(json.toString(), AmountInfo.class);
		}
		
		
		return info;
	}

	

	

}
