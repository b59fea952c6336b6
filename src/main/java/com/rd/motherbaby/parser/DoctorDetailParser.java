/*
 * Flattens a doctor detail response into one map: basic info, three advice records from the nested
 * "adviceInfo", price, unit and day list from the nested "visitsInfo", plus amount, bookSts and
 * collectResult. Each nested value is read as text and bound by fastjson. The map is empty for a
 * null response, and otherwise carries all ten keys.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.DayInfo;
import com.rd.motherbaby.vo.DoctorInfo;
import com.rd.motherbaby.vo.MsgAdviceInfo;
import com.rd.motherbaby.vo.TelAdviceInfo;
import com.rd.motherbaby.vo.ViewAdviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailParser extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Map<String, Object> result = new HashMap<String, Object>();
		if(json != null){
			DoctorInfo basic = null;
			TelAdviceInfo telAdvice = null;
			ViewAdviceInfo viewAdvice = null;
			MsgAdviceInfo msgAdvice = null;
			String price = null;
			String unit = null;
			String amount = null;
			String collectResult = null;
			String bookSts = null;
			List<DayInfo> dayList = null;
			// Reads run in a fixed order inside one try, so a failure stops the rest: a missing
			// "visitsInfo" leaves price, unit, dayList, amount, collectResult and bookSts null
			// while basicInfo and the three advice entries stay filled.
			try {
				basic = JSON.parseObject(json.getString("basicInfo"), DoctorInfo.class);
				JSONObject adviceJson = json.getJSONObject("adviceInfo");
				String telJson = adviceJson.getString("telAdvice");
				String viewJson = adviceJson.getString("viewAdvice");
				String msgJson = adviceJson.getString("msgAdvice");
				telAdvice = JSON.parseObject(telJson, TelAdviceInfo.class);
				viewAdvice = JSON.parseObject(viewJson, ViewAdviceInfo.class);
				msgAdvice = JSON.parseObject(msgJson, MsgAdviceInfo.class);
				
				JSONObject visitsJson = json.getJSONObject("visitsInfo");
				price = visitsJson.getString("price");
				unit = visitsJson.getString("unit");
				String dayListStr = visitsJson.getString("dayList");
				dayList = JSON.parseArray(dayListStr, DayInfo.class);
				amount = json.getString("amount");
				collectResult= json.getString("collectResult");
				bookSts= json.getString("bookSts");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The puts come after the try, so every key is present, with null values where parsing
			// stopped.
			result.put("basicInfo", basic);
			result.put("telAdvice", telAdvice);
			result.put("viewAdvice", viewAdvice);
			result.put("msgAdvice", msgAdvice);
			result.put("price", price);
			result.put("unit", unit);
			result.put("dayList", dayList);
			result.put("amount", amount);
			result.put("bookSts", bookSts);
			result.put("collectResult", collectResult);
		}
		return result;
	}
	
}
