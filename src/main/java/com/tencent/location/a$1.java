/*
 * Returns true only when key positions 4, 7, 12, 14, 19, 21 and 26 match characters picked by a
 * value mixed from the package name, and positions 0 and 1 match a checksum over that name.
 */
package com.tencent.location;

/**
 * 校验密钥中由包名推导出的字符
 */
class a$1 {

	public boolean a(String packageName, String key) {
		boolean ret = false;
		int l = packageName.length();
		int foo = 0;
		for (int i = 0; i < l; i++) {
			foo += ((int) s.a(packageName.charAt(i)));
		}

		// Shift binds tighter than +, and + tighter than ^, so this is (l*128 + l) XOR sum; for
		// example, l=3 and sum=300 give 387 ^ 300 = 175.
		foo = (l << 7) + l ^ foo;

		if (key.charAt(4) == s.a.charAt((10 + (foo * 9)) / 3 + 36 & 0x1f))
			if (key.charAt(7) == s.a.charAt((11 + (foo * 5)) / 5 & 0x1f))
				if (key.charAt(12) == s.a.charAt((10 + foo) / 3 << 3 & 0x1f))
					if (key.charAt(14) == s.a.charAt((19 + (foo * 3)) / 9 & 0x1f))
						if (key.charAt(19) == s.a.charAt((39 + (foo * 3)) / 8 & 0x1f))
							if (key.charAt(21) == s.a.charAt((67 + foo / 23) / 7 & 0x1f))
								if (key.charAt(26) == s.a.charAt(7 * ((foo + 23) / 6 + 3) & 0x1f)) {
									int crc = 0;
									for (int i = 0; i < packageName.length(); i++) {
										// & binds tighter than ^, so only (crc >> 8) is masked to
										// its low byte before the XOR.
										crc = s.b[(crc ^ s.a(packageName.charAt(i))) & 0xff]
												^ (crc >> 8) & 0xff;
									}

									// Position 0 is checked against the low five bits of crc and
									// position 1 against the next five.
									if (key.charAt(0) == s.a.charAt(crc & 0x1f))
										if (key.charAt(1) == s.a.charAt((crc >> 5) & 0x1f))
											ret = true;
								}

		return ret;
	}
}
