/*
 * Parses the "userDataList" array text into a list of HealthData; a null response or any read or
 * parse error gives null, with the exception printed.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.HealthData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthChartParser extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		List<HealthData> userDataList = null;
		if(json != null){
			try {
				String _string = json.getString("userDataList");
				userDataList = JSON.parseArray(_string, HealthData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userDataList;
	}

	

}
