/*
 * Part of the stand-in for the app's server, which can't be had (see Server): a service's page,
 * reward help requests and feedback. Tables (seed stubs/data/services.json): businesses
 * (businessId; name, address, telephone; the business's chat account loginName, nickname,
 * headIco), serviceTerms (per serviceId of HomeArea's services: businessId, description,
 * regulation, experienceCount, validBegin, validEnd, grapCodeBegin, grapCodeEnd as
 * "yyyy-MM-dd HH:mm:ss"), rewardHelps (helpId, userId, describe, price, status 0 waiting for a
 * doctor, 1 answered by doctorId, 2 rewarded; createDate, helpDisableDate (the last moment to
 * reward it) and rewardDate in ms; tel, the answering doctor's line), feedback (what INTER00010
 * got). It reads HomeArea's services, DoctorArea's doctors and favorites, OrderArea's codes and
 * the balances.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Server.Fail;

public class ServiceArea implements Server.Area {
	/** The status the app shows for a help no longer waiting or answered in time. */
	private static final int EXPIRED = 3;

	@Override
	public void register(Server server) {
		server.code("INTER31005", this::detail);
		server.code("INTER230082", this::myHelps);
		server.code("INTER230083", this::helpDetail);
		server.code("INTER230084", this::reward);
		server.code("INTER230085", this::rewarded);
		server.code("INTER00010", this::feedback);
	}

	/**
	 * Service id: the business, the service with its terms, the business's chat account, the
	 * experience codes given out so far, and whether the user collected (favorites, type S) or
	 * already holds a code of it (Y/N).
	 */
	Object detail(Request req) throws Fail {
		JSONObject service = req.store.find("services", "id", req.str("id"));
		JSONObject terms = req.store.find("serviceTerms", "serviceId", req.str("id"));
		if (service == null || terms == null)
			throw new Fail("101200103", "服务不存在");
		JSONObject business = req.store.find("businesses", "businessId", terms.getString("businessId"));
		JSONObject serv = service.clone();
		serv.putAll(terms);
		serv.put("thumbnail", req.link(service.getString("thumbnail")));
		JSONArray images = new JSONArray();
		for (Object path : service.getJSONArray("mainImage"))
			images.add(req.link((String) path));
		serv.put("mainImage", images);
		JSONObject user = req.userOrNull();
		boolean collected = false;
		boolean received = false;
		if (user != null) {
			for (JSONObject favorite : req.store.findAll("favorites", "userId", user.getString("userId")))
				collected |= "S".equals(favorite.getString("objectType")) && service.getString("id").equals(favorite.getString("objectId"));
			for (JSONObject code : req.store.findAll("codes", "userId", user.getString("userId")))
				received |= service.getString("id").equals(code.getString("serviceId"));
		}
		JSONObject businessUser = new JSONObject();
		for (String key : new String[] { "loginName", "nickname", "headIco" })
			businessUser.put(key, business.getString(key));
		JSONObject data = new JSONObject();
		data.put("business", business);
		data.put("businessServ", serv);
		data.put("businessUser", businessUser);
		data.put("experienceCodeUsedNum", String.valueOf(req.store.findAll("codes", "serviceId", service.getString("id")).size()));
		data.put("ifCollected", collected ? "Y" : "N");
		data.put("ifReceived", received ? "Y" : "N");
		return data;
	}

	/** One page of the user's help requests, newest first, as {helpList} of RewardHelp (status as its ordinal). */
	Object myHelps(Request req) throws Fail {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject help : req.store.findAll("rewardHelps", "userId", req.user().getString("userId"))) {
			JSONObject row = new JSONObject();
			row.put("id", help.getString("helpId"));
			row.put("describe", help.getString("describe"));
			row.put("price", help.getBigDecimal("price"));
			row.put("status", status(help));
			row.put("createDate", help.getLongValue("createDate"));
			found.add(row);
		}
		found.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("createDate")).reversed());
		JSONObject data = new JSONObject();
		data.put("helpList", req.page(found));
		return data;
	}

	/** The user's help helpId with the doctor who answered it, as RewardHelpDetail. */
	Object helpDetail(Request req) throws Fail {
		JSONObject help = ownHelp(req);
		JSONObject doctor = req.store.find("doctors", "userId", help.getString("doctorId"));
		JSONObject data = new JSONObject();
		data.put("desc", help.getString("describe"));
		data.put("price", help.getBigDecimal("price"));
		data.put("helpDisableDate", help.getLongValue("helpDisableDate"));
		data.put("docName", doctor == null ? "" : doctor.getString("doctorName"));
		data.put("docJobTitle", doctor == null ? "" : doctor.getString("jobTitle"));
		data.put("docPicUrl", doctor == null ? "" : req.link(doctor.getString("picUrl")));
		data.put("tel", text(help.getString("tel")));
		return data;
	}

	/**
	 * Rewards the doctor's answer to the user's help helpId from the balance: only an answered help
	 * still in time, and only when the balance not frozen covers its price (10500005 otherwise).
	 */
	Object reward(Request req) throws Fail {
		JSONObject help = ownHelp(req);
		if (status(help) != 1)
			throw new Fail("10500006", "求助已过确认有效期");
		JSONObject balance = req.store.find("balances", "userId", help.getString("userId"));
		BigDecimal price = help.getBigDecimal("price");
		if (balance == null || money(balance, "amount").subtract(money(balance, "freezeAmount")).compareTo(price) < 0)
			throw new Fail("10500005", "余额不足");
		balance.put("amount", money(balance, "amount").subtract(price));
		help.put("status", 2);
		help.put("rewardDate", System.currentTimeMillis());
		JSONObject data = new JSONObject();
		data.put("resultMsg", "SUCC");
		return data;
	}

	/** One page of all users' rewarded helps, highest reward first, as {helpList} of SucRewardHelp. */
	Object rewarded(Request req) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject help : req.store.findAll("rewardHelps", "status", 2)) {
			JSONObject row = new JSONObject();
			row.put("summary", help.getString("describe"));
			row.put("reward", help.getBigDecimal("price"));
			row.put("createDate", help.getLongValue("rewardDate"));
			found.add(row);
		}
		found.sort(Comparator.comparing((JSONObject row) -> row.getBigDecimal("reward")).reversed()
				.thenComparing(Comparator.comparingLong((JSONObject row) -> row.getLongValue("createDate")).reversed()));
		JSONObject data = new JSONObject();
		data.put("helpList", req.page(found));
		return data;
	}

	/** A suggestion (suggContent) from the device of the token, kept with its user if one is logged in. */
	Object feedback(Request req) throws Fail {
		JSONObject session = req.session();
		String content = text(req.str("suggContent")).trim();
		if (content.isEmpty())
			throw new Fail("10100003", "请输入反馈内容");
		JSONObject row = new JSONObject();
		row.put("userId", session.getString("userId"));
		row.put("suggContent", content);
		row.put("createTime", System.currentTimeMillis());
		req.store.table("feedback").add(row);
		return null;
	}

	/** A help's status: waiting and answered ones past their helpDisableDate are expired. */
	private static int status(JSONObject help) {
		int status = help.getIntValue("status");
		return status < 2 && help.getLongValue("helpDisableDate") < System.currentTimeMillis() ? EXPIRED : status;
	}

	private static JSONObject ownHelp(Request req) throws Fail {
		JSONObject help = req.store.find("rewardHelps", "helpId", req.str("helpId"));
		if (help == null || !help.getString("userId").equals(req.user().getString("userId")))
			throw new Fail("10500007", "求助不存在");
		return help;
	}

	private static BigDecimal money(JSONObject row, String key) {
		BigDecimal value = row.getBigDecimal(key);
		return value == null ? BigDecimal.ZERO : value;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
