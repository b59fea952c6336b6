/*
 * Parses the HTTP result's body text into a ResponseEntity with the given parser, logging the raw
 * body first.
 */
package com.jaltatia.mobile.leviathan.business;

import android.util.Log;

import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.entity.ResponseEntity;
import com.jaltatia.mobile.leviathan.net.HttpResult;
import com.jaltatia.mobile.leviathan.parser.IParser;

/**
 * The loader's default handler: reads the body as a ResponseEntity (see ResponseParser).
 */
class ResponseHandler extends BusinessHandler {

	@Override
	protected Object parse(IParser parser, HttpResult result) {
		// getContent reads the connection body on its first call and throws RuntimeException if
		// that read fails.
		String content = result.getContent();
		Log.d(BaseApplication.TAG, "returned result------> " + content);
		return parser.parseFrom(content, ResponseEntity.class);
	}
}
