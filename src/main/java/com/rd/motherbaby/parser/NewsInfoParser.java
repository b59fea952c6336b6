/*
 * Parses the "newsList" array text into a list of NewsInfo; a null response or a failure to read
 * or parse returns null, with any exception printed.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.NewsInfo;

import java.util.List;

import org.json.JSONObject;

//新闻信息的JSon解析
public class NewsInfoParser extends BaseParser {
	@Override
	public Object parserData(JSONObject json) {

		List<NewsInfo> infoList = null;
		if (json != null) {

			try {
				String categoryStr = json.getString("newsList");
				infoList = JSON.parseArray(categoryStr, NewsInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return infoList;
	}
}
