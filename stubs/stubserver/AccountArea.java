/*
 * Part of the stand-in for the app's server, which can't be had (see Server): the account codes.
 * Tables (seed stubs/data/accounts.json): users, sessions, sms (check codes "sent": to, code),
 * points (a ledger in ScoreInfo's fields: userId, scoreVal, getType, scoreTime), balances (userId,
 * amount, freezeAmount, amountSts), versions (versionFile a path on this server); a user's
 * consultations are the rows of "orders" with its userId.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Random;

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

	private static boolean codeMatches(Request req, String regNum, String checkNum) {
		JSONObject last = null;
		for (JSONObject sms : req.store.findAll("sms", "to", regNum))
			last = sms;
		return last != null && last.getString("code").equals(checkNum);
	}

	/** SUCC when checkNum is the last code sent to regNum; the session then may set that account's password. */
	Object checkCheckCode(Request req) throws Fail {
		JSONObject session = req.session();
		boolean ok = codeMatches(req, req.str("regNum"), req.str("checkNum"));
		if (ok)
			session.put("verified", req.str("regNum"));
		return result("checkResult", ok);
	}

	Object registerUser(Request req) throws Fail {
		JSONObject session = req.session();
		String userName = req.str("userName");
		if (req.store.find("users", "userName", userName) != null)
			throw new Fail("10400006", "该账号已经注册");
		if (!codeMatches(req, userName, req.str("checkNum")))
			throw new Fail("10400003", "验证码错误");
		JSONObject user = new JSONObject();
		user.put("userId", req.store.nextId("users", "userId"));
		user.put("userName", userName);
		user.put("password", req.str("password"));
		user.put("regType", req.str("regType"));
		user.put("nickName", "");
		user.put("age", "");
		user.put("picUrl", "");
		user.put("pregStage", session.getString("pregStage"));
		req.store.table("users").add(user);
		JSONObject points = new JSONObject();
		points.put("userId", user.getString("userId"));
		points.put("scoreVal", String.valueOf(REGISTER_POINTS));
		points.put("getType", "注册");
		points.put("scoreTime", String.valueOf(System.currentTimeMillis()));
		req.store.table("points").add(points);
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

	/** The user as UserRegisterInfo reads it; integral is the user's points. */
	private static JSONObject userInfo(Request req, JSONObject user) {
		JSONObject info = new JSONObject();
		info.put("userId", user.getString("userId"));
		info.put("userName", user.getString("userName"));
		info.put("name", user.getString("nickName"));
		info.put("picUrl", user.getString("picUrl"));
		info.put("pregStage", pregStage(user));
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

	private static JSONObject result(String key, boolean ok) {
		JSONObject data = new JSONObject();
		data.put(key, ok ? "SUCC" : "FAIL");
		return data;
	}
}
