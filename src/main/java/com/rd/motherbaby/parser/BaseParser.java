/*
 * Works in one pass: parseJSON reads the header fields into a fresh map, then hands the optional
 * data object to the subclass's parserData. A JSONException from either step turns the whole reply
 * into null.
 */
package com.rd.motherbaby.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a server reply {"rspHeader":{"rspCode":..,"rspDesc":..,"tokenId":..},"data":{..}} into a map
 * with the keys "rspCode", "rspDesc", "tokenId" (a token the server issued, else null) and "data";
 * subclasses turn the data object into their value.
 */
public abstract class BaseParser {

	/** Turns the reply's data object into the value under "data"; not called when the reply has none. */
	public abstract Object parserData(JSONObject data) throws JSONException;

	/** Null input, or a reply without a header, gives null. */
	public Object parseJSON(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			JSONObject header = root.getJSONObject("rspHeader");
			Map<String, Object> map = new HashMap<String, Object>();
			// optString gives an empty string, not null, when rspCode or rspDesc is absent.
			map.put("rspCode", header.optString("rspCode"));
			map.put("rspDesc", header.optString("rspDesc"));
			map.put("tokenId", header.optString("tokenId", null));
			JSONObject data = root.optJSONObject("data");
			// optJSONObject also gives null when data is present but is not an object, such as an
			// array, so parserData only ever receives objects.
			map.put("data", data == null ? null : parserData(data));
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike parseJSON, these helpers pass a JSONException on to the caller; getResponseCode also
	 * throws when rspCode is missing.
	 */
	protected String getResponseCode(String json) throws JSONException {
		return new JSONObject(json).getJSONObject("rspHeader").getString("rspCode");
	}

	protected String getResponseDesc(String json) throws JSONException {
		return new JSONObject(json).getJSONObject("rspHeader").optString("rspDesc");
	}
}
