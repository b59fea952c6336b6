/*
 * Turns the "hosList" array text into a list of HospitalInfo; errors such as a missing key are
 * printed and swallowed, so the result is then null.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.HospitalInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalParser extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		List<HospitalInfo> infos = null;
		if(json != null){
			try {
				String _string = json.getString("hosList");
				infos = JSON.parseArray(_string, HospitalInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return infos;
	}

	

}
