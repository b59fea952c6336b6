/*
 * Converts the "list" field into a list of DuihuanInfo with fastjson; null is returned for a null
 * response or when reading or parsing fails, since exceptions are caught and printed.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.DuihuanInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换详情
 * */
public class DuihuanInfoParser  extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {

		List<DuihuanInfo> datalist = null;
		if(json != null){
			
			try {
				String list = json.getString("list");
				datalist = JSON.parseArray(list, DuihuanInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return datalist;
	}

	

}
