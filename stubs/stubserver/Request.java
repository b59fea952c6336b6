/*
 * Part of the stand-in for the app's server, which can't be had (see Server): one request, with
 * the helpers that the areas share for tokens and sessions.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Request {
	public final Store store;
	/** The Host header, for URLs that point back at this server. */
	public final String host;
	public final String reqCode;
	public final String tokenId;
	/** The request's "data" object (empty when the app sent none). */
	public final JSONObject data;
	/** For a GET page: its path and query. */
	public final String path;
	public final Map<String, String> query;
	/** For a POST to a page: its body. */
	public byte[] body;
	/** A token issued by this request; it goes into the reply's rspHeader.tokenId. */
	String newToken;

	Request(Store store, String host, String reqCode, String tokenId, JSONObject data) {
		this(store, host, reqCode, tokenId, data, null, null);
	}

	Request(Store store, String host, String path, Map<String, String> query) {
		this(store, host, null, null, new JSONObject(), path, query);
	}

	private Request(Store store, String host, String reqCode, String tokenId, JSONObject data, String path,
			Map<String, String> query) {
		this.store = store;
		this.host = host;
		this.reqCode = reqCode;
		this.tokenId = tokenId;
		this.data = data;
		this.path = path;
		this.query = query;
	}

	/** A data field as text, null when absent. */
	public String str(String key) {
		return data.getString(key);
	}

	/** http://host/path on this server. */
	public String url(String path) {
		return "http://" + host + path;
	}

	/** A path on this server as a URL; an empty one stays empty. */
	public String link(String path) {
		return path == null || path.isEmpty() ? "" : url(path);
	}

	/** The session of the request's token; 10100005 when the token is unknown (e.g. "0"). */
	public JSONObject session() throws Server.Fail {
		JSONObject session = store.find("sessions", "tokenId", tokenId);
		if (session == null)
			throw new Server.Fail("10100005", "令牌无效，请重新获取");
		return session;
	}

	/**
	 * The logged-in user of the request's token: 10100005 for an unknown token, 10100016 when the
	 * user has since logged in elsewhere, 10100007 when no one is logged in with it.
	 */
	public JSONObject user() throws Server.Fail {
		JSONObject session = session();
		if (session.getBooleanValue("replaced"))
			throw new Server.Fail("10100016", "您的账号已在其他设备登录，请重新登录");
		JSONObject user = store.find("users", "userId", session.getString("userId"));
		if (user == null)
			throw new Server.Fail("10100007", "您还没有登录");
		return user;
	}

	/** The user of the request's token, null when no one is logged in with it. */
	public JSONObject userOrNull() {
		try {
			return user();
		} catch (Server.Fail f) {
			return null;
		}
	}

	/**
	 * The rows of the page that the request's pageInfo asks for (startIndex to endIndex, from 1),
	 * all of them when it names none.
	 */
	public List<JSONObject> page(List<JSONObject> rows) {
		JSONObject pageInfo = data.getJSONObject("pageInfo");
		if (pageInfo == null || pageInfo.getString("startIndex") == null || pageInfo.getString("startIndex").isEmpty()
				|| pageInfo.getString("endIndex") == null || pageInfo.getString("endIndex").isEmpty())
			return rows;
		int from = Math.max(pageInfo.getIntValue("startIndex"), 1) - 1;
		int to = Math.min(pageInfo.getIntValue("endIndex"), rows.size());
		return from >= to ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(rows.subList(from, to));
	}

	/**
	 * Opens a new session (for userId, or anonymous when null) on the requesting device and hands its
	 * token to the app in the reply's header. The user's other sessions are marked replaced.
	 */
	public String issueToken(String userId) {
		JSONObject current = store.find("sessions", "tokenId", tokenId);
		if (userId != null)
			for (JSONObject other : store.findAll("sessions", "userId", userId))
				other.put("replaced", true);
		JSONObject session = new JSONObject();
		session.put("tokenId", UUID.randomUUID().toString().replace("-", ""));
		session.put("userId", userId);
		session.put("deviceSn", current != null ? current.getString("deviceSn") : str("deviceSn"));
		store.table("sessions").add(session);
		return newToken = session.getString("tokenId");
	}
}
