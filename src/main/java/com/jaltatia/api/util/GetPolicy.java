package com.jaltatia.api.util;

import com.jaltatia.api.auth.AuthException;
import com.jaltatia.api.auth.DigestAuth;
import com.jaltatia.api.auth.Mac;

/**
 * 下载策略管理器
 */
public class GetPolicy {
	/**
	 * Lifetime in seconds; zero means unset, and verifyNoneRequest replaces it with 3600.
	 */
	public int expires; // 单位：秒，有效期

	/**
	 * 请求下载策略
	 * @param baseUrl
	 * @param mac
	 * @param resource
	 * @return DownToken
	 * @throws AuthException
	 */
	public String makeRequest(String baseUrl, Mac mac, String resource)
			throws AuthException {
		// The token signs the resource string bytes in the platform default charset, not baseUrl,
		// so the verifier must sign the same bytes.
		String token = DigestAuth.sign(mac, resource.getBytes());
		// String.valueOf turns a null baseUrl into "null"; the token is always appended with "&",
		// whatever baseUrl already holds.
		baseUrl = new StringBuilder(String.valueOf(baseUrl)).append("&token=").append(token)
				.toString();
		return baseUrl;
	}

	/**
	 * 验证下载策略
	 * @param baseUrl
	 * @param mac
	 * @param resource
	 * @return
	 * @throws AuthException
	 */
	public String verifyRequest(String baseUrl, Mac mac, String resource)
			throws AuthException {
		String token = DigestAuth.sign(mac, resource.getBytes());
		baseUrl = new StringBuilder(String.valueOf(baseUrl)).append("&token=").append(token)
				.toString();
		return baseUrl;
	}

	/**
	 * 免登录请求下载策略
	 * @param baseUrl
	 * @param mac
	 * @param resource
	 * @return NoneDownToken
	 * @throws AuthException
	 */
	public String makeNoneRequest(String baseUrl, Mac mac, String resource)
			throws AuthException {
		String token = DigestAuth.sign(mac, resource.getBytes());
		baseUrl = new StringBuilder(String.valueOf(baseUrl)).append("&token=").append(token)
				.toString();
		return baseUrl;
	}

	/**
	 * 免登录验证下载策略
	 * @param baseUrl
	 * @param mac
	 * @param resource
	 * @return NoneDownToken
	 * @throws AuthException
	 */
	public String verifyNoneRequest(String baseUrl, Mac mac, String resource)
			throws AuthException {
		// Zero is treated as unset and becomes one hour (3600 seconds).
		if (expires == 0) {
			expires = 3600;
		}
		String token = DigestAuth.sign(mac, resource.getBytes());
		baseUrl = new StringBuilder(String.valueOf(baseUrl)).append("&token=").append(token)
				.toString();
		return baseUrl;
	}

}
