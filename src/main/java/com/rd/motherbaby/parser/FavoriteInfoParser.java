/*
 * Reads the "newsList" array text and binds it to a list of FavoriteInfo; failures are printed and
 * swallowed, so the caller sees null instead of an exception.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.FavoriteInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteInfoParser extends BaseParser{

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		
		List<FavoriteInfo> favorites = null;
		if(json != null){
			try {
				String _favorites = json.getString("newsList");
				favorites = JSON.parseArray(_favorites, FavoriteInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return favorites;
	}

}
