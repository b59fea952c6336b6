/*
 * Builds and sends one HTTP request per sendRequest call and returns an HttpResult over the open
 * connection. Params become a URL-encoded string, used as the GET query or the form body, or
 * become text parts of a multipart body when files go with a non-GET request; the caller's headers
 * are applied before Content-Type is chosen. Subclasses supply the storage of the session id, and
 * the package-private constructor limits them to this package.
 */
package com.jaltatia.mobile.leviathan.net;

import com.jaltatia.mobile.leviathan.entity.UploadEntity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends requests through HttpURLConnection. The params go in the query of a GET, and otherwise as
 * a form body (multipart/form-data when there are files).
 */
public abstract class HttpUCManager {

	private static final String CHARSET = "UTF-8";

	/**
	 * Milliseconds; the setters affect only requests started afterward.
	 */
	private int mConnectionTimeout = 20000;
	private int mReadTimeout = 30000;

	HttpUCManager() {
	}

	/**
	 * @param method the HTTP method (BusinessAsyncLoader passes its request's method here)
	 */
	public HttpResult sendRequest(String apiUrl, Map<String, String> params,
			Map<String, String> headers, List<UploadEntity> files, String method) throws IOException {
		boolean get = "GET".equalsIgnoreCase(method);
		// Files are ignored for GET; when files are present, the params move into multipart parts
		// instead of the encoded form.
		boolean multipart = !get && files != null && !files.isEmpty();
		StringBuilder form = new StringBuilder();
		if (params != null && !multipart) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Example: q="a b" and page="2" encode to q=a+b&page=2, in the map's iteration
				// order.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), CHARSET))
						.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
			}
		}
		String url = get && form.length() > 0 ? apiUrl + (apiUrl.contains("?") ? "&" : "?") + form : apiUrl;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(mConnectionTimeout);
		conn.setReadTimeout(mReadTimeout);
		// A null method becomes POST, and since get is false, a body is sent as well.
		conn.setRequestMethod(method == null ? "POST" : method.toUpperCase());
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		if (!get) {
			conn.setDoOutput(true);
			String boundary = UUID.randomUUID().toString();
			// Set after the caller's headers, so it replaces any Content-Type given in headers.
			conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=" + CHARSET);
			OutputStream out = conn.getOutputStream();
			try {
				if (multipart) {
					writeMultipart(out, boundary, params, files);
				} else {
					out.write(form.toString().getBytes(CHARSET));
				}
			} finally {
				out.close();
			}
		}
		// The body has been written and closed before HttpResult reads the response code.
		return new HttpResult(conn);
	}

	private static void writeMultipart(OutputStream out, String boundary, Map<String, String> params,
			List<UploadEntity> files) throws IOException {
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(CHARSET));
			}
		}
		for (UploadEntity file : files) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.name
					+ "\"; filename=\"" + file.file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
			InputStream in = new FileInputStream(file.file);
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// CRLF ends the file bytes before the next delimiter.
			out.write("\r\n".getBytes(CHARSET));
		}
		// The closing delimiter adds -- after the boundary, which ends the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
	}

	public abstract String getSessionId();

	public abstract void setSessionId(String sessionId);

	public void setConnectionTimeout(int timeout) {
		mConnectionTimeout = timeout;
	}

	public void setReadTimeout(int timeout) {
		mReadTimeout = timeout;
	}
}
