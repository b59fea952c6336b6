/*
 * Gathers a response into one map of fourteen entries: three lists bound by fastjson, a TipsInfo,
 * and plain strings such as counts, share data, login state, day counts and nickname. A null
 * response gives an empty map; otherwise all fourteen keys are put, with null for anything not
 * read.
 */
package com.rd.motherbaby.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.vo.BabyInfo;
import com.rd.motherbaby.vo.EducationMusicInfo;
import com.rd.motherbaby.vo.HelpDataInfo;
import com.rd.motherbaby.vo.TipsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainParser extends BaseParser {
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		
		Map<String, Object> result = new HashMap<String, Object>();
		
		if(json != null){
			List<BabyInfo> babyInfoList = null;
			List<HelpDataInfo> helpDataList = null;
			List<EducationMusicInfo> musicList = null;
			String unReadCount = null;
			String isShare = null;
			String shareMsg = null;
			String isLogin = null;
			String shareUrl = null;
			String pregDay = null;
			String remainDays = null;
			String initTime = null;
			String userNickName = null;
			String isCheckIn=null;
			TipsInfo tipsInfo = null;
			
			// One try covers every read in order, so the first failure leaves it and all later
			// values null; a missing "initTime" keeps the first two lists and earlier strings but
			// loses initTime, userNickName, isCheckIn, musicList and tipsInfo.
			try {
				String _string = json.getString("helpDataList");
				helpDataList = JSON.parseArray(_string, HelpDataInfo.class);
				_string = json.getString("babyInfoList");
				// Empty text and the literal string "null" are skipped, so babyInfoList stays null
				// instead of being parsed.
				if(!TextUtils.isEmpty(_string)&&!"null".equals(_string)){
					babyInfoList = JSON.parseArray(_string, BabyInfo.class);
				}
				//未读信息数
				unReadCount = json.getString("unReadCount");	
				//是否分享过
				isShare = json.getString("isShare");	
				//分享信息提示	
				shareMsg = json.getString("shareMsg");	
				//是否登陆
				isLogin = json.getString("isLogin");	
				//分享地址		
				shareUrl = json.getString("shareUrl");	
				pregDay = json.getString("pregDay");
				//倒计时天数
				remainDays = json.getString("remainDays");
				initTime = json.getString("initTime");
				//昵称
				userNickName = json.getString("userNickName");
				isCheckIn = json.getString("isCheckIn");
				_string = json.getString("musicInfoList");
				musicList = JSON.parseArray(_string, EducationMusicInfo.class);
				//小tips内容
				if(!TextUtils.isEmpty(json.optString("tipsInfo"))){
					_string = json.getString("tipsInfo");
					tipsInfo = JSON.parseObject(_string, TipsInfo.class);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			result.put("babyInfoList", babyInfoList);
			result.put("helpDataList", helpDataList);
			result.put("musicList", musicList);
			result.put("unReadCount", unReadCount);
			result.put("isShare", isShare);
			result.put("shareMsg", shareMsg);
			result.put("isLogin", isLogin);
			result.put("shareUrl", shareUrl);
			result.put("pregDay", pregDay);
			result.put("remainDays", remainDays);
			result.put("initTime", initTime);
			result.put("userNickName", userNickName);
			result.put("isCheckIn", isCheckIn);
			result.put("tipsInfo", tipsInfo);
		}
		
		return result;
	}
}
