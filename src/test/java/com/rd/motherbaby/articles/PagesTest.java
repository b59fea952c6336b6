/*
 * Walks two user paths from the app's launch: the doctor tab to a doctor's video page, and the
 * personal tab to the favourites. The video test calls the WebView's chrome client directly to
 * check that the full-screen view replaces the page and is removed again. It then shares through
 * the popup once per platform. The favourites test switches the three tabs by index and removes
 * one article. A finally block puts the server row back so other tests still see it.
 */
package com.rd.motherbaby.articles;

import static com.rd.motherbaby.articles.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.row;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ListView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.FavoriteActivity;
import com.rd.motherbaby.activity.VideoPalyWebViewActivity;
import com.rd.motherbaby.customView.MyWebView;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.Constant;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.TestServer;

/** A doctor's video page and the favourites, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PagesTest {

	@Before
	public void notStarted() {
		// Reset before each test, since a static field may keep whatever an earlier test left in
		// it.
		Constant.isSatrtApp = false;
	}

	@Test
	public void doctorsVideoPageGoesFullScreenAndIsSharedToEachPlatform() throws Exception {
		Map<String, Object> video = row("news", "newsId", "131");
		String title = (String) video.get("newsTitle");
		// launch starts the app, and follow returns the activity it moved on to, here the tab
		// host.
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.tapTab(tabs, 1);
		// The doctor tab's content only appears after the tab tap, so the button is awaited before
		// it is clicked.
		AppRun.waitFor("the doctor tab", () -> tabs.findViewById(R.id.rl_doc_consution) != null);
		tabs.findViewById(R.id.rl_doc_consution).performClick();
		Activity doctors = AppRun.follow(tabs);
		// The doctor is picked by the name in the server's doctors row d1, and the video by the
		// title of news row 131 on that doctor's screen.
		tap(doctors, (String) row("doctors", "userId", "d1").get("doctorName"));
		Activity doctor = AppRun.follow(doctors);
		tap(doctor, title);
		Activity page = AppRun.follow(doctor);
		assertEquals(VideoPalyWebViewActivity.class, page.getClass());
		AppRun.waitForTexts(page, title, (String) video.get("newsDesc"));
		MyWebView web = (MyWebView) page.findViewById(R.id.webview);
		String url = Constant.baseUrl + video.get("videoUrl");
		// The web view must load the full video URL, made of baseUrl plus the row's videoUrl.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The page's video full screen, in place of the page, and back.
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		View player = new View(page);
		// An empty callback is enough, because the assertions only check where the view was
		// placed.
		chrome.onShowCustomView(player, () -> {
		});
		assertEquals(View.GONE, web.getVisibility());
		// While the custom view is shown, it sits in videoLayout and the web view is hidden.
		assertEquals(page.findViewById(R.id.videoLayout), player.getParent());
		chrome.onHideCustomView();
		assertEquals(View.VISIBLE, web.getVisibility());
		// Hiding takes the view out of its parent again, so its parent becomes null.
		assertEquals(null, player.getParent());
		String[] labels = { "新浪微博", "QQ空间", "微信好友", "微信朋友圈", "QQ好友", "腾讯微博" };
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.TENCENT };
		for (int i = 0; i < labels.length; i++) {
			// The popup is opened again on each pass and the latest one is read, so every platform
			// is chosen from a newly opened popup.
			page.findViewById(R.id.iv_share).performClick();
			tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), labels[i]);
			SocializeEntity shared = UMSocialService.getLastShare();
			assertEquals(platforms[i], shared.platform);
			// The URL may sit either in the text or in targetUrl, so the check joins the two.
			assertTrue(shared.text + " " + shared.targetUrl, (shared.text + shared.targetUrl).contains(url));
		}
	}

	/** The list row (in a list of the favourites) that shows text. */
	private static View rowShowing(Activity activity, String text) {
		View view = AppRun.find(activity.getWindow().getDecorView(), text, false);
		// Climbs from the text's view to the child directly under the ListView, which is the row;
		// without a ListView above the text, the cast eventually throws.
		while (!(view.getParent() instanceof ListView))
			view = (View) view.getParent();
		return view;
	}

	@Test
	public void favouritesInThreeTabsAndRemovingOne() {
		// The user is set before the launch, so the app starts already logged in.
		AppRun.logIn(Screens.USER_ID);
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.tapTab(tabs, 3);
		Activity personal = AppRun.follow(tabs);
		personal.findViewById(R.id.favorites_ll).performClick();
		Activity favorites = AppRun.follow(personal);
		assertEquals(FavoriteActivity.class, favorites.getClass());
		ViewPager pager = (ViewPager) favorites.findViewById(R.id.pager_container);
		AppRun.waitForTexts(favorites, (String) row("services", "id", "1").get("name"));
		// Pages switch without animation, and each tab's rows are awaited: index 0 shows the
		// services, 2 the doctors and 1 the articles.
		pager.setCurrentItem(2, false);
		AppRun.waitForTexts(favorites, (String) row("doctors", "userId", "d1").get("doctorName"));
		pager.setCurrentItem(1, false);
		String removed = (String) row("news", "newsId", "101").get("newsTitle");
		String kept = (String) row("news", "newsId", "121").get("newsTitle");
		AppRun.waitForTexts(favorites, removed, kept);
		// The row is kept so the finally block can put it back once the removal has reached the
		// server.
		Map<String, Object> favorite = row("favorites", "objectId", "101");
		try {
			View article = rowShowing(favorites, removed);
			// The hint icon reveals the cancel action inside the same row, and that action is
			// tapped next.
			article.findViewById(R.id.favorite_store_hint).performClick();
			tap(article, "取消收藏");
			AppRun.waitFor("the removal", () -> !AppRun.visibleTexts(favorites).contains(removed));
			// After the removal, the server's favorites table no longer holds the row.
			assertEquals(null, row("favorites", "objectId", "101"));
			AppRun.waitForTexts(favorites, kept);
		} finally {
			// Restores the shared server row whether or not the test failed, but only when it is
			// missing, so no duplicate is added.
			if (row("favorites", "objectId", "101") == null)
				TestServer.table("favorites").add(favorite);
		}
	}
}
