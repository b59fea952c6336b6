/*
 * Opens an HTTP stream through HttpURLConnection and holds the server's result code strings. The
 * public method fixes the read timeout at 30000 ms and delegates to the private helper. The helper
 * sets both timeouts, checks for status 200, and returns the response stream. Any other status
 * throws an unchecked RuntimeException, so callers that catch only IOException will not catch it.
 */
package com.rd.motherbaby.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtil {
	public static final int PIC_SMALL = 0;
	public static final int PIC_MID = 1;
	public static final int PIC_SRC = 2;

	private static final String LOGTAG = "HttpUtil";
	public static final String OK_RSPCODE = "00000000";
	public static final String UN_LOGIN_ERROR = "10100005";
	public static final String LOGINNAME_ERROR = "10700115";
	public static final String PASSWORD_ERROR = "10700103";
	public static final String OLD_MIMA_ERROR = "10700120";
	public static final String TokenId_Invalid = "10100003";
	private static ExecutorService tasks = Executors.newFixedThreadPool(10);

	/**
	 * 获得网络输入流，读取超时为30秒
	 * 
	 * @param urlString
	 *            网络地址
	 * @param timeoutMs
	 *            连接超时（毫秒）
	 */
	public static InputStream getInputStreamFromUrl(String urlString,
			int timeoutMs) throws MalformedURLException, IOException,
			SocketTimeoutException {
		return getInputStreamFromUrl2(urlString, timeoutMs, 30000);
	}

	/**
	 * 获得网络输入流
	 * */
	private static InputStream getInputStreamFromUrl2(String urlStr,
			int connTimeoutMs, int readTimeoutMs) throws MalformedURLException,
			IOException, SocketTimeoutException {
		URL url = new URL(urlStr);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setConnectTimeout(connTimeoutMs);
		con.setReadTimeout(readTimeoutMs);

		// getResponseCode is what performs the connection, so both timeouts have to be set before
		// it. The returned stream belongs to the caller to close, and the connection is never
		// disconnected here.
		if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return con.getInputStream();
		} else {
			throw new RuntimeException("URL ERRor");
		}

	}

}
