/*
 * Hashes a string with MD5 and renders the digest as hex text.
 */
package com.jaltatia.mobile.leviathan.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptedUtils {

	/**
	 * The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte as two hex digits: byte -1 gives ff, and byte
				// 10 gives 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Failures are rethrown unchecked, so callers need no catch.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
