/*
 * Maps each server result to a fixed string code and converts it to and from JSON through Gson.
 * Each constant keeps its code in mCode. getProtocolCode finds a constant by scanning values() for
 * an exact string match. Parser uses that lookup when reading and getCode when writing, so a
 * constant round-trips as a bare JSON string.
 */
package com.jaltatia.mobile.leviathan.enums;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 协议编码定义
 */
public enum ProtocolCode
{
	SUCCESS("00000000"), // 成功

	ILLEGAL_IMEI("110100003"), // imei错误

	ILLEGAL_TOKENID("110100002"), // tokenid错误

	ILLEGAL_DATAGRAM("10100002"), // 请求数据包错误

	DATAGRAM_PARAM_MISSING("10100003"), // 数据包中参数丢失

	BUSINESS_INTERFACE_EXCEPTION("10100006"), // 与内部服务器交互异常

	UNACTIVITED_USER("110100001"), // 用户未激活

	NICKNAME_EXISTS("10010007"), //昵称已存在

	CELLPHONE_NUMBER_BOUND("10010010"), //手机号已绑定

	BAD_CELLPHONE_NUMBER("10010003"), //手机格式错误

	INVALID_PASSWORD("10010008"), // 密码格式错误

	NOT_ENOUGH_BALANCE("10500005"),	  //余额不足

	ALREADY_LOGIN("10100016"),		  //已经登录

	SEND_VERIFY_CODE_FAILED("10010004"), //验证码发送失败

	BAD_VERIFY_CODE("10010002"),			//验证码错误

	APKCODE_UNAVAILABLE("10300001"),		//apkCode无效

	SCORE_ALREADY_INCREASED("120100003"),	//积分已领取

	DAY_SCORE_MAXIMUM("120100001"),			//增加积分次数超过当天最大可领取次数

	SCORE_CATEGORY_NOT_FOUND("120100002"),	//积分类型不存在或已失效

	PRODUCT_OFF_SHELF("40100007");			//商品已下架

	/**
	 * Set only by the constructor. getProtocolCode returns the first constant in declaration order
	 * whose code matches, so codes must stay unique for each constant to be reachable.
	 */
	private String	mCode;

	ProtocolCode(String code)
	{
		mCode = code;
	}

	public final String getCode()
	{
		return mCode;
	}

	/**
	 * Returns null rather than throwing for an unknown code. A null argument also gives null,
	 * because mCode.equals(null) is false.
	 */
	static ProtocolCode getProtocolCode(String code)
	{
		for (ProtocolCode protocolCode : values())
		{
			if (protocolCode.mCode.equals(code))
			{
				return protocolCode;
			}
		}

		return null;
	}

	/**
	 * 协议编码解析
	 * 
	 */
	public static class Parser implements JsonDeserializer<ProtocolCode>,
			JsonSerializer<ProtocolCode>
	{

		@Override
		public JsonElement serialize(ProtocolCode src, Type typeOfSrc,
				JsonSerializationContext context)
		{
			return new JsonPrimitive(src.getCode());
		}

		/**
		 * A JSON null becomes null. Any other element is read with getAsString, and an
		 * unrecognised string also becomes null through getProtocolCode.
		 */
		@Override
		public ProtocolCode deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException
		{
			return !json.isJsonNull() ? ProtocolCode.getProtocolCode(json.getAsString())
					: null;
		}

	}
}
