/*
 * Process-wide JSON parser holding one static Gson, which the first getInstance call builds.
 * Deserializers queued through addDeserializer are registered only while that Gson is built, so
 * they must be added before the first getInstance; later additions do not affect parsing. The
 * inner adapters give Date an epoch-millisecond form and YYYYDate a yyyyMMddHHmmss string form,
 * and ProtocolCode has its own registered Parser.
 */
package com.jaltatia.mobile.leviathan.parser.json;

import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.enums.ProtocolCode;
import com.jaltatia.mobile.leviathan.parser.IParser;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GSONParser implements IParser {
	private static GSONParser	instance;
	private static Gson			gson;
	private static List<Pair<Class<?>, JsonDeserializer<?>>> deserializers;
	
	private GSONParser(){
		GsonBuilder gsonBuilder = new GsonBuilder();
		if(deserializers != null){
			for (Pair<Class<?>, JsonDeserializer<?>> pair : deserializers) {
				gsonBuilder.registerTypeAdapter(pair.first, pair.second);
			}
		}
		gsonBuilder.registerTypeAdapter(Date.class, new DateParser());
		gsonBuilder.registerTypeAdapter(YYYYDate.class, new YYYYDateParser());
		gsonBuilder.registerTypeAdapter(ProtocolCode.class, new ProtocolCode.Parser());
		gson = gsonBuilder.create();
	}
	
	/**
	 * The list is created on first use and is read only by the constructor.
	 */
	public static void addDeserializer(Class<?> clazz, JsonDeserializer<?> deserializer){
		if(deserializers == null){
			deserializers = new ArrayList<Pair<Class<?>,JsonDeserializer<?>>>();
		}
		Pair<Class<?>, JsonDeserializer<?>> pair = new Pair<Class<?>, JsonDeserializer<?>>(clazz, deserializer);
		deserializers.add(pair);
	}
	
	/**
	 * Synchronized, so concurrent first calls build only one instance and one Gson.
	 */
	public synchronized static GSONParser getInstance(){
		if (instance == null) {
			instance = new GSONParser();
		}
		return instance;
	}
	
	@Override
	public <T> T parseFrom(String data, Class<T> clazz) {
		return gson.fromJson(data, clazz);
	}
	
	/**
	 * 将传入的object对象转换成String
	 * @param object   被转化的对象
	 * @return object所对应的String
	 */
	@Override
	public String toFormattedString(Object object) {
		return gson.toJson(object);
	}

	/**
	 * 将time转化为timestamp并传递
	 */
	public class DateParser implements JsonDeserializer<Date>, JsonSerializer<Date> {

		@Override
		public Date deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			// A JSON number is read as milliseconds since the epoch, so 1500 gives a Date 1.5
			// seconds after it; JSON null gives null.
			return json.isJsonNull() ? null : new Date(json.getAsLong());
		}

		@Override
		public JsonElement serialize(Date src, Type typeOfSrc,
				JsonSerializationContext context) {
			// Writes the same millisecond number, so serializing and then deserializing gives back
			// the same instant.
			return new JsonPrimitive(src.getTime());
		}
	}

	/**
	 * 对yyyyMMddHHmmss格式的直接进行匹配
	 */
	public class YYYYDateParser implements JsonDeserializer<YYYYDate>,
			JsonSerializer<YYYYDate> {

		@Override
		public YYYYDate deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			if (!json.isJsonNull()) {
				// The pattern uses the default locale and the JVM default time zone for both
				// parsing and formatting, so the string itself carries no zone.
				DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
				try {
					Date ymdhmsDate = df.parse(json.getAsString());
					return new YYYYDate(ymdhmsDate.getTime());
				} catch (ParseException e) {
					// Unparseable text is logged and treated like JSON null, returning null
					// instead of failing the whole parse.
					Log.e(BaseApplication.TAG, "", e);
				}
			}
			return null;
		}

		@Override
		public JsonElement serialize(YYYYDate src, Type typeOfSrc,
				JsonSerializationContext context) {
			// Building a formatter per call avoids sharing a SimpleDateFormat, which is not
			// thread-safe, across calls.
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
			return new JsonPrimitive(df.format(src));
		}
	}
}
