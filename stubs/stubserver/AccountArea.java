/*
 * Part of the stand-in for the app's server, which can't be had (see Server): the account codes.
 * Tables (seed stubs/data/accounts.json): users, sessions, sms (check codes "sent": to, code),
 * points (a ledger in ScoreInfo's fields: userId, scoreVal, getType, scoreTime), balances (userId,
 * amount, freezeAmount, amountSts), versions (versionFile a path on this server, where its package
 * is served), messages (MsgInfo's fields, for a userId or, before login, a deviceSn); a user's
 * consultations are the rows of "orders" with its userId. A platform account (third-party
 * sign-in) is a user with thirdUid, named after it until it binds a phone number. publicInfo
 * (path, title, text): the registration agreement and the disclaimer, served as pages.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Server.Fail;

public class AccountArea implements Server.Area {
	private static final int REGISTER_POINTS = 50;
	private final Random random = new Random();

	@Override
	public void register(Server server) {
		server.code("INTER00032", this::token);
		server.code("INTER00004", this::sendCheckCode);
		server.code("INTER00009", this::checkCheckCode);
		server.code("INTER00005", this::registerUser);
		server.code("INTER00006", this::login);
		server.code("INTER00007", this::logout);
		server.code("INTER00008", this::password);
		server.code("INTER00020", this::profile);
		server.code("INTER00021", this::updateProfile);
		server.code("INTER00033", this::version);
		server.code("INTER31011", this::thirdPartyLogin);
		server.code("INTER31010", this::bindPhone);
		server.code("INTER00043", this::resendCode);
		server.code("INTER00031", this::messages);
		server.code("INTER00036", this::readMessages);
		server.page("/xhrd_fuyou/apk/", this::apk);
		server.page("/xhrd_fuyou/publicInfo/", this::publicInfo);
	}

	/** An anonymous session for the device; its token goes back in the header. */
	Object token(Request req) {
		req.issueToken(null);
		return new JSONObject();
	}

	/** "Sends" a 6-digit code to regNum (kept in table sms); R(egister) needs a new number, F(ind password) a known one. */
	Object sendCheckCode(Request req) throws Fail {
		req.session();
		String regNum = req.str("regNum");
		boolean known = req.store.find("users", "userName", regNum) != null;
		if ("R".equals(req.str("funcType")) && known)
			throw new Fail("10400006", "该账号已经注册");
		if ("F".equals(req.str("funcType")) && !known)
			throw new Fail("10700115", "用户账户不存在");
		JSONObject sms = new JSONObject();
		sms.put("to", regNum);
		sms.put("checkType", req.str("checkType"));
		sms.put("code", String.format("%06d", random.nextInt(1000000)));
		sms.put("time", System.currentTimeMillis());
		req.store.table("sms").add(sms);
		return null;
	}

	private static JSONObject lastCode(Request req, String regNum) {
		JSONObject last = null;
		for (JSONObject sms : req.store.findAll("sms", "to", regNum))
			last = sms;
		return last;
	}

	private static boolean codeMatches(Request req, String regNum, String checkNum) {
		JSONObject last = lastCode(req, regNum);
		return last != null && last.getString("code").equals(checkNum);
	}

	/** The code last sent to regNum again, as authCode; no data when none was sent. */
	Object resendCode(Request req) throws Fail {
		req.session();
		JSONObject last = lastCode(req, req.str("regNum"));
		if (last == null)
			return null;
		JSONObject data = new JSONObject();
		data.put("authCode", last.getString("code"));
		return data;
	}

	/** SUCC when checkNum is the last code sent to regNum; the session then may set that account's password. */
	Object checkCheckCode(Request req) throws Fail {
		JSONObject session = req.session();
		boolean ok = codeMatches(req, req.str("regNum"), req.str("checkNum"));
		if (ok)
			session.put("verified", req.str("regNum"));
		return result("checkResult", ok);
	}

	/** regType C (phone) needs the code sent to userName; M (e-mail) needs none. */
	Object registerUser(Request req) throws Fail {
		req.session();
		String userName = req.str("userName");
		if (req.store.find("users", "userName", userName) != null)
			throw new Fail("10400006", "该账号已经注册");
		if ("C".equals(req.str("regType")) && !codeMatches(req, userName, req.str("checkNum")))
			throw new Fail("10400003", "验证码错误");
		JSONObject user = newUser(req, userName, req.str("password"), req.str("regType"), "", "");
		req.issueToken(user.getString("userId"));
		return userInfo(req, user);
	}

	/** A new user with the registration points. */
	private static JSONObject newUser(Request req, String userName, String password, String regType,
			String nickName, String picUrl) throws Fail {
		JSONObject user = new JSONObject();
		user.put("userId", req.store.nextId("users", "userId"));
		user.put("userName", userName);
		user.put("password", password);
		user.put("regType", regType);
		user.put("nickName", nickName);
		user.put("age", "");
		user.put("picUrl", picUrl);
		user.put("pregStage", req.session().getString("pregStage"));
		user.put("lastTime", req.session().getString("lastTime"));
		req.store.table("users").add(user);
		addPoints(req, user.getString("userId"), REGISTER_POINTS, "注册");
		return user;
	}

	/** A platform account (uid) signs in; its first sign-in makes its user, from nickName and headIco. */
	Object thirdPartyLogin(Request req) throws Fail {
		req.session();
		String uid = req.str("uid");
		if (uid == null || uid.isEmpty())
			throw new Fail("10700115", "用户账户不存在");
		JSONObject user = req.store.find("users", "thirdUid", uid);
		if (user == null) {
			user = newUser(req, uid, "", "T", text(req.str("nickName")), text(req.str("headIco")));
			user.put("thirdUid", uid);
		}
		req.issueToken(user.getString("userId"));
		return userInfo(req, user);
	}

	/** The logged-in user takes the new number regNum (with the code sent to it) and password. */
	Object bindPhone(Request req) throws Fail {
		JSONObject user = req.user();
		String regNum = req.str("regNum");
		if (req.store.find("users", "userName", regNum) != null)
			throw new Fail("10400006", "该账号已经注册");
		if (!codeMatches(req, regNum, req.str("checkNum")))
			throw new Fail("10400003", "验证码错误");
		user.put("userName", regNum);
		user.put("password", req.str("password"));
		req.issueToken(user.getString("userId"));
		return userInfo(req, user);
	}

	Object login(Request req) throws Fail {
		req.session();
		JSONObject user = req.store.find("users", "userName", req.str("userName"));
		if (user == null)
			throw new Fail("10700115", "用户账户不存在");
		if (!user.getString("password").equals(req.str("password")))
			throw new Fail("10700103", "密码错误");
		req.issueToken(user.getString("userId"));
		return userInfo(req, user);
	}

	Object logout(Request req) throws Fail {
		req.user();
		req.session().put("userId", null);
		return result("logoutResult", true);
	}

	/**
	 * With oldPwd: the logged-in user's password, if oldPwd is right. With an empty oldPwd: the
	 * password of regNum (or of the number the session last verified), which must be the number
	 * this session verified with INTER00009.
	 */
	Object password(Request req) throws Fail {
		JSONObject session = req.session();
		JSONObject user;
		String oldPwd = req.str("oldPwd");
		if (oldPwd == null || oldPwd.isEmpty()) {
			String regNum = req.str("regNum") != null ? req.str("regNum") : session.getString("verified");
			if (regNum == null || !regNum.equals(session.getString("verified")))
				return result("updateResult", false);
			user = req.store.find("users", "userName", regNum);
			if (user == null)
				throw new Fail("10700115", "用户账户不存在");
			session.remove("verified");
		} else {
			user = req.user();
			if (!user.getString("password").equals(oldPwd))
				return result("updateResult", false);
		}
		user.put("password", req.str("newPwd"));
		return result("updateResult", true);
	}

	Object profile(Request req) throws Fail {
		JSONObject user = req.user();
		String userId = user.getString("userId");
		JSONObject info = new JSONObject();
		info.put("userName", user.getString("userName"));
		info.put("nickName", user.getString("nickName"));
		info.put("age", user.getString("age"));
		info.put("picUrl", user.getString("picUrl"));
		info.put("pregStage", pregStage(user));
		info.put("totalScore", String.valueOf(totalPoints(req, userId)));
		info.put("consulCount", String.valueOf(req.store.findAll("orders", "userId", userId).size()));
		JSONObject balance = req.store.find("balances", "userId", userId);
		double amount = balance == null ? 0 : balance.getDoubleValue("amount");
		double freeze = balance == null ? 0 : balance.getDoubleValue("freezeAmount");
		info.put("amount", String.format("%.2f", amount));
		info.put("freezeAmount", String.format("%.2f", freeze));
		info.put("ableAmount", String.format("%.2f", amount - freeze));
		info.put("amountSts", balance == null ? "正常" : balance.getString("amountSts"));
		return info;
	}

	/** picUrl, when sent, is the new avatar as Base64; it is stored and served under /xhrd_fuyou/upload/. */
	Object updateProfile(Request req) throws Fail {
		JSONObject user = req.user();
		String picture = req.str("picUrl");
		if (picture != null && !picture.isEmpty()) {
			byte[] image;
			try {
				image = Base64.getMimeDecoder().decode(picture);
			} catch (IllegalArgumentException e) {
				return result("updateResult", false);
			}
			String path = "/xhrd_fuyou/upload/avatar/" + user.getString("userId") + "_" + System.currentTimeMillis() + ".jpg";
			req.store.files.put(path, image);
			user.put("picUrl", req.url(path));
		}
		if (req.str("nickName") != null)
			user.put("nickName", req.str("nickName"));
		if (req.str("age") != null)
			user.put("age", req.str("age"));
		return result("updateResult", true);
	}

	/** The newest release; isNeedUpdate Y when it is newer than the release of the sent apkCode (or that is unknown). */
	Object version(Request req) {
		JSONObject newest = null;
		for (JSONObject release : req.store.table("versions"))
			if (newest == null || release.getIntValue("versionNum") > newest.getIntValue("versionNum"))
				newest = release;
		if (newest == null)
			return null;
		JSONObject current = req.store.find("versions", "apkCode", req.str("apkCode"));
		JSONObject answer = (JSONObject) newest.clone();
		answer.put("versionFile", req.url(newest.getString("versionFile")));
		answer.put("isNeedUpdate",
				current == null || current.getIntValue("versionNum") < newest.getIntValue("versionNum") ? "Y" : "N");
		return answer;
	}

	/** The messages of the logged-in user, else of the device (deviceSn sent, else the session's). */
	private static List<JSONObject> messagesOf(Request req) throws Fail {
		JSONObject session = req.session();
		if (session.getString("userId") != null)
			return req.store.findAll("messages", "userId", session.getString("userId"));
		String deviceSn = req.str("deviceSn") != null ? req.str("deviceSn") : session.getString("deviceSn");
		return req.store.findAll("messages", "deviceSn", deviceSn);
	}

	/** Newest first, positions pageInfo.startIndex to endIndex (from 1), as msgList. */
	Object messages(Request req) throws Fail {
		List<JSONObject> all = messagesOf(req);
		all.sort(Comparator.comparing((JSONObject m) -> m.getString("createDate")).reversed());
		JSONObject page = req.data.getJSONObject("pageInfo");
		int start = page == null ? 1 : Math.max(1, page.getIntValue("startIndex"));
		int end = page == null ? all.size() : Math.min(all.size(), page.getIntValue("endIndex"));
		JSONArray list = new JSONArray();
		if (start <= end)
			list.addAll(all.subList(start - 1, end));
		JSONObject data = new JSONObject();
		data.put("msgList", list);
		return data;
	}

	/** pushId names the message read (readType Y); with none or an empty one, all are read. */
	Object readMessages(Request req) throws Fail {
		String pushId = req.str("pushId");
		for (JSONObject message : messagesOf(req))
			if (pushId == null || pushId.isEmpty() || pushId.equals(message.getString("msgId")))
				message.put("readType", "Y");
		return null;
	}

	/** The package of the release whose versionFile is the path: a zip holding that release's row. */
	Object apk(Request req) {
		JSONObject release = req.store.find("versions", "versionFile", req.path);
		if (release == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("release.json"));
			zip.write(release.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** The agreement or disclaimer page of the path (table publicInfo). */
	Object publicInfo(Request req) {
		JSONObject info = req.store.find("publicInfo", "path", req.path);
		return info == null ? null : OrderArea.page(info.getString("title"), "<p>" + info.getString("text") + "</p>");
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	/** The user as UserRegisterInfo reads it; integral is the user's points. */
	private static JSONObject userInfo(Request req, JSONObject user) {
		JSONObject info = new JSONObject();
		info.put("userId", user.getString("userId"));
		info.put("userName", user.getString("userName"));
		info.put("name", user.getString("nickName"));
		info.put("picUrl", user.getString("picUrl"));
		// the app keeps it as the stage notes' page
		info.put("pregStage", HomeArea.weekPage(pregStage(user), text(user.getString("lastTime"))));
		info.put("integral", String.valueOf(totalPoints(req, user.getString("userId"))));
		return info;
	}

	private static String pregStage(JSONObject user) {
		return user.getString("pregStage") == null ? "" : user.getString("pregStage");
	}

	static long totalPoints(Request req, String userId) {
		long total = 0;
		for (JSONObject row : req.store.findAll("points", "userId", userId))
			total += row.getLongValue("scoreVal");
		return total;
	}

	/** Adds a points row of the user: value (negative when spent) and what it was for (getType). */
	static void addPoints(Request req, String userId, long value, String getType) {
		JSONObject points = new JSONObject();
		points.put("userId", userId);
		points.put("scoreVal", String.valueOf(value));
		points.put("getType", getType);
		points.put("scoreTime", String.valueOf(System.currentTimeMillis()));
		req.store.table("points").add(points);
	}

	private static JSONObject result(String key, boolean ok) {
		JSONObject data = new JSONObject();
		data.put(key, ok ? "SUCC" : "FAIL");
		return data;
	}
}
