/*
 * Builds a map with the price, unit and day list found under "visitsInfo" in a reply body; a null
 * body gives an empty map.
 */
package com.rd.motherbaby.parser;

import com.rd.motherbaby.vo.DayInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName YuyueTimeParser.java
 *
 */
public class YuyueTimeParser extends BaseParser {

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Map<String, Object> ishavetime = new HashMap<String, Object>();
		List<DayInfo> timeList = null;
		String price = null;
		String unit = null;
		String telSts = null;
		String viewSts = null;
		String msgSts = null;
		if (jsonObject != null) {
			// One try covers every read, so the first failure stops the rest: e.g. a missing
			// "visitsInfo" leaves price, unit and dayList null, yet all three keys are still put.
			try {
				telSts = jsonObject.getString("telSts");
				viewSts = jsonObject.getString("viewSts");
				msgSts = jsonObject.getString("msgSts");
				JSONObject  visitsInfo = jsonObject.getJSONObject("visitsInfo");
				price = visitsInfo.getString("price");
				unit = visitsInfo.getString("unit");
				timeList = com.alibaba.fastjson.JSON.parseArray(
						visitsInfo.getString("dayList"), DayInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ishavetime.put("price", price);
			ishavetime.put("unit", unit);
			ishavetime.put("dayList", timeList);
		}
		return ishavetime;
	}

}
