/*
 * Plain holder of one request's URL, method, session id, headers, form params and files.
 */
package com.jaltatia.mobile.leviathan.business;

import com.jaltatia.mobile.leviathan.entity.UploadEntity;

import java.util.List;
import java.util.Map;

/**
 * What BusinessAsyncLoader sends.
 */
class BusinessRequest {
	String url;
	String method;
	String sessionId;
	Map<String, String> headers;
	Map<String, String> params;
	List<UploadEntity> files;
}
