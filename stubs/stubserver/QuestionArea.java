/*
 * Part of the stand-in for the app's server, which can't be had (see Server): questions to doctors,
 * consultation orders and their ratings. Tables (seed stubs/data/questions.json): questions
 * (QuestionInfo's fields askId, age, preg, describe, robType (0 picture, 1 free, 2 to a doctor),
 * createTime (ms), with userId, doctorId (the doctor's userId, empty for a free question), askMark
 * (its conversation, the askId), status "closed" once finished as DoctorArea reads it, else
 * "open", evaluateLevel once rated), orders (OrderInfo's fields with userId;
 * orderDate in ms; consumeType 01 appointment, 02 phone, 04 picture-text; a consultation whose
 * consultStatus starts with 已 has ended), evaluations (what was rated, by whom, level and text).
 * It uses AccountArea's balances and points and DoctorArea's doctors (msgPrice prices a question).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import stubserver.Server.Fail;

public class QuestionArea implements Server.Area {
	/** Points a rating earns (EvaluateParser reads them as integral). */
	private static final int EVALUATE_POINTS = 5;

	@Override
	public void register(Server server) {
		server.code("INTER30071", this::ask);
		server.code("INTER020077", this::freeAsk);
		server.code("INTER020074", req -> questions(req, false));
		server.code("INTER020075", req -> questions(req, true));
		server.code("INTER020076", this::telOrders);
		server.code("INTER00023", this::orders);
		server.code("INTER00025", this::rateOrder);
		server.code("INTER230086", this::rateQuestion);
	}

	/**
	 * A paid question to the doctor doctorId: its price (the doctor's msgPrice) leaves the user's
	 * balance, if the balance not frozen covers it; the answer names the conversation (askMark), the doctor's chat account (loginName)
	 * and the user's week of pregnancy (preg).
	 */
	Object ask(Request req) throws Fail {
		JSONObject user = req.user();
		JSONObject doctor = req.store.find("doctors", "userId", req.str("doctorId"));
		if (doctor == null)
			throw new Fail("10100003", "医生不存在");
		JSONObject balance = req.store.find("balances", "userId", user.getString("userId"));
		BigDecimal price = new BigDecimal(doctor.getString("msgPrice"));
		if (balance == null || balance.getBigDecimal("amount").subtract(balance.getBigDecimal("freezeAmount")).compareTo(price) < 0)
			throw new Fail("10500005", "余额不足");
		balance.put("amount", balance.getBigDecimal("amount").subtract(price));
		JSONObject question = newQuestion(req, user, 2, pregOf(req, user));
		question.put("doctorId", doctor.getString("userId"));
		JSONObject data = new JSONObject();
		data.put("resultMsg", "SUCC");
		data.put("askMark", question.getString("askId"));
		data.put("loginName", doctor.getString("userName"));
		data.put("preg", question.getString("preg"));
		return data;
	}

	/** A free question (age, pregWeek, describe); the same open question twice is REPEAT. */
	Object freeAsk(Request req) throws Fail {
		JSONObject user = req.user();
		JSONObject data = new JSONObject();
		for (JSONObject open : mine(req, "questions", user))
			if (!"closed".equals(open.getString("status")) && req.str("describe").equals(open.getString("describe"))) {
				data.put("createResult", "REPEAT");
				return data;
			}
		JSONObject question = newQuestion(req, user, 1, req.str("pregWeek"));
		question.put("doctorId", "");
		data.put("createResult", "SUCC");
		data.put("askId", question.getString("askId"));
		return data;
	}

	private static JSONObject newQuestion(Request req, JSONObject user, int robType, String preg) {
		JSONObject question = new JSONObject();
		question.put("askId", req.store.nextId("questions", "askId"));
		question.put("askMark", question.getString("askId"));
		question.put("userId", user.getString("userId"));
		question.put("age", req.str("age"));
		question.put("preg", preg == null ? "" : preg);
		question.put("describe", req.str("describe"));
		question.put("robType", robType);
		question.put("createTime", System.currentTimeMillis());
		question.put("status", "open");
		req.store.table("questions").add(question);
		return question;
	}

	/** Stage P or A by name; in stage B the weeks and the day (from 1) gone by, from the due date (lastTime, yyyyMMdd) 280 days on. */
	private static String pregOf(Request req, JSONObject user) throws Fail {
		JSONObject session = req.session();
		String stage = session.getString("stage") != null ? session.getString("stage") : user.getString("pregStage");
		if ("P".equals(stage) || stage == null)
			return "备孕中";
		if ("A".equals(stage))
			return "产后";
		try {
			SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
			long due = day.parse(String.valueOf(session.getString("lastTime"))).getTime();
			long today = day.parse(day.format(new Date())).getTime();
			long days = 280 - Math.round((due - today) / (24.0 * 60 * 60 * 1000));
			return days / 7 + "周" + (days % 7 + 1) + "天";
		} catch (ParseException e) {
			return "怀孕中";
		}
	}

	/** One page of the user's questions, the closed or the open ones, newest first, as askList. */
	Object questions(Request req, boolean closed) throws Fail {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject question : mine(req, "questions", req.user()))
			if (closed == "closed".equals(question.getString("status")))
				found.add(question);
		found.sort(Comparator.comparing((JSONObject q) -> q.getLong("createTime")).reversed());
		JSONObject data = new JSONObject();
		data.put("askList", req.page(found));
		return data;
	}

	/** One page of the user's phone (02) and appointment (01) orders, newest first, as orderList. */
	Object telOrders(Request req) throws Fail {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject order : newestFirst(mine(req, "orders", req.user()))) {
			int type = "02".equals(order.getString("consumeType")) ? 0 : "01".equals(order.getString("consumeType")) ? 1 : -1;
			if (type >= 0) {
				JSONObject row = new JSONObject();
				row.put("orderStreamNum", order.getString("orderStreamNum"));
				row.put("consumeType", type);
				row.put("createTime", order.getLong("orderDate"));
				found.add(row);
			}
		}
		JSONObject data = new JSONObject();
		data.put("orderList", req.page(found));
		return data;
	}

	/**
	 * One page of the user's orders, newest first, as orderInfoList: of consumeType (00 all), of
	 * orderStatus (00 all, 03 not ended, 04 ended), only orderId when one is sent.
	 */
	Object orders(Request req) throws Fail {
		String type = req.str("consumeType");
		String status = req.str("orderStatus");
		String orderId = req.str("orderId");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject order : newestFirst(mine(req, "orders", req.user()))) {
			boolean ended = String.valueOf(order.getString("consultStatus")).startsWith("已");
			if (("00".equals(type) || type == null || type.equals(order.getString("consumeType")))
					&& ("00".equals(status) || status == null || ("04".equals(status) == ended))
					&& (orderId == null || orderId.isEmpty() || orderId.equals(order.getString("orderId"))))
				found.add(order);
		}
		JSONObject data = new JSONObject();
		data.put("orderInfoList", req.page(found));
		return data;
	}

	/** Rates the user's order orderId once (isEvaluate Y). */
	Object rateOrder(Request req) throws Fail {
		JSONObject user = req.user();
		JSONObject order = null;
		for (JSONObject mine : mine(req, "orders", user))
			if (mine.getString("orderId").equals(req.str("orderId")))
				order = mine;
		if (order == null)
			throw new Fail("10100003", "订单不存在");
		if ("Y".equals(order.getString("isEvaluate")))
			throw new Fail("10100003", "该订单已评价");
		order.put("isEvaluate", "Y");
		return rate(req, user, "orderId", order.getString("orderId"));
	}

	/** Rates the user's question evaluateId once. */
	Object rateQuestion(Request req) throws Fail {
		JSONObject user = req.user();
		String askId = req.str("evaluateId");
		if (askId == null || askId.isEmpty())
			throw new Fail("10100003", "数据包中参数丢失");
		JSONObject question = null;
		for (JSONObject mine : mine(req, "questions", user))
			if (askId.equals(mine.getString("askId")))
				question = mine;
		if (question == null)
			throw new Fail("10100003", "问题不存在");
		if (question.getString("evaluateLevel") != null)
			throw new Fail("10100003", "该问题已评价");
		question.put("evaluateLevel", req.str("evaluateLevel"));
		return rate(req, user, "askId", askId);
	}

	/** Keeps the rating, and gives its points as integral. */
	private static JSONObject rate(Request req, JSONObject user, String key, String id) {
		JSONObject evaluation = new JSONObject();
		evaluation.put("userId", user.getString("userId"));
		evaluation.put(key, id);
		evaluation.put("type", req.str("type"));
		evaluation.put("evaluateLevel", req.str("evaluateLevel"));
		evaluation.put("evaluate", req.str("evaluate"));
		evaluation.put("time", System.currentTimeMillis());
		req.store.table("evaluations").add(evaluation);
		AccountArea.addPoints(req, user.getString("userId"), EVALUATE_POINTS, "评价");
		JSONObject data = new JSONObject();
		data.put("integral", String.valueOf(EVALUATE_POINTS));
		return data;
	}

	private static List<JSONObject> mine(Request req, String table, JSONObject user) {
		return req.store.findAll(table, "userId", user.getString("userId"));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> orders) {
		orders.sort(Comparator.comparing((JSONObject o) -> o.getLong("orderDate")).reversed());
		return orders;
	}

}
