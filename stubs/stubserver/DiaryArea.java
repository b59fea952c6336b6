/*
 * Part of the stand-in for the app's server, which can't be had (see Server): the stage setting, the
 * pregnancy diary, its health charts and the points. Tables (seed stubs/data/diary.json): diary (one
 * row a user and day: userId, recordTime in ms, and JiyijiDateInfo's fields of what was recorded),
 * gifts (DuihuanInfo's fields, picUrl a path on this server), pointRules (behavior CHECKIN, RECORD
 * or SHARE, getType, scoreVal, desc: what a behaviour earns once a day; the rules page lists them),
 * exchanges (userId, fyIntegralExchangeId, exchangeTimes, time) and the points ledger of
 * AccountArea. The stage goes on the session (and the logged-in user's pregStage), where HomeArea
 * reads it. The dashboard's help requests go into ServiceArea's rewardHelps.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Server.Fail;

public class DiaryArea implements Server.Area {
	/** What the app sends to INTER00049 -> the field JiyijiDateInfo reads. */
	private static final String[][] DIARY_FIELDS = { { "weight", "weight" },
			{ "bloodPressuerLow", "bloodPressureLow" }, { "bloodPressuerHigh", "bloodPressureHigh" },
			{ "bloodSugerPregnant", "bloodSugerPregnant" }, { "hemoglobin", "hemoglobin" }, { "edema", "edema" },
			{ "fundalHerght", "fundalHeight" }, { "abdominalGirth", "abdominalGirth" },
			{ "babyMoveFrequency", "babyMoveFrequency" }, { "mood", "mood" }, { "constipation", "constipation" },
			{ "exercise", "exercise" }, { "sleep", "sleep" } };
	/** A chart's queryType (CommonChartActivity) -> its diary field and, for blood pressure, the second one. */
	private static final String[][] CHARTS = { { "01", "weight" }, { "02", "bloodPressureLow", "bloodPressureHigh" },
			{ "03", "bloodSugerPregnant" }, { "06", "fundalHeight" }, { "07", "babyMoveFrequency" }, { "08", "mood" },
			{ "11", "sleep" }, { "12", "abdominalGirth" } };

	@Override
	public void register(Server server) {
		server.code("INTER00002", this::setStage);
		server.code("INTER00050", this::month);
		server.code("INTER00049", this::record);
		server.code("INTER00051", this::chart);
		server.code("INTER00045", this::shared);
		server.code("INTER00047", this::pointsHistory);
		server.code("INTER00053", this::gifts);
		server.code("INTER00048", this::behavior);
		server.code("INTER230079", this::issueHelp);
		server.page("/xhrd_fuyou/integral/FyIntegralRule!queryRuleDetailList.action", this::rulesPage);
	}

	/** The device's stage (P, B, A), its date (yyyyMMdd) and menses lengths, as SetStageParser reads them. */
	Object setStage(Request req) throws Fail {
		JSONObject session = req.session();
		String stage = req.str("stage");
		if (!"P".equals(stage) && !"B".equals(stage) && !"A".equals(stage))
			throw new Fail("10200001", "阶段不正确");
		checkDate(req.str("lastTime"));
		JSONObject data = new JSONObject();
		data.put("stage", stage);
		data.put("pregStage", stage);
		for (String key : new String[] { "lastTime", "perionOfMenses", "cycleOfMenses" })
			data.put(key, req.str(key) == null ? "" : req.str(key));
		session.putAll(data);
		JSONObject user = req.store.find("users", "userId", session.getString("userId"));
		if (user != null) {
			user.put("pregStage", stage);
			user.put("lastTime", data.getString("lastTime"));
		}
		// the app keeps the answer's pregStage as the stage notes' page (see HomeArea.weekPage)
		data.put("pregStage", HomeArea.weekPage(stage, data.getString("lastTime")));
		return data;
	}

	/** The user's diary records of the month that holds selectMonth (ms), as {fyUserBodyList}. */
	Object month(Request req) throws Fail {
		JSONObject user = req.user();
		Calendar month = calendar(req.str("selectMonth"));
		JSONArray list = new JSONArray();
		for (JSONObject row : sortedDiary(req, user)) {
			Calendar day = calendar(row.getString("recordTime"));
			if (day.get(Calendar.YEAR) == month.get(Calendar.YEAR) && day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
				JSONObject info = (JSONObject) row.clone();
				info.remove("userId");
				list.add(info);
			}
		}
		JSONObject data = new JSONObject();
		data.put("fyUserBodyList", list);
		return data;
	}

	/**
	 * Records the values sent for the day of recordTime (ms) into that day's row, made on the first
	 * record of the day, which also earns the RECORD points (integral).
	 */
	Object record(Request req) throws Fail {
		JSONObject user = req.user();
		Calendar day = calendar(req.str("recordTime"));
		JSONObject row = null;
		for (JSONObject r : req.store.findAll("diary", "userId", user.getString("userId")))
			if (sameDay(calendar(r.getString("recordTime")), day))
				row = r;
		String integral = "0";
		if (row == null) {
			row = new JSONObject();
			row.put("userId", user.getString("userId"));
			row.put("recordTime", req.str("recordTime"));
			req.store.table("diary").add(row);
			integral = earn(req, user, "RECORD");
		}
		for (String[] field : DIARY_FIELDS)
			if (req.str(field[0]) != null && !req.str(field[0]).isEmpty())
				row.put(field[1], req.str(field[0]));
		JSONObject data = new JSONObject();
		data.put("createUpdateResult", "SUCC");
		data.put("integral", integral);
		return data;
	}

	/** One chart (queryType): the user's recorded values of its field, newest first, as {userDataList}. */
	Object chart(Request req) throws Fail {
		JSONObject user = req.user();
		String[] chart = null;
		for (String[] c : CHARTS)
			if (c[0].equals(req.str("queryType")))
				chart = c;
		if (chart == null)
			throw new Fail("10200002", "图表类型不正确");
		List<JSONObject> points = new ArrayList<>();
		List<JSONObject> rows = sortedDiary(req, user);
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject row = rows.get(i);
			if (row.getString(chart[1]) == null || (chart.length > 2 && row.getString(chart[2]) == null))
				continue;
			JSONObject point = new JSONObject();
			point.put("createTime", row.getString("recordTime"));
			point.put("basicData", row.getString(chart[1]));
			if (chart.length > 2)
				point.put("basicData2", row.getString(chart[2]));
			points.add(point);
		}
		JSONObject data = new JSONObject();
		data.put("userDataList", req.page(points));
		return data;
	}

	/** A share the app reports (shareType, shareStatus S): the day's first earns the SHARE points, told in resultMsg. */
	Object shared(Request req) throws Fail {
		JSONObject user = req.user();
		String integral = "S".equals(req.str("shareStatus")) ? earn(req, user, "SHARE") : "0";
		JSONObject data = new JSONObject();
		data.put("resultMsg", "0".equals(integral) ? "" : "分享成功，获得" + integral + "积分");
		return data;
	}

	/** The user's points ledger, newest first, one page, as {scoreList}. */
	Object pointsHistory(Request req) throws Fail {
		JSONObject user = req.user();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : req.store.findAll("points", "userId", user.getString("userId"))) {
			JSONObject score = (JSONObject) row.clone();
			score.remove("userId");
			rows.add(score);
		}
		rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("scoreTime")).reversed());
		JSONObject data = new JSONObject();
		data.put("scoreList", req.page(rows));
		return data;
	}

	/** One page of the gifts points buy, as {list}. */
	Object gifts(Request req) throws Fail {
		req.session();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject gift : req.store.table("gifts")) {
			JSONObject row = (JSONObject) gift.clone();
			row.put("picUrl", req.url(gift.getString("picUrl")));
			rows.add(row);
		}
		JSONObject data = new JSONObject();
		data.put("list", req.page(rows));
		return data;
	}

	/**
	 * operType EX: exchanges exchangeTimes of the gift integralExchangeId for its points, answering the
	 * points left (totalIntegral). Any other operType is the daily check-in: SUCC and its points the
	 * first time a day, else FAIL (behaviorResult, integral).
	 */
	Object behavior(Request req) throws Fail {
		JSONObject user = req.user();
		String userId = user.getString("userId");
		JSONObject data = new JSONObject();
		if ("EX".equals(req.str("operType"))) {
			JSONObject gift = req.store.find("gifts", "fyIntegralExchangeId", req.str("integralExchangeId"));
			if (gift == null)
				throw new Fail("10800001", "兑换的礼品不存在");
			int times = Math.max(1, Integer.parseInt(req.str("exchangeTimes")));
			long cost = gift.getLongValue("integral") * times;
			if (AccountArea.totalPoints(req, userId) < cost)
				throw new Fail("10800002", "积分不足");
			AccountArea.addPoints(req, userId, -cost, "兑换" + gift.getString("exchangeTitle"));
			JSONObject exchange = new JSONObject();
			exchange.put("userId", userId);
			exchange.put("fyIntegralExchangeId", gift.getString("fyIntegralExchangeId"));
			exchange.put("exchangeTimes", String.valueOf(times));
			exchange.put("time", String.valueOf(System.currentTimeMillis()));
			req.store.table("exchanges").add(exchange);
			data.put("totalIntegral", String.valueOf(AccountArea.totalPoints(req, userId)));
		} else {
			boolean done = checkedInToday(req, userId);
			data.put("integral", earn(req, user, "CHECKIN"));
			data.put("behaviorResult", done ? "FAIL" : "SUCC");
		}
		return data;
	}

	/**
	 * A help request the dashboard issues (describe, price in yuan, lostTime "N小时" or "N天": how
	 * long it stays open), waiting for a doctor, as {helpId}.
	 */
	Object issueHelp(Request req) throws Fail {
		JSONObject user = req.user();
		Matcher lostTime = Pattern.compile("(\\d+)(小时|天)").matcher(req.str("lostTime") == null ? "" : req.str("lostTime"));
		BigDecimal price;
		try {
			price = new BigDecimal(req.str("price"));
		} catch (RuntimeException e) {
			price = BigDecimal.ZERO;
		}
		if (req.str("describe") == null || req.str("describe").trim().isEmpty() || price.signum() <= 0 || !lostTime.matches())
			throw new Fail("10900001", "求助信息不完整");
		long now = System.currentTimeMillis();
		long open = Long.parseLong(lostTime.group(1)) * ("天".equals(lostTime.group(2)) ? 24 : 1) * 60 * 60 * 1000;
		JSONObject help = new JSONObject();
		help.put("helpId", req.store.nextId("rewardHelps", "helpId"));
		help.put("userId", user.getString("userId"));
		help.put("describe", req.str("describe"));
		help.put("price", price);
		help.put("status", 0);
		help.put("doctorId", "");
		help.put("tel", "");
		help.put("createDate", now);
		help.put("helpDisableDate", now + open);
		req.store.table("rewardHelps").add(help);
		JSONObject data = new JSONObject();
		data.put("helpId", help.getString("helpId"));
		return data;
	}

	/** Whether the user has checked in today (a ledger row of the CHECKIN rule's type dated today). */
	static boolean checkedInToday(Request req, String userId) {
		JSONObject rule = req.store.find("pointRules", "behavior", "CHECKIN");
		return rule != null && earnedToday(req, userId, rule.getString("getType"));
	}

	/** The points rules, one line each. */
	Object rulesPage(Request req) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>积分规则</title></head><body><h3>积分规则</h3><ul>");
		for (JSONObject rule : req.store.table("pointRules"))
			html.append("<li>").append(rule.getString("getType")).append("：").append(rule.getString("desc")).append("，+")
					.append(rule.getString("scoreVal")).append("积分</li>");
		return html.append("</ul></body></html>").toString();
	}

	/** The points of a behaviour's rule, booked the first time a day; "0" after that (or without a rule). */
	private static String earn(Request req, JSONObject user, String behavior) {
		JSONObject rule = req.store.find("pointRules", "behavior", behavior);
		String userId = user.getString("userId");
		if (rule == null || earnedToday(req, userId, rule.getString("getType")))
			return "0";
		AccountArea.addPoints(req, userId, rule.getLongValue("scoreVal"), rule.getString("getType"));
		return rule.getString("scoreVal");
	}

	private static boolean earnedToday(Request req, String userId, String getType) {
		Calendar today = Calendar.getInstance();
		for (JSONObject row : req.store.findAll("points", "userId", userId))
			if (getType.equals(row.getString("getType")) && sameDay(calendar(row.getString("scoreTime")), today))
				return true;
		return false;
	}

	/** The user's diary rows, oldest first. */
	private static List<JSONObject> sortedDiary(Request req, JSONObject user) {
		List<JSONObject> rows = new ArrayList<>(req.store.findAll("diary", "userId", user.getString("userId")));
		rows.sort(Comparator.comparingLong(r -> r.getLongValue("recordTime")));
		return rows;
	}

	/** A time in ms as sent (text). */
	private static Calendar calendar(String millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(millis));
		return c;
	}

	/** A date as yyyyMMdd; 10200003 when it is none. */
	private static void checkDate(String text) throws Fail {
		try {
			SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd");
			parser.setLenient(false);
			parser.parse(text == null ? "" : text);
		} catch (ParseException e) {
			throw new Fail("10200003", "日期不正确");
		}
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

}
