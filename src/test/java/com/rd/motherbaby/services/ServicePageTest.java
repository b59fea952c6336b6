/*
 * Tests a service's detail page, opened either by tapping a service on the home tabs or directly
 * through open(), which puts the service id in the intent and waits for the name to appear. Each
 * action is checked where it lands: bookmarks in the user's favorites rows, the share last
 * recorded by UMSocialService, a new unpaid order before the payment screen opens, and the chat
 * and call intents aimed at the service's business. Tests that need a login create a ServiceUser
 * first, and the sharing test needs none.
 */
package com.rd.motherbaby.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.PayOrderActivity;
import com.rd.motherbaby.activity.ServiceDetailActivity;
import com.rd.motherbaby.im.BussinessIMChatActivity;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.Constant;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** A service's page (INTER31005): bookmark, share, buy, chat with or call its business. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ServicePageTest {

	@Before
	public void notStarted() {
		// The flag is static and would otherwise keep the value an earlier test in the same run
		// left.
		Constant.isSatrtApp = false;
	}

	/** The page of service serviceId as the home list opens it, once it shows the service. */
	private static Activity open(String serviceId, String name) {
		TestServer.ensureStarted();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class);
		intent.putExtra("serviceId", serviceId);
		// setup() takes the activity through create, start and resume, so its first request is
		// already under way when the wait begins.
		Activity page = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
		AppRun.waitForTexts(page, name);
		return page;
	}

	@Test
	public void fromTheHomeListThePageShowsTheServiceAndBookmarksIt() {
		ServiceUser user = new ServiceUser("0");
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.waitForTexts(tabs, "孕前优生检查套餐");
		ServiceUser.tap(tabs, "孕前优生检查套餐");
		Activity page = AppRun.follow(tabs);
		assertEquals(ServiceDetailActivity.class, page.getClass());
		AppRun.waitForTexts(page, "孕前优生检查套餐", "399", "680", "2015-01-01 至 2099-12-31",
				"市妇幼保健院体检中心", "示例市示例区健康路1号");
		// The same iv_more button toggles. The first click adds a favorite and the second removes
		// it, and each is confirmed by its toast before the rows are checked.
		page.findViewById(R.id.iv_more).performClick();
		AppRun.waitFor("the bookmark", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> favorite = user.rows("favorites").get(0);
		// The toast is not enough: the server row must name this service and its object type.
		assertEquals("1", favorite.get("objectId"));
		assertEquals("S", favorite.get("objectType"));
		page.findViewById(R.id.iv_more).performClick();
		AppRun.waitFor("the removal", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(user.rows("favorites").isEmpty());
	}

	@Test
	public void shareSendsTheServiceAndItsLinkToThePlatform() {
		Activity page = open("3", "四维彩超");
		page.findViewById(R.id.iv_share).performClick();
		// The share menu is a popup window, found through the application's shadow rather than the
		// activity's.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.layout_weixin_friend).performClick();
		SocializeEntity share = UMSocialService.getLastShare();
		assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
		assertEquals("四维彩超", share.title);
		// The link carries the service id, 3, as its query.
		assertEquals("http://www.share-host.example/weixin/share.action?id=3", share.targetUrl);
	}

	@Test
	public void buyingSubmitsAnUnpaidOrderAndOpensItsPayment() {
		ServiceUser user = new ServiceUser("0");
		Activity page = open("2", "备孕营养咨询");
		// Clicking btn_tiyancode creates the order on the server before the payment screen opens,
		// so the row is there once the screen is followed.
		page.findViewById(R.id.btn_tiyancode).performClick();
		Activity pay = AppRun.follow(page);
		assertEquals(PayOrderActivity.class, pay.getClass());
		Map<String, Object> order = user.rows("serviceOrders").get(0);
		assertEquals("2", order.get("serviceId"));
		// Status A is the order's state before payment, as the test name expects.
		assertEquals("A", order.get("orderStatus"));
		AppRun.waitForTexts(pay, "备孕营养咨询");
	}

	@Test
	public void chatAndCallReachTheServicesBusiness() {
		new ServiceUser("0");
		Activity page = open("4", "孕妇瑜伽月卡");
		page.findViewById(R.id.btn_consume_online).performClick();
		// Chat opens the business IM screen with a conversation whose target is the service's
		// business account, and it passes the service's name along.
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(BussinessIMChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("business02", ((ConversationInfo) chat.getSerializableExtra("conversationInfo")).getTargetAccount());
		assertEquals("孕妇瑜伽月卡", chat.getStringExtra("bussinessName"));
		// The call is placed directly with ACTION_CALL rather than through a dialer screen.
		page.findViewById(R.id.btn_consume_tel).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-00002002", call.getDataString());
	}
}
