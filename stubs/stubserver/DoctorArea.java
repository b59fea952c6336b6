/*
 * Part of the stand-in for the app's server, which can't be had (see Server): the doctors. Tables
 * (seed stubs/data/doctors.json): doctors (DoctorInfo's fields; telPrice/telUnit and
 * msgPrice/msgUnit price the phone and picture-text consultations that telSts/msgSts switch ON),
 * hospitals (HospitalInfo's fields; a hospital's doctors are those with its name as hosName),
 * departments (deptId, deptName), clinicHours (per doctor userId: visitTimeStr, the text of the
 * clinic-hours tab; price and unit of an appointment; week, seven strings Monday..Sunday of one
 * character per hourly slot 8:00..22:00, '1' open), reviews (EvaluateInfo's fields and the
 * docUserId reviewed), favorites (userId, objectId, objectType, as INTER00016 stores them). It
 * reads AccountArea's balances and QuestionArea's questions (askMark, userId, doctorId, status
 * "closed" once finished); a doctor's intro news (INTER00014) are ArticleArea's.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.Server.Fail;

public class DoctorArea implements Server.Area {
	/** The days ahead that the appointment popup offers. */
	private static final int BOOKING_DAYS = 7;

	@Override
	public void register(Server server) {
		// The doctor lists and the search: pages of the same doctors as the doctor tab's.
		server.code("INTER00011", new HomeArea()::doctors);
		server.code("INTER00041", this::hospitalDoctors);
		server.code("INTER00040", this::hospitals);
		server.code("INTER00029", this::departments);
		server.code("INTER00012", this::detail);
		server.code("INTER00019", this::reviews);
		server.code("INTER00016", this::collect);
		server.code("INTER00039", this::balance);
		server.code("INTER30072", this::openQuestion);
	}

	/** One page of the doctors of hospital hosId, as {docInfoList}. */
	Object hospitalDoctors(Request req) {
		JSONObject hospital = req.store.find("hospitals", "hospitalId", req.str("hosId"));
		List<JSONObject> found = new ArrayList<>();
		if (hospital != null)
			for (JSONObject doctor : req.store.findAll("doctors", "hosName", hospital.getString("hospitalName")))
				found.add(withPicture(req, doctor));
		return answer("docInfoList", req.page(found));
	}

	/** One page of the hospitals, as {hosList}. */
	Object hospitals(Request req) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject hospital : req.store.table("hospitals")) {
			JSONObject row = (JSONObject) hospital.clone();
			row.put("hospitalImage", req.link(hospital.getString("hospitalImage")));
			found.add(row);
		}
		return answer("hosList", req.page(found));
	}

	/** The departments with the number of their doctors, as {deptList}. */
	Object departments(Request req) {
		JSONArray list = new JSONArray();
		for (JSONObject dept : req.store.table("departments")) {
			JSONObject row = (JSONObject) dept.clone();
			row.put("deptCount", String.valueOf(req.store.findAll("doctors", "deptId", dept.getString("deptId")).size()));
			list.add(row);
		}
		return answer("deptList", list);
	}

	/**
	 * Doctor docUserId (DoctoryDetailInfo): the doctor with the number of reviews, the clinic days
	 * of the next week that have open slots, the consultations, and for a logged-in user the
	 * balance (ableAmount) and whether the doctor is among the user's favorites.
	 */
	Object detail(Request req) throws Fail {
		JSONObject doctor = doctor(req, req.str("docUserId"));
		JSONObject user = req.userOrNull();
		JSONObject clinic = req.store.find("clinicHours", "userId", doctor.getString("userId"));
		JSONObject basic = withPicture(req, doctor);
		basic.put("comments", String.valueOf(req.store.findAll("reviews", "docUserId", doctor.getString("userId")).size()));
		basic.put("visitTimeStr", clinic == null ? "" : clinic.getString("visitTimeStr"));

		JSONObject visits = new JSONObject();
		JSONArray days = new JSONArray();
		if (clinic != null) {
			Calendar day = Calendar.getInstance();
			for (int i = 0; i < BOOKING_DAYS; i++) {
				day.add(Calendar.DATE, 1);
				// Calendar counts Sunday as 1; the week starts on Monday.
				String slots = clinic.getJSONArray("week").getString((day.get(Calendar.DAY_OF_WEEK) + 5) % 7);
				if (slots.indexOf('1') >= 0) {
					JSONObject dayInfo = new JSONObject();
					// the date and its weekday: the appointment form reads the date and the hour from "<day> <time>"
					dayInfo.put("day", new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(day.getTime()));
					dayInfo.put("timeStr", slots);
					days.add(dayInfo);
				}
			}
			visits.put("price", clinic.getString("price"));
			visits.put("unit", clinic.getString("unit"));
		}
		visits.put("dayList", days);

		JSONObject tel = new JSONObject();
		tel.put("telSts", text(doctor.getString("telSts")));
		tel.put("price", text(doctor.getString("telPrice")));
		tel.put("unit", text(doctor.getString("telUnit")));
		JSONObject msg = new JSONObject();
		msg.put("msgSts", text(doctor.getString("msgSts")));
		msg.put("price", text(doctor.getString("msgPrice")));
		msg.put("unit", text(doctor.getString("msgUnit")));
		JSONObject view = new JSONObject();
		view.put("viewSts", text(doctor.getString("viewSts")));
		JSONObject advice = new JSONObject();
		advice.put("telAdvice", tel);
		advice.put("msgAdvice", msg);
		advice.put("viewAdvice", view);

		JSONObject data = new JSONObject();
		data.put("basicInfo", basic);
		data.put("visitsInfo", visits);
		data.put("adviceInfo", advice);
		data.put("amount", user == null ? "0.00" : ableAmount(req, user.getString("userId")));
		data.put("collectResult", user != null && favorite(req, user.getString("userId"), doctor.getString("userId"), "D") != null ? "Y" : "N");
		return data;
	}

	/** One page of the reviews of doctor docUserId, newest first, as {commList}. */
	Object reviews(Request req) {
		List<JSONObject> found = new ArrayList<>(req.store.findAll("reviews", "docUserId", req.str("docUserId")));
		found.sort((a, b) -> b.getString("commDate").compareTo(a.getString("commDate")));
		return answer("commList", req.page(found));
	}

	/**
	 * Adds (operType A) or removes (D) object objectId of type objectType among the user's
	 * favorites: collectResult SUCC when that changed the favorites, FAIL when it was already so;
	 * collectCount, the users who have the object among theirs; integral, the user's points. A
	 * blank objectType is refused.
	 */
	Object collect(Request req) throws Fail {
		JSONObject user = req.user();
		if (text(req.str("objectType")).trim().isEmpty())
			throw new Fail("10000004", "收藏类型不能为空");
		String userId = user.getString("userId");
		JSONObject favorite = favorite(req, userId, req.str("objectId"), req.str("objectType"));
		boolean changed;
		if ("D".equals(req.str("operType"))) {
			changed = favorite != null && req.store.table("favorites").remove(favorite);
		} else {
			changed = favorite == null;
			if (changed) {
				favorite = new JSONObject();
				favorite.put("userId", userId);
				favorite.put("objectId", req.str("objectId"));
				favorite.put("objectType", req.str("objectType"));
				req.store.table("favorites").add(favorite);
			}
		}
		int count = 0;
		for (JSONObject row : req.store.findAll("favorites", "objectId", req.str("objectId")))
			if (row.getString("objectType").equals(req.str("objectType")))
				count++;
		JSONObject data = new JSONObject();
		data.put("collectResult", changed ? "SUCC" : "FAIL");
		data.put("collectCount", String.valueOf(count));
		data.put("integral", String.valueOf(AccountArea.totalPoints(req, userId)));
		return data;
	}

	/** The user's balance (UserBalance, AmountInfo): status A(ctive) unless the balance row says B(locked) or P(ending). */
	Object balance(Request req) throws Fail {
		JSONObject user = req.user();
		JSONObject row = req.store.find("balances", "userId", user.getString("userId"));
		double amount = row == null ? 0 : row.getDoubleValue("amount");
		double freeze = row == null ? 0 : row.getDoubleValue("freezeAmount");
		JSONObject data = new JSONObject();
		data.put("totalAmount", String.format("%.2f", amount));
		data.put("freezeAmount", String.format("%.2f", freeze));
		data.put("ableAmount", String.format("%.2f", amount - freeze));
		data.put("status", row == null || row.getString("status") == null ? "A" : row.getString("status"));
		return data;
	}

	/** Whether the user has an open picture-text question to doctor doctorId (askExist Y, its askMark and the doctor's IM login). */
	Object openQuestion(Request req) throws Fail {
		JSONObject user = req.user();
		JSONObject doctor = doctor(req, req.str("doctorId"));
		JSONObject open = null;
		for (JSONObject question : req.store.findAll("questions", "userId", user.getString("userId")))
			if (doctor.getString("userId").equals(question.getString("doctorId")) && !"closed".equals(question.getString("status")))
				open = question;
		JSONObject data = new JSONObject();
		data.put("askExist", open == null ? "N" : "Y");
		data.put("askMark", open == null ? "" : open.getString("askMark"));
		data.put("loginName", text(doctor.getString("userName")));
		return data;
	}

	private static JSONObject doctor(Request req, String userId) throws Fail {
		JSONObject doctor = req.store.find("doctors", "userId", userId);
		if (doctor == null)
			throw new Fail("10600001", "医生不存在");
		return doctor;
	}

	private static String ableAmount(Request req, String userId) {
		JSONObject row = req.store.find("balances", "userId", userId);
		return String.format("%.2f", row == null ? 0 : row.getDoubleValue("amount") - row.getDoubleValue("freezeAmount"));
	}

	private static JSONObject favorite(Request req, String userId, String objectId, String objectType) {
		for (JSONObject row : req.store.findAll("favorites", "userId", userId))
			if (row.getString("objectId").equals(objectId) && row.getString("objectType").equals(objectType))
				return row;
		return null;
	}

	private static JSONObject withPicture(Request req, JSONObject doctor) {
		JSONObject row = (JSONObject) doctor.clone();
		row.put("picUrl", req.link(doctor.getString("picUrl")));
		return row;
	}

	private static JSONObject answer(String key, Object list) {
		JSONObject data = new JSONObject();
		data.put(key, list);
		return data;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
