/*
 * Binds the whole response to a NewsDetailInfo, then replaces its news list with the string form
 * of each "newsList" element.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.NewsDetailInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻明细的JSon解析
 * */
public class NewsDetailInfoParser extends BaseParser{

	@Override
	public Object parserData(JSONObject json) {
		
		NewsDetailInfo value = null;
		if (json != null) {
			value = JSON.parseObject(json.toString(), NewsDetailInfo.class);
			// If "newsList" is absent or not an array, the exception is dropped silently and value
			// keeps whatever fastjson set.
			try {
				JSONArray array=json.getJSONArray("newsList");
				if (array!=null) {
					String[] newList=new String[array.length()];
					for (int i = 0; i < array.length(); i++) {
						// Each element is stored by toString, so ["a", {"x":1}] becomes "a" and
						// {"x":1}.
						newList[i]=array.get(i).toString();
					}
					value.setNewsList(newList);
				}
				
			} catch (JSONException e) {
			}
		}
		return value;
	}

}
