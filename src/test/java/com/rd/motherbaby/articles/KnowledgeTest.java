/*
 * Drives the knowledge screens from the app's launch through AppRun, checking the texts shown and
 * the intents started. openKnowledgeBase is shared with MusicTest. title and readCount read rows
 * of the server's news table, so expected titles follow the server's data, and a read count taken
 * before and after a tap shows whether a screen asked the server for an article. Some screens are
 * followed into. Others are checked only by the intent they start, through getNextStartedActivity,
 * which builds nothing.
 */
package com.rd.motherbaby.articles;

import static com.rd.motherbaby.articles.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.row;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.InforDetailActivity;
import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.activity.LoginYinSiActivity;
import com.rd.motherbaby.activity.NewsIndicateActivity;
import com.rd.motherbaby.activity.NewsInfoInfoNAct;
import com.rd.motherbaby.activity.NewsListInfoAct;
import com.rd.motherbaby.activity.SearchResultActivtity;
import com.rd.motherbaby.customView.ViewFlow;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/**
 * The knowledge base, the news feed, search, an article and the in-app browser, from the home tab,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class KnowledgeTest {

	@Before
	public void notStarted() {
		// The flag is static, so it is set to false before each test and every test starts with
		// the same value.
		Constant.isSatrtApp = false;
	}

	/** The knowledge base as the home tab's link opens it. */
	static Activity openKnowledgeBase(int homeLink) {
		// launch starts the app and follow returns the screen the given activity started, here the
		// tabs screen.
		Activity tabs = AppRun.follow(AppRun.launch());
		tabs.findViewById(homeLink).performClick();
		Activity base = AppRun.follow(tabs);
		// Both the knowledge link and the music link lead to this class; the assertion catches a
		// link that opens anything else.
		assertEquals(NewsIndicateActivity.class, base.getClass());
		return base;
	}

	private static String title(String newsId) {
		// The title comes from the server's news row with this newsId, so the test does not depend
		// on literal article titles.
		return (String) row("news", "newsId", newsId).get("newsTitle");
	}

	@Test
	public void channelsBannerCategoriesAndACategorysArticles() {
		Activity base = openKnowledgeBase(R.id.ll_lnk_baike);
		RadioGroup channels = (RadioGroup) base.findViewById(R.id.top_radioGroup);
		// One radio button for each entry of Constant.indicateItems.
		assertEquals(Constant.indicateItems.length, channels.getChildCount());
		// The first channel lists the knowledge articles, newest first, under the banners.
		AppRun.waitForTexts(base, title("122"), title("121"), title("104"));
		AppRun.waitForTexts(base, "孕期营养专题");
		// A view count of 2 means both banners from the server were added to the flow.
		assertEquals(2, ((ViewFlow) base.findViewById(R.id.viewflow)).getViewCount());
		tap(base, "备孕");
		AppRun.waitForTexts(base, "备孕知识", "备孕饮食");
		tap(base, "备孕知识");
		Activity category = AppRun.follow(base);
		assertEquals(NewsListInfoAct.class, category.getClass());
		AppRun.waitForTexts(category, "备孕知识", title("101"), title("102"));
		// Articles 101 and 102 are shown and 103 is left out, so the category list holds only its
		// own articles.
		assertFalse(AppRun.visibleTexts(category).contains(title("103")));
	}

	@Test
	public void newsFeedItsBannerAndSearch() {
		Activity base = openKnowledgeBase(R.id.ll_lnk_baike);
		((Spinner) base.findViewById(R.id.information_spnner)).setSelection(1);
		// Choosing the spinner's second entry opens the news feed screen in place of the knowledge
		// list.
		Activity feed = AppRun.follow(base);
		assertEquals(NewsInfoInfoNAct.class, feed.getClass());
		AppRun.waitForTexts(feed, title("112"), title("111"), "孕期营养专题");
		// The banner opens its article.
		ViewFlow banners = (ViewFlow) feed.findViewById(R.id.viewflow);
		banners.getSelectedView().findViewById(R.id.item_banner_icon).performClick();
		// The article intent is checked only by its class name and newsId extra; its screen is
		// never built.
		Intent article = shadowOf(feed).getNextStartedActivity();
		assertEquals(InforDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("newsId"));
		tap(feed, "搜索");
		AppRun.waitForTexts(feed, "查询");
		((EditText) feed.findViewById(R.id.search_et)).setText("疫苗");
		tap(feed, "查询");
		Activity found = AppRun.follow(feed);
		assertEquals(SearchResultActivtity.class, found.getClass());
		AppRun.waitForTexts(found, title("111"));
		// 111 is found and 112 is not, so results are filtered by the search term, not just copied
		// from the feed.
		assertFalse(AppRun.visibleTexts(found).contains(title("112")));
		// More of a search that finds nothing: the footer stops loading and can be tapped again.
		tap(found, "搜索");
		((EditText) found.findViewById(R.id.search_et)).setText("没有的词");
		tap(found, "查询");
		// An empty result shows a dialog that has to be confirmed before the list can be used
		// again.
		AppRun.tap(AppRun.waitForDialog("暂无数据"), "确定");
		// Tapping the footer's normal hint asks for another page. The same empty dialog must come
		// back, and after it the footer shows its normal hint again.
		tap(found, found.getString(R.string.listview_footer_hint_normal));
		AppRun.tap(AppRun.waitForDialog("暂无数据"), "确定");
		AppRun.waitForTexts(found, found.getString(R.string.listview_footer_hint_normal));
	}

	@Test
	public void articleIsAskedForButItsPageNeverLoadsAsTheReplyCodeIsReadUnderAHiddenKey() {
		Activity base = openKnowledgeBase(R.id.ll_lnk_baike);
		AppRun.waitForTexts(base, title("102"));
		// Read count taken before the tap; the wait below passes only at exactly one more read.
		int reads = readCount("102");
		tap(base, title("102"));
		Activity article = AppRun.follow(base);
		assertEquals(InforDetailActivity.class, article.getClass());
		AppRun.waitFor("the server to answer", () -> readCount("102") == reads + 1);
		String networkError = article.getString(R.string.net_error);
		AppRun.waitFor("the answer to be shown", () -> networkError.equals(ShadowToast.getTextOfLatestToast()));
		// After the error toast, the web view has still loaded no URL.
		assertEquals(null, shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
		// Sharing offers the six platforms; like and bookmark need a logged-in user.
		article.findViewById(R.id.btn_share).performClick();
		// The share button opens a popup window, and texts collects every label in its content
		// view for the platform checks.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (String platform : new String[] { "新浪微博", "QQ空间", "微信好友", "微信朋友圈", "QQ好友", "腾讯微博" })
			assertTrue(platform, texts(popup).contains(platform));
		// With nothing loaded to share, a platform closes the popup.
		popup.findViewById(R.id.layout_sina).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		article.findViewById(R.id.ding_ll).performClick();
		// Without a logged-in user, the like button starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weekPagesNextAndPrevious() {
		// The page is built directly, without AppRun.launch, so the test makes sure the server is
		// running before it asks for pages.
		TestServer.ensureStarted();
		// As the home tab's stage note opens them: the week page of the stage, here page 5.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InforDetailActivity.class);
		intent.putExtra("newsId", "5");
		intent.putExtra("frombaobao", true);
		Activity page = Robolectric.buildActivity(InforDetailActivity.class, intent).setup().get();
		int reads5 = readCount("5");
		int reads6 = readCount("6");
		page.findViewById(R.id.bt_yunqipn_next).performClick();
		// Waiting on page 6's read count shows that Next reached the server before the title is
		// read.
		AppRun.waitFor("page 6", () -> readCount("6") == reads6 + 1);
		// Page 6 is week 4 (the title's words are hidden in the code).
		assertEquals("4", ((TextView) page.findViewById(R.id.tv_dyunqipn_title)).getText().toString());
		page.findViewById(R.id.bt_yunqipn_pre).performClick();
		// At least one more read, not exactly one, so extra reads of page 5 do not fail the wait.
		AppRun.waitFor("page 5 again", () -> readCount("5") >= reads5 + 1);
	}

	@Test
	public void bannerOpensThePageInTheInAppBrowser() {
		Activity base = openKnowledgeBase(R.id.ll_lnk_baike);
		AppRun.waitForTexts(base, "孕期营养专题");
		ViewFlow banners = (ViewFlow) base.findViewById(R.id.viewflow);
		// The second banner carries a link, so tapping it opens the in-app browser, not an article
		// screen.
		banners.setSelection(1);
		banners.getSelectedView().findViewById(R.id.item_banner_icon).performClick();
		Activity browser = AppRun.follow(base);
		assertEquals(LoginYinSiActivity.class, browser.getClass());
		WebView web = (WebView) browser.findViewById(R.id.webview);
		// The page loads asynchronously, so the test waits for any URL before comparing it.
		AppRun.waitFor("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
		// The banner's link, a page on the server.
		assertEquals(Constant.baseUrl + "/xhrd_fuyou/news/FyTermNews!showDetail.action?fyTermNews.termNewsId=112",
				shadowOf(web).getLastLoadedUrl());
	}

	private static int readCount(String newsId) {
		Object count = row("news", "newsId", newsId).get("readCount");
		// A row without readCount counts as 0. The value may come back as any Number type, so
		// intValue is used.
		return count == null ? 0 : ((Number) count).intValue();
	}

	/**
	 * Collects the text of every TextView under view, depth first, the view itself included.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
