package com.jaltatia.api.util;

import com.jaltatia.api.auth.AuthException;
import com.jaltatia.api.auth.Mac;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.EncoderException;

/**
 * 获取TokenUrl url
 * 
 */
public class TokenUrl {

	/**
	 * 获取下载地址的QueryUrl
	 * @param spaceName
	 * @param url
	 * @param mac
	 * @return
	 */
	public static String takeTokenUrl(String spaceName,String url,Mac mac) {
		Map<String, Object> oKeyValue = new TreeMap<String, Object>();
		String forwardUrl = "";
		// The part before the first '?' becomes the prefix; without a '?' the whole url is parsed
		// as pairs and no prefix is added.
		if(url.contains("?")){
			forwardUrl = url.substring(0,url.indexOf("?"));
			url = url.substring(forwardUrl.length()+1);			
		}
		String baseUrl = "";
		if (url != null && !"".equals(url)) {
			String uri[] = url.split("&");
			String kv[] = null;
			for (int i = 0; i < uri.length; i++) {
				kv = uri[i].split("=");
				oKeyValue.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
			long time = System.currentTimeMillis();
			// Any incoming 'e' value is replaced by the current Unix time in seconds, cast to int.
			oKeyValue.put("e", (int) (time / 1000));
			baseUrl = forwardUrl;
			if (oKeyValue.size() > 0) {
				baseUrl = (baseUrl != null && !"".equals(baseUrl) ? baseUrl + "?"
						: baseUrl);
				for (String key : oKeyValue.keySet()) {
					baseUrl += key;
					baseUrl += "=";
					baseUrl += oKeyValue.get(key);
					baseUrl += "&";
				}
			}
			// Drops the trailing '&', which always exists because 'e' is in the map; for example
			// "p?x=1" becomes "p?e=<seconds>&x=1".
			baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("&"));
			
			String baseImgUrl = "";
			try {
				baseImgUrl = URLUtils.makeImgBaseUrl(spaceName, baseUrl);
			} catch (EncoderException e) {
				e.printStackTrace();
			}
			GetPolicy gp = new GetPolicy();
			try {
				String downToken = gp.makeRequest(baseImgUrl, mac, baseUrl);
				return downToken;
			} catch (AuthException e) {
				e.printStackTrace();
			}
			// An empty string means signing failed; null below means the url had no query to
			// parse.
			return "";
		} else {
			return null;
		}
	}

}
