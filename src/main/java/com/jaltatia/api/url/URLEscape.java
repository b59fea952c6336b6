package com.jaltatia.api.url;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.URLCodec;

/**
 *  URLEscape
 */
public class URLEscape {

	/**
	 * 使用"UTF-8"的字符编码
	 * @param url
	 * @return 编码后的字符串，空格编码为%20
	 * @throws EncoderException
	 */
	public static String escape(String url) throws EncoderException {
		URLCodec urlc = new URLCodec("UTF-8");
		// URLCodec encodes a space as "+" and a literal "+" as %2B, so this replace changes only
		// spaces, giving %20.
		return urlc.encode(url).replace("+", "%20");
	}

}
