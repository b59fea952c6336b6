/*
 * Extracts the "myOrderList" array text and parses it into a list of BusinessOrderInfo.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.BusinessOrderInfo;

import java.util.List;

import org.json.JSONObject;

public class BusinessOrderInfoParser extends BaseParser  {

	@Override
	public Object parserData(JSONObject json)  {

		List<BusinessOrderInfo> infolist = null;
		
		if(json != null){
			String typeArr;
			try {
				typeArr = json.getString("myOrderList");
				infolist  = JSON.parseArray(typeArr, BusinessOrderInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return infolist;
	}
	

}
