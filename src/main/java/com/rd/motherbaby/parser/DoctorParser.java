/*
 * Parses the "docInfoList" array text into a list of DoctorInfo.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorParser extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		List<DoctorInfo> docInfoList = null;
		if(json != null){
			try {
				String _string = json.getString("docInfoList");
				docInfoList = JSON.parseArray(_string, DoctorInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return docInfoList;
	}
	
}
