package com.jaltatia.api.util;

import org.apache.commons.codec.EncoderException;

/**
 * URL格式的转化
 * 
 * 
 */
public class URLUtils {

	/**
	 * 文件类型的保存空间
	 * 
	 * @param spaceName
	 *            空间名（主机部分）
	 * @param args
	 *            路径及参数
	 * @return 格式化的URL地址
	 * @throws EncoderException
	 */
	public static String makeImgBaseUrl(String spaceName, String args)
			throws EncoderException {

		// Nothing is escaped here; args is joined after "/" exactly as given.
		return "http://" + spaceName + "/" + args;

	}

	/**
	 * 格式化URL（url的规则）
	 * 
	 * @param spaceName
	 *            空间名（主机部分）
	 * @param args
	 *            查询参数
	 * @return 格式化的URL地址
	 * @throws EncoderException
	 */
	public static String makeBaseUrl(String spaceName, String args)
			throws EncoderException {
		// Unlike makeImgBaseUrl, args follows "?" directly, so it should be a bare query string.
		return "http://" + spaceName + "?" + args;
	}

}
