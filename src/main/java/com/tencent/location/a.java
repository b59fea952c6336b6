/*
 * A singleton key validator. a(packageName, key) rejects unless both inputs pass s.a and s.b and
 * the package-derived checks in a$1, then requires key positions 27 and 28 to match a checksum
 * over the first 27 characters.
 */
package com.tencent.location;

/**
 * 密钥校验器，保证密钥需要严格区分大小写
 */
public final class a {

	private a() {
	}

	/**
	 * 获取密钥验证器实例
	 * 
	 * @return 返回密钥验证器实例
	 */
	public static synchronized a a() {
		// Created lazily under the class lock; the static field a holds the instance.
		if (a == null) {
			a = new a();
		}
		return a;
	}

	/**
	 * 校验密钥
	 * 
	 * @param packageName 包名
	 * @param key 授权key
	 * @return 返回验证结果
	 */
	public final boolean a(String packageName, String key) {
		boolean ret = false;

		if (!s.a(packageName)) {
			return ret;
		}

		if (!s.b(key)) {
			return ret;
		}

		if (!new a$1().a(packageName, key)) {
			return ret;
		}

		// 前27位字符的校验值须与第27、28位字符一致
		int foo = 0;

		// This is the same checksum step as in a$1, applied to the key itself; the reads at
		// positions 27 and 28 need a key of at least 29 characters.
		for (int i = 0; i < 27; i++) {
			foo = s.b[(foo ^ s.a(key.charAt(i))) & 0xff] ^ (foo >> 8) & 0xff;
		}

		if (key.charAt(27) == s.a.charAt(foo & 0x1f))
			if (key.charAt(28) == s.a.charAt((foo >> 5) & 0x1f))
				ret = true;

		return ret;
	}

	private static a a = null;
}
