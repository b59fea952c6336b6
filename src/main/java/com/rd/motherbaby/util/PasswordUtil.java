/*
 * Turns strings into lowercase hex MD5 digests and compares them. getMD5Str hashes the string's
 * bytes with MessageDigest, and byteArrayToHexString renders each byte as two characters through
 * hexDigits. isEqual and getMultStr both go through getMD5Str.
 */
package com.rd.motherbaby.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//密码加密
public class PasswordUtil {
	/**
	 * 十六进制下数字到字符的映射数组
	 */
	private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private final static String[] types = { "MD5", "RC4", "CLR", "NDS" };

	/**
	 * 转换字节数组为16进制字符串
	 *
	 * @param b
	 *            字节数组
	 * @return 16进制字符串
	 */
	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	/**
	 * Maps the signed byte to 0–255, then splits it into high and low nibble. For example, -1
	 * becomes 255, giving 15 and 15, which is "ff"; 10 gives "0a". The output is always two
	 * characters, so a 16-byte MD5 yields 32.
	 */
	private static String byteToHexString(byte b) {
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * 获取MD5加密
	 * @param origin
	 * @return
	 */
	public static String getMD5Str(String origin) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return byteArrayToHexString(messageDigest.digest(origin.getBytes()));
	}

	/**
	 * Hashes the first argument and compares the hex with comparisonKey exactly, so an uppercase
	 * hash never matches.
	 */
	public static boolean isEqual(String algorithm, String comparisonKey)
			throws NoSuchAlgorithmException {
		String algorithmStr = getMD5Str(algorithm);

		return algorithmStr.equals(comparisonKey);
	}

	/**
	 * 不同的加密算法（目前所有类型都使用MD5）
	 * @param type
	 * @param algorithm
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String getMultStr(String type, String algorithm)
			throws NoSuchAlgorithmException {
		String algorithmStr = null;

		// type is matched case-insensitively, and null matches none. Every branch is empty, so the
		// result depends only on algorithm.
		if (types[0].equalsIgnoreCase(type)) {
		} else if (types[1].equalsIgnoreCase(type)) {
			//加密算法RC4  暂未实现
		} else if (types[2].equalsIgnoreCase(type)) {
		} else if (types[3].equalsIgnoreCase(type)) {
		}
		// 用MD5算法加密
		algorithmStr = getMD5Str(algorithm);
		return algorithmStr;
	}

	public static void main(String[] args) {

	}
}
