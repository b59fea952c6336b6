/*
 * Turns the "imageList" array text of a response into a list of AdInfo objects through fastjson,
 * and returns null when the response is null.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.AdInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得广告图片列表
 * */
public class AdInfoParser  extends BaseParser{

	
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		
		List<AdInfo> adlist = null;
		
		if(json != null){
			// A missing key makes getString throw JSONException, which is not caught here.
			String imageList = json.getString("imageList");//		String	list的json串
			
			adlist  = JSON.parseArray(imageList, AdInfo.class);
		}
		
		
		return adlist;
	}

	

	

}
