/*
 * Produces the token for a request: an HMAC-SHA1 over the given bytes, keyed by the secret's UTF-8
 * bytes, prefixed by the access key.
 */
package com.jaltatia.api.auth;

import android.util.Base64;

import javax.crypto.spec.SecretKeySpec;

/**
 * Signs with HMAC-SHA1 under the secret key; the token is "accessKey:signature", the signature in
 * URL-safe Base64.
 */
public class Mac {

	private String mAccessKey;
	private String mSecretKey;

	public Mac(String accessKey, String secretKey) {
		mAccessKey = accessKey;
		mSecretKey = secretKey;
	}

	public String sign(byte[] data) throws AuthException {
		try {
			javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(mSecretKey.getBytes("UTF-8"), "HmacSHA1"));
			String signature = Base64.encodeToString(mac.doFinal(data), Base64.URL_SAFE | Base64.NO_WRAP);
			return mAccessKey + ":" + signature;
		} catch (Exception e) {
			// Any failure, including a null secret key, surfaces as AuthException with the cause
			// kept.
			throw new AuthException("sign failed", e);
		}
	}
}
