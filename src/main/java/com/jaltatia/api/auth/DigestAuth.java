package com.jaltatia.api.auth;

import com.jaltatia.api.config.Config;

/**
 * HTTP Digest Authentication授权管理器
 * 
 * 
 */
public class DigestAuth {

	/**
	 * HTTP Digest Authentication授权管理
	 * 
	 * @param mac
	 *            授权管理
	 * @param data
	 *            内容数据
	 * @return 授权验证口令
	 * @throws AuthException
	 *             诸如此类的异常
	 */
	public static String sign(Mac mac, byte[] data) throws AuthException {
		String accessToken = null;
		// A null mac falls back to the keys in Config, so callers may pass null to sign with the
		// default credentials.
		if (mac == null) {
			mac = new Mac(Config.ACCESS_KEY, Config.SECRET_KEY);
		}
		accessToken = mac.sign(data);
		return accessToken;
	}

}
