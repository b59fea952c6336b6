package com.jaltatia.mobile.leviathan.business;

import android.util.Log;

import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.exception.DataErrorException;
import com.jaltatia.mobile.leviathan.exception.HttpNotFoundException;
import com.jaltatia.mobile.leviathan.exception.InternalServerErrorException;
import com.jaltatia.mobile.leviathan.net.HttpResult;
import com.jaltatia.mobile.leviathan.parser.IParser;
import com.jaltatia.mobile.leviathan.parser.json.GSONParser;

/**
 * Maps the HTTP status to parsed data or to the exceptions the loader turns into ExceptionDetail.
 */
public abstract class BusinessHandler {

	public Object handleResult(HttpResult result) {		
		long start = System.currentTimeMillis();
		Object data = null;
		// A null result yields null, which the loader reports as an Unknown error.
		if (result != null) {
			switch (result.getResponseCode()) {
			case 200:
				IParser parser = getParser();
				try {
					data = parse(parser, result);
				} catch (RuntimeException e) {
					throw e;
				}
				break;
			case 404:
				Log.e(BaseApplication.TAG, "returned result------> " + result.getContent());
				throw new HttpNotFoundException();
			case 500:
				Log.e(BaseApplication.TAG, "returned result------> " + result.getContent());
				throw new InternalServerErrorException();
			// Any code other than 200, 404 or 500 becomes DataErrorException, other 2xx codes
			// included.
			default:
				Log.d(BaseApplication.TAG, "returned result-----> " + result.getContent());
				throw new DataErrorException();
			}
		}
		// Reached only on a 200 or a null result, because every other branch throws first.
		long elapsed = System.currentTimeMillis() - start;
		Log.i(BaseApplication.TAG, String.format("parsing data costs: %d milliseconds", elapsed));
		return data;
	}
	
	protected IParser getParser() {
		return GSONParser.getInstance();
	}
	
	
	/**
	 * Overwrite this method to provide specific parsing operation and 
	 * decide what object type of data to be returned.
	 * 
	 * @param parser provides specific parsing mechanism and object
	 * @param result parameter to be parsed
	 * @return result to be returned
	 */
	protected abstract Object parse(IParser parser, HttpResult result);
}
