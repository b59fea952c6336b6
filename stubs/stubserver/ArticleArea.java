/*
 * Part of the stand-in for the app's server, which can't be had (see Server): the knowledge base,
 * news, music, video pages and the favourites lists. Tables (seed stubs/data/articles.json):
 * banners (AdInfo's fields, appType U for the knowledge base; an O banner's imageRedirectLink may
 * be a path on this server), categories (CatInfo's fields and parentCatId), news (NewsInfo's and
 * NewsDetailInfo's fields; newsType N news / K knowledge / D a doctor's (docUserId) / B a
 * stage-note page, newsId 1..48 as HomeArea.weekPage counts them, those the seed lacks made with
 * their title alone; tagId its category; contentType M music, whose videoUrl is the clip;
 * readCount counts the detail requests), favorites (userId, objectType S service / K article /
 * D doctor, objectId; INTER00016, which adds and removes them, is DoctorArea's; the share report
 * INTER00045 is DiaryArea's). Paths in picUrl and videoUrl are served by this server.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.Server.Fail;

public class ArticleArea implements Server.Area {
	private static final String[] NEWS_FIELDS = { "newsId", "newsTitle", "newsDesc", "newsContent", "newsSourse",
			"publishdate", "contentType", "musicDesc", "musicLength", "musicSize" };

	@Override
	public void register(Server server) {
		server.code("INTER00013", this::banners);
		server.code("INTER00028", this::categories);
		server.code("INTER00014", this::news);
		server.code("INTER00015", this::detail);
		server.code("INTER00055", this::detail);
		server.code("INTER00017", this::appraise);
		server.code("INTER00022", this::favorites);
		server.page("/xhrd_fuyou/news/FyTermNews!showDetail.action", this::articlePage);
		server.page("/xhrd_fuyou/music/", this::music);
		stageNotes(server.store);
	}

	/** Every stage-note page, in page order: 1 before the pregnancy, 2 + the week, 42 + the month after the birth. */
	private static void stageNotes(Store store) {
		for (int page = 1; page <= 48; page++) {
			JSONObject note = store.find("news", "newsId", page);
			if (note == null) {
				note = new JSONObject();
				note.put("newsId", String.valueOf(page));
				note.put("newsType", "B");
				note.put("newsTitle", page == 1 ? "备孕" : page <= 42 ? "孕" + (page - 2) + "周" : "宝宝" + (page - 42) + "个月");
			}
			store.table("news").remove(note);
			store.table("news").add(note);
		}
	}

	/** The banners of a site (imageSite) for appType, as {imageList}. */
	Object banners(Request req) {
		JSONArray list = new JSONArray();
		for (JSONObject banner : req.store.findAll("banners", "appType", req.str("appType")))
			if (String.valueOf(req.str("imageSite")).equals(banner.getString("imageSite"))) {
				JSONObject ad = (JSONObject) banner.clone();
				ad.put("imageLink", link(req, banner.getString("imageLink")));
				ad.put("imageRedirectLink", link(req, banner.getString("imageRedirectLink")));
				list.add(ad);
			}
		return with("imageList", list);
	}

	/** The sub-categories of parentCatId, as {catList}. */
	Object categories(Request req) {
		JSONArray list = new JSONArray();
		for (JSONObject cat : req.store.findAll("categories", "parentCatId", req.str("parentCatId"))) {
			JSONObject row = (JSONObject) cat.clone();
			row.put("catPicUrl", link(req, cat.getString("catPicUrl")));
			list.add(row);
		}
		return with("catList", list);
	}

	/**
	 * One page of the articles of newsType, newest first: those of category tagId (none or 0: all),
	 * of doctor docUserId when sent, whose title or summary holds keyword; as {newsList}.
	 */
	Object news(Request req) {
		String tagId = text(req.str("tagId"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject article : req.store.findAll("news", "newsType", req.str("newsType")))
			if ((tagId.isEmpty() || tagId.equals("0") || tagId.equals(article.getString("tagId")))
					&& (text(req.str("docUserId")).isEmpty() || req.str("docUserId").equals(article.getString("docUserId")))
					&& (article.getString("newsTitle") + article.getString("newsDesc")).contains(text(req.str("keyword"))))
				found.add(newsInfo(req, article));
		found.sort((a, b) -> Long.compare(b.getLongValue("publishdate"), a.getLongValue("publishdate")));
		return with("newsList", req.page(found));
	}

	/**
	 * An article (objectId, or newsId with INTER00055) as NewsDetailInfo reads it, with the
	 * caller's like and favourite state (Y/N) and in newsList the ids of its list (the articles of
	 * category tagId when that is a category, else those of its own newsType), for paging.
	 */
	Object detail(Request req) throws Fail {
		String id = req.str(req.data.containsKey("newsId") ? "newsId" : "objectId");
		JSONObject article = article(req, id);
		JSONObject user = req.userOrNull();
		article.put("readCount", article.getIntValue("readCount") + 1);
		JSONObject data = newsInfo(req, article);
		data.put("playUrl", data.getString("videoUrl"));
		data.put("overView", article.getString("newsDesc"));
		data.put("usefulCount", text(article.getString("usefulCount")));
		data.put("unusefelCount", text(article.getString("unusefelCount")));
		data.put("whetherScore", "N");
		data.put("whetherCollection", user != null && favorite(req, user, "K", id) != null ? "Y" : "N");
		int collected = 0;
		for (JSONObject fav : req.store.findAll("favorites", "objectId", id))
			if ("K".equals(fav.getString("objectType")))
				collected++;
		data.put("collectCount", String.valueOf(collected));
		String tagId = text(req.str("tagId"));
		boolean category = req.store.find("categories", "catId", tagId) != null;
		JSONArray ids = new JSONArray();
		for (JSONObject other : req.store.table("news"))
			if (category ? tagId.equals(other.getString("tagId")) : article.getString("newsType").equals(other.getString("newsType")))
				ids.add(other.getString("newsId"));
		data.put("newsList", ids);
		return data;
	}

	/**
	 * A like or dislike (opertType) of an article by the user. No operation type is known to this
	 * server (the app's are hidden in its code), so every one is refused.
	 */
	Object appraise(Request req) throws Fail {
		req.user();
		article(req, req.str("newsId"));
		throw new Fail("10000002", "未知的操作类型 " + text(req.str("opertType")));
	}

	/** One page of the user's favourites of objectType: {businessServList}, {newsList} or {docInfoList}. */
	Object favorites(Request req) throws Fail {
		JSONObject user = req.user();
		String type = text(req.str("objectType"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject fav : req.store.findAll("favorites", "userId", user.getString("userId")))
			if (type.equals(fav.getString("objectType"))) {
				String id = fav.getString("objectId");
				if (type.equals("S") && req.store.find("services", "id", id) != null) {
					JSONObject row = (JSONObject) req.store.find("services", "id", id).clone();
					row.put("thumbnail", link(req, row.getString("thumbnail")));
					JSONArray images = new JSONArray();
					for (Object path : row.getJSONArray("mainImage"))
						images.add(link(req, (String) path));
					row.put("mainImage", images);
					found.add(row);
				} else if (type.equals("K") && req.store.find("news", "newsId", id) != null) {
					found.add(newsInfo(req, req.store.find("news", "newsId", id)));
				} else if (type.equals("D") && req.store.find("doctors", "userId", id) != null) {
					JSONObject row = (JSONObject) req.store.find("doctors", "userId", id).clone();
					row.put("picUrl", link(req, row.getString("picUrl")));
					found.add(row);
				}
			}
		String key = type.equals("S") ? "businessServList" : type.equals("D") ? "docInfoList" : "newsList";
		return with(key, req.page(found));
	}

	/** The article page of fyTermNews.termNewsId: its title, source, picture and text, and its clip to play. */
	Object articlePage(Request req) {
		JSONObject article = req.store.find("news", "newsId", req.query.get("fyTermNews.termNewsId"));
		if (article == null)
			return null;
		JSONObject info = newsInfo(req, article);
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>")
				.append(info.getString("newsTitle")).append("</title></head><body><h1>")
				.append(info.getString("newsTitle")).append("</h1><p>").append(text(info.getString("newsSourse")))
				.append("</p><img src=\"").append(info.getString("picUrl")).append("\"><p>")
				.append(text(info.getString("newsContent"))).append("</p>");
		if ("M".equals(info.getString("contentType")))
			html.append("<audio controls src=\"").append(info.getString("videoUrl")).append("\"></audio>");
		return html.append("</body></html>").toString();
	}

	/** A clip /xhrd_fuyou/music/<newsId>.wav: silence as long as the article's musicLength (seconds), 8 kHz 8-bit mono. */
	Object music(Request req) {
		JSONObject article = req.store.find("news", "newsId", req.path.replaceAll(".*/|\\.wav$", ""));
		if (article == null)
			return null;
		int samples = 8000 * article.getIntValue("musicLength");
		ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
				.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
		while (wav.hasRemaining())
			wav.put((byte) 128);
		return wav.array();
	}

	private static JSONObject article(Request req, String id) throws Fail {
		JSONObject article = req.store.find("news", "newsId", id);
		if (article == null)
			throw new Fail("10000003", "资讯不存在");
		return article;
	}

	/** An article as NewsInfo (and FavoriteInfo) reads it, its paths made URLs. */
	private static JSONObject newsInfo(Request req, JSONObject article) {
		JSONObject info = new JSONObject();
		for (String key : NEWS_FIELDS)
			info.put(key, article.getString(key));
		info.put("picUrl", link(req, article.getString("picUrl")));
		info.put("videoUrl", link(req, article.getString("videoUrl")));
		return info;
	}

	private static JSONObject favorite(Request req, JSONObject user, String type, String id) {
		for (JSONObject fav : req.store.findAll("favorites", "userId", user.getString("userId")))
			if (type.equals(fav.getString("objectType")) && fav.getString("objectId").equals(id))
				return fav;
		return null;
	}

	/** A path on this server as a URL; a URL or an empty value stays as it is. */
	private static String link(Request req, String path) {
		return path != null && path.startsWith("/") ? req.url(path) : text(path);
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static JSONObject with(String key, Object value) {
		JSONObject data = new JSONObject();
		data.put(key, value);
		return data;
	}
}
