/*
 * Gson deserializer that turns a response JSON object into a ResponseEntity, using two static
 * registries filled beforehand by registerClass and registerEnumParser. It reads "rspHeader" into
 * the header and lets the enum types registered for "rspCode" fill externalRspCode. It reads
 * "data" only when rspCode is ProtocolCode.SUCCESS, turning it into the type registered for the
 * header's reqCode, or into a ResultMap of string values when no type is registered.
 */
package com.jaltatia.mobile.leviathan.parser;

import android.os.Parcelable;
import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.entity.ResponseEntity;
import com.jaltatia.mobile.leviathan.entity.ResultMap;
import com.jaltatia.mobile.leviathan.enums.ProtocolCode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 根据请求code，将json字符串映射为ResponseEntity对象。
 */
public class ResponseParser implements JsonDeserializer<ResponseEntity> {

	/** Key : 请求code(reqCode), Value : ResponseEntity.data对应的类型 */
	public static Map<String, TypeToken<?>> mClassMap = new HashMap<String, TypeToken<?>>();

	/** Key : 返回码字段名称，Value : 对应的枚举类Parser */
	public static Map<String, List<TypeToken<? extends Enum<?>>>> mEnumClassMap = new HashMap<String, List<TypeToken<? extends Enum<?>>>>();

	public ResponseParser() {
	}

	/**
	 * 注册返回码字段与对应枚举类型
	 * 
	 * @param field 字段名称
	 * @param clazz 对应的枚举类型
	 */
	public static void registerEnumParser(String field, TypeToken<? extends Enum<?>> clazz) {
		// Each field keeps an ordered list, so registering several enum types for one field
		// appends them, and deserialize tries them in registration order.
		if (!mEnumClassMap.containsKey(field)) {
			mEnumClassMap.put(field, new ArrayList<TypeToken<? extends Enum<?>>>());
		}
		mEnumClassMap.get(field).add(clazz);
	}

	/**
	 * 注册请求码与返回数据类型
	 * 
	 * @param codes 请求码
	 * @param clazz 对应的返回数据类型
	 */
	public static void registerClass(String[] codes, TypeToken<?> clazz) {
		for (String code : codes) {
			mClassMap.put(code, clazz);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public ResponseEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		ResponseEntity response = null;

		// Input that is not a JSON object, such as an array, yields a null entity rather than an
		// exception.
		if (json.isJsonObject()) {
			JsonObject obj = json.getAsJsonObject();

			Parcelable body = null;
			JsonElement header = obj.get("rspHeader");
			ResponseEntity.ResponseHeader rspHeader = context.deserialize(header, ResponseEntity.ResponseHeader.class);

			// A header that deserializes to null stops parsing with an exception; the entity named
			// in the message is still null at this point.
			if (rspHeader == null && rspHeader == null) {
				throw new RuntimeException("header of response is null. entity: " + response);
			}

			//处理第三方返回码枚举
			JsonElement respCodeElement = header.getAsJsonObject().get("rspCode");
			// Each registered type is tried in turn until one yields a non-null enum; if all yield
			// null, externalRspCode ends up null.
			List<TypeToken<? extends Enum<?>>> classes = mEnumClassMap.get("rspCode");
			if (classes != null) {
				for (TypeToken<? extends Enum<?>> clazz : classes) {
					rspHeader.externalRspCode = (Enum<?>) context.deserialize(respCodeElement, clazz.getType());
					Log.w(BaseApplication.TAG, "found the third 'rspCode' parser, enum: " + rspHeader.rspCode);
					if (rspHeader.externalRspCode != null) {
						break;
					}
				}
			}

			if (rspHeader.rspCode == ProtocolCode.SUCCESS) {
				JsonElement data = obj.get("data");
				// Non-success responses and absent or JSON-null data leave the body null, but the
				// entity is still built below.
				if (data != null && !data.isJsonNull()) {
					TypeToken<?> responseType = mClassMap.get(rspHeader.reqCode);

					// Without a registered type, data must be a JSON object with primitive values,
					// each stored as its string form: {"a":1,"b":null} gives a="1" and b=null,
					// while a nested object value makes getAsString throw.
					if (responseType == null) {
						Log.w(BaseApplication.TAG, "No @BusinessEntity found, use ParcelableMap instead for requestCode = " + rspHeader.reqCode);
						ResultMap resultMap = new ResultMap();
						JsonObject jsonObject = data.getAsJsonObject();
						Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
						for (Map.Entry<String, JsonElement> entry : entrySet) {
							resultMap.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
						}
						body = resultMap;
					} else {
						// Deserializing through the context lets the adapters registered on the
						// owning Gson apply; the result must be Parcelable to fit the body.
						body = context.deserialize(data, responseType.getType());
					}
				}
			}

			response = new ResponseEntity();
			response.header = rspHeader;
			response.data = body;
		}

		return response;
	}

}
