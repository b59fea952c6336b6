/*
 * Part of the stand-in for the app's server, which can't be had (see Server): the start and the
 * four main tabs. Tables (seed stubs/data/home.json): banners (AdInfo's fields, imageLink a path on
 * this server, appType the stage P/B/A they are for, imageSite H for the home page), services
 * (ServiceInfo's fields, stage the one it is offered in), doctors (DoctorInfo's fields; seeded in
 * doctors.json), babyInfos (BabyInfo's fields, stage). The device's stage is read from its session
 * (stage, lastTime, perionOfMenses, cycleOfMenses, as the stage setting stores it), else
 * from the logged-in user's pregStage, else it is P.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Server.Fail;

public class HomeArea implements Server.Area {

	@Override
	public void register(Server server) {
		server.code("INTER00001", this::start);
		server.code("INTER31013", this::stage);
		server.code("INTER31002", this::banners);
		server.code("INTER31003", this::services);
		server.code("INTER230003", this::mainInfo);
		server.code("INTER31001", this::doctors);
		server.page("/xhrd_fuyou/images/", this::image);
	}

	/**
	 * The launcher's start request (LoadingParser): newest version, the device's stage, the IM password.
	 * The app reads that password only here, before anyone may log in, and logs in to chat with it
	 * right after a login: it is the one password of all users' chat accounts (table imSettings).
	 */
	Object start(Request req) throws Fail {
		JSONObject session = req.session();
		JSONObject stage = stageOf(req);
		JSONObject newest = null;
		for (JSONObject release : req.store.table("versions"))
			if (newest == null || release.getIntValue("versionNum") > newest.getIntValue("versionNum"))
				newest = release;
		JSONObject data = new JSONObject();
		data.put("versionInfo", newest == null ? new JSONObject() : newest);
		data.put("personalTermId", text(session.getString("deviceSn")));
		data.put("pregStage", stage.getString("pregStage"));
		data.put("stage", stage.getString("stage"));
		data.put("lastTime", stage.getString("lastTime"));
		data.put("impassword", req.store.table("imSettings").get(0).getString("imPassword"));
		return data;
	}

	/** The device's stage as SetStageParser reads it. */
	Object stage(Request req) throws Fail {
		return stageOf(req);
	}

	private static JSONObject stageOf(Request req) throws Fail {
		JSONObject session = req.session();
		JSONObject user = req.store.find("users", "userId", session.getString("userId"));
		String stage = session.getString("stage");
		if (stage == null && user != null && user.getString("pregStage") != null && !user.getString("pregStage").isEmpty())
			stage = user.getString("pregStage");
		JSONObject data = new JSONObject();
		data.put("stage", stage == null ? "P" : stage);
		for (String key : new String[] { "lastTime", "perionOfMenses", "cycleOfMenses" })
			data.put(key, text(session.getString(key)));
		data.put("pregStage", weekPage(data.getString("stage"), data.getString("lastTime")));
		return data;
	}

	/**
	 * The page of the stage notes that InforDetailActivity opens (newsId, 1..48): 1 before the
	 * pregnancy, 2 + its week (counted back from the due date lastTime), 42 + the month after the
	 * birth (lastTime); as text, as the start answer's pregStage.
	 */
	static String weekPage(String stage, String lastTime) {
		long days;
		try {
			days = (System.currentTimeMillis() - new SimpleDateFormat("yyyyMMdd").parse(lastTime).getTime()) / (24L * 60 * 60 * 1000);
		} catch (ParseException e) {
			days = "B".equals(stage) ? -280 : 0; // no date: the stage's first page
		}
		if ("B".equals(stage))
			return String.valueOf(2 + Math.max(0, Math.min(40, (280 + days) / 7)));
		if ("A".equals(stage))
			return String.valueOf(42 + Math.max(1, Math.min(6, days / 30 + 1)));
		return "1";
	}

	/** The banners of a stage (appType) for a site (imageSite), as {imageList}. */
	Object banners(Request req) {
		JSONArray list = new JSONArray();
		for (JSONObject banner : req.store.findAll("banners", "appType", req.str("appType")))
			if (req.str("imageSite") == null || req.str("imageSite").equals(banner.getString("imageSite"))) {
				JSONObject ad = (JSONObject) banner.clone();
				ad.put("imageLink", req.link(banner.getString("imageLink")));
				list.add(ad);
			}
		JSONObject data = new JSONObject();
		data.put("imageList", list);
		return data;
	}

	/** One page (pageInfo startIndex..endIndex, from 1) of a stage's services, as {list}. */
	Object services(Request req) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject service : req.store.findAll("services", "stage", req.str("stage"))) {
			JSONObject row = (JSONObject) service.clone();
			row.put("thumbnail", req.link(service.getString("thumbnail")));
			JSONArray images = new JSONArray();
			for (Object path : service.getJSONArray("mainImage"))
				images.add(req.link((String) path));
			row.put("mainImage", images);
			found.add(row);
		}
		JSONObject data = new JSONObject();
		data.put("list", req.page(found));
		return data;
	}

	/** One page of doctors, those whose name, hospital or department holds keyword (deptId when sent), as {docInfoList}. */
	Object doctors(Request req) {
		List<JSONObject> found = new ArrayList<>();
		String keyword = text(req.str("keyword"));
		String deptId = text(req.str("deptId"));
		for (JSONObject doctor : req.store.table("doctors")) {
			String words = doctor.getString("doctorName") + " " + doctor.getString("hosName") + " " + doctor.getString("deptName");
			if (words.contains(keyword) && (deptId.isEmpty() || deptId.equals(doctor.getString("deptId")))) {
				JSONObject row = (JSONObject) doctor.clone();
				row.put("picUrl", req.link(doctor.getString("picUrl")));
				found.add(row);
			}
		}
		JSONObject data = new JSONObject();
		data.put("docInfoList", req.page(found));
		return data;
	}

	/**
	 * The home page's main info (MainParser): the stage's baby notes, the days of the pregnancy
	 * counted from the due date (lastTime, yyyyMMdd) and the user's name. Help requests, music
	 * and messages have no rows here; isCheckIn is Y once the user checked in today (DiaryArea).
	 */
	Object mainInfo(Request req) throws Fail {
		JSONObject session = req.session();
		JSONObject stage = stageOf(req);
		JSONObject user = req.store.find("users", "userId", session.getString("userId"));
		String remainDays = "";
		String pregDay = "";
		if ("B".equals(stage.getString("stage")) && !stage.getString("lastTime").isEmpty()) {
			try {
				long due = new SimpleDateFormat("yyyyMMdd").parse(stage.getString("lastTime")).getTime();
				long remain = (due - System.currentTimeMillis()) / (24L * 60 * 60 * 1000);
				remainDays = String.valueOf(remain);
				pregDay = String.valueOf(280 - remain);
			} catch (ParseException e) {
				// a lastTime that is no date leaves both empty
			}
		}
		JSONObject data = new JSONObject();
		data.put("babyInfoList", req.store.findAll("babyInfos", "stage", stage.getString("stage")));
		data.put("helpDataList", new JSONArray());
		data.put("musicInfoList", new JSONArray());
		data.put("unReadCount", "0");
		data.put("isShare", "N");
		data.put("shareMsg", "");
		data.put("isLogin", user == null ? "N" : "Y");
		data.put("shareUrl", "");
		data.put("pregDay", pregDay);
		data.put("remainDays", remainDays);
		data.put("initTime", "");
		data.put("userNickName", user == null ? "" : text(user.getString("nickName")));
		data.put("isCheckIn", user != null && DiaryArea.checkedInToday(req, user.getString("userId")) ? "Y" : "N");
		return data;
	}

	/** The art the seed names under /xhrd_fuyou/images/: a plain PNG of one colour, drawn from its name. */
	Object image(Request req) throws Fail {
		BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(req.path.hashCode() & 0xffffff));
		g.fillRect(0, 0, 64, 24);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new Fail("99999999", e.toString());
		}
		return out.toByteArray();
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
