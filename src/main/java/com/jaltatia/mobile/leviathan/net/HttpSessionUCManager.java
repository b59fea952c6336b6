/*
 * Adds session tracking on top of HttpUCManager: each request sends the stored id as an
 * ASP.NET_SessionId cookie, and each response carrying an id replaces it, so later calls on the
 * same instance reuse the latest session.
 */
package com.jaltatia.mobile.leviathan.net;

import com.jaltatia.mobile.leviathan.entity.UploadEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpSessionUCManager extends HttpUCManager {
	//------------------------------Static--------------------------------------------//
	private static HttpSessionUCManager mInstance;
	
	public static synchronized HttpSessionUCManager getInstance() {
		if (mInstance == null) {
			mInstance = new HttpSessionUCManager();
		}
		return mInstance;
	}
	//--------------------------------------------------------------------------------//
	
	//------------------------Fields---------------------------------//
	private String mSessionId;
	//----------------------------------------------------------------------//
	
	//---------------------------Constructor------------------------------------------------//
	HttpSessionUCManager() {
	}
	
	@Override
	public HttpResult sendRequest(String apiUrl,
			Map<String, String> params, Map<String, String> headers,
			List<UploadEntity> files, String charset) throws IOException {
		if(mSessionId!=null){
			// When the caller passes a map, the cookie is put into that same map, which keeps the
			// entry after the call.
			if(headers==null){
				headers=new HashMap<String, String>();
			}
			headers.put("Cookie", "ASP.NET_SessionId="+mSessionId);
		}
		HttpResult result = super.sendRequest(apiUrl, params, headers, files, charset);
		
		// A response without an id keeps the old one; only setSessionId(null) clears it.
		if(result.getSessionId()!=null){
			mSessionId=result.getSessionId();
		}
		return result;
	}
	
	@Override
	public String getSessionId() {
		return mSessionId;
	}

	@Override
	public void setSessionId(String sessionId) {
		this.mSessionId = sessionId;
	}
	
}
