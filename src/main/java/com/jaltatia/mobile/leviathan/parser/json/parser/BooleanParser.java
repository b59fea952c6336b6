/*
 * Gson deserializer that returns true only when the value's string form is a key added through
 * addTrueData; every other value, and JSON null, gives false.
 */
package com.jaltatia.mobile.leviathan.parser.json.parser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 针对返回是true或false/1或0的状况，把返回值转化成boolean
 * 可解析成true的值需通过addTrueData自行添加
 */
public class BooleanParser implements JsonDeserializer<Boolean> {
	private static Map<String,Boolean> mTrueData = new HashMap<String, Boolean>();

	@Override
	public Boolean deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		boolean result = false;
		if(!json.isJsonNull()){
			String value = json.getAsString();
			// Only the keys matter. Because getAsString turns the number 1 into "1", after
			// addTrueData("1") both 1 and "1" read as true.
			result = mTrueData.containsKey(value);
		}
		return result;
	}
	
	/**
	 * 添加true解析的值
	 */
	public static void addTrueData(String data){
		mTrueData.put(data, true);
	}
	
	/**
	 * 删除true解析的值
	 */
	public static void removeTrueData(String data){
		mTrueData.remove(data);
	}
}
