/*
 * Wraps an HttpURLConnection response: the constructor reads the status and the session cookie,
 * getContent reads and keeps the body, and close disconnects. Parceling writes the code, body,
 * session id and cache flag, so a copy holds no connection and serves only the stored body.
 */
package com.jaltatia.mobile.leviathan.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * A response of HttpUCManager. The body is read on the first getContent; a result read back from
 * the cache (fromCache) carries the body it was saved with.
 */
public class HttpResult implements Parcelable {

	/**
	 * Matched anywhere inside each Set-Cookie value; for example, a cookie of this name with value
	 * abc followed by "; path=/" yields abc, and a value with no ';' after it takes the rest of
	 * the string.
	 */
	private static final String SESSION_COOKIE = "ASP.NET_SessionId=";

	public static final Parcelable.Creator<HttpResult> CREATOR = new Parcelable.Creator<HttpResult>() {

		@Override
		public HttpResult createFromParcel(Parcel source) {
			HttpResult result = new HttpResult();
			result.mResponseCode = source.readInt();
			result.mContent = source.readString();
			result.mSessionId = source.readString();
			result.fromCache = source.readInt() != 0;
			return result;
		}

		@Override
		public HttpResult[] newArray(int size) {
			return new HttpResult[size];
		}
	};

	public boolean fromCache;

	private int mResponseCode;
	private String mContent;
	private String mSessionId;
	private HttpURLConnection mConnection;

	private HttpResult() {
	}

	HttpResult(HttpURLConnection connection) throws IOException {
		mConnection = connection;
		// Blocks until the status line arrives; a connect failure or timeout is thrown from here
		// as IOException.
		mResponseCode = connection.getResponseCode();
		List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
		if (cookies != null) {
			for (String cookie : cookies) {
				int start = cookie.indexOf(SESSION_COOKIE);
				// When several cookies match, the last one wins.
				if (start >= 0) {
					int end = cookie.indexOf(';', start);
					mSessionId = cookie.substring(start + SESSION_COOKIE.length(), end < 0 ? cookie.length() : end);
				}
			}
		}
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	/**
	 * A failure while reading the body is thrown as a RuntimeException caused by the IOException.
	 */
	public String getContent() {
		if (mContent == null && mConnection != null) {
			try {
				// Codes of 400 and above are read from the error stream, since getInputStream
				// throws for them; a null error stream gives an empty body.
				InputStream in = mResponseCode >= 400 ? mConnection.getErrorStream() : mConnection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
				}
				mContent = out.toString("UTF-8");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		// Cached after the first read, so later calls and writeToParcel return the same text; a
		// parceled copy that was written with no body returns null.
		return mContent;
	}

	public String getSessionId() {
		return mSessionId;
	}

	/**
	 * Read the body with getContent before closing, since the body comes from this connection.
	 */
	public void close() {
		if (mConnection != null) {
			mConnection.disconnect();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mResponseCode);
		dest.writeString(getContent());
		dest.writeString(mSessionId);
		dest.writeInt(fromCache ? 1 : 0);
	}
}
