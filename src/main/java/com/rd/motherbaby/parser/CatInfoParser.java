/*
 * Turns the "catList" field into a list of CatInfo through fastjson, and returns null for a null
 * response.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.CatInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类实体
 * */
public class CatInfoParser  extends BaseParser{

	
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		 
		List<CatInfo> catlist = null;
		
		if(json != null){
			// If "catList" is absent, getString throws JSONException to the caller.
			String imageList = json.getString("catList");//		String	list的json串
			
			catlist  = JSON.parseArray(imageList, CatInfo.class);
		}
		
		
		return catlist;
	}

	

	

}
