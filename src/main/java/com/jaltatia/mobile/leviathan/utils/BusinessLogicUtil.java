/*
 * Turns a request code and a data map into the single form field the server reads, using a token
 * kept in static state: saveTokenId stores it, and every later createRequestParamBuilder call
 * copies it into the header. Callers add paging with addPageInfo before passing the map in, and
 * start the sending loader through startLoader.
 */
package com.jaltatia.mobile.leviathan.utils;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.jaltatia.mobile.leviathan.parser.json.GSONParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the requests of the app's server: one form field "json" holding
 * {"reqHeader":{"reqCode","reqTime","transactionId","tokenId"},"data":{..}}.
 */
public class BusinessLogicUtil {

	/**
	 * Shared by all requests; null until saveTokenId runs, and each call replaces it.
	 */
	private static String sTokenId;

	public static void saveTokenId(String tokenId) {
		sTokenId = tokenId;
	}

	/**
	 * Without a saved token the header carries tokenId "0".
	 */
	public static ParamBuilder createRequestParamBuilder(String reqCode, HashMap<String, Object> data) {
		Map<String, Object> header = new HashMap<String, Object>();
		header.put("reqCode", reqCode);
		header.put("reqTime", String.valueOf(System.currentTimeMillis()));
		// reqTime is the clock in milliseconds as text, and transactionId is a fresh random UUID
		// for each request.
		header.put("transactionId", UUID.randomUUID().toString());
		// The literal text "null" is treated like an empty token, so both send "0".
		header.put("tokenId", TextUtils.isEmpty(sTokenId) || "null".equals(sTokenId) ? "0" : sTokenId);
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("reqHeader", header);
		request.put("data", data == null ? "" : data);
		ParamBuilder builder = new ParamBuilder();
		// The whole request becomes one GSON string, which is the builder's only entry.
		builder.mParams.put("json", GSONParser.getInstance().toFormattedString(request));
		return builder;
	}

	/**
	 * Adds the rows startIndex to endIndex (1-based, inclusive) as data.pageInfo.
	 */
	public static void addPageInfo(HashMap<String, Object> data, int startIndex, int endIndex) {
		Map<String, Object> pageInfo = new HashMap<String, Object>();
		pageInfo.put("startIndex", startIndex);
		pageInfo.put("endIndex", endIndex);
		data.put("pageInfo", pageInfo);
	}

	/**
	 * Starts the loader anew, so a new start always runs a new request with these args.
	 */
	public static void startLoader(LoaderManager manager, int id, Bundle args,
			LoaderManager.LoaderCallbacks<Object> callbacks) {
		manager.restartLoader(id, args, callbacks);
	}

	public static class ParamBuilder {

		private Map<String, String> mParams = new HashMap<String, String>();

		public Map<String, String> build() {
			return mParams;
		}
	}
}
