/*
 * Process-wide static keys, null until set, read when signing requests.
 */
package com.jaltatia.api.config;

/**
 * The keys DigestAuth signs with when it is given no Mac; the transfer classes set them from the
 * bean they send.
 */
public class Config {

	public static String ACCESS_KEY;

	public static String SECRET_KEY;
}
