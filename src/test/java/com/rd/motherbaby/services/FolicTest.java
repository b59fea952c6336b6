/*
 * Exercises the folic-acid offer reached from the home tab's first banner. offer() launches the
 * app, follows it to the tabs, clicks the banner and returns the offer screen's button, and each
 * test takes a different branch from there. A logged-in user goes straight to the pick-up map,
 * which lists nearby pharmacies and starts a phone call. A logged-out user is sent through login
 * first and lands on the same map.
 */
package com.rd.motherbaby.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.GetFolicActivity;
import com.rd.motherbaby.activity.LBSFolicActivity;
import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.customView.ViewFlow;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The free folic-acid offer from the home banner, and its map of the pick-up points nearest to the
 * user (the location stand-in's default fix, 39.915,116.404; the cloud search stand-in's points).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FolicTest {

	/** From the start, the home banner's folic-acid offer; returns its button 领取叶酸. */
	private static Button offer() {
		// The flag is static and would otherwise keep the value an earlier test in the same run
		// left, changing how the launch goes.
		Constant.isSatrtApp = false;
		Activity tabs = AppRun.follow(AppRun.launch());
		ViewFlow banners = (ViewFlow) tabs.findViewById(R.id.viewflow);
		// The banners arrive after the tabs open; clicking before any banner view exists would
		// find nothing.
		AppRun.waitFor("the banners", () -> banners.getViewCount() > 0);
		// The stage's first banner is the folic-acid offer.
		banners.getSelectedView().findViewById(R.id.item_banner_icon).performClick();
		Activity offer = AppRun.follow(tabs);
		assertEquals(GetFolicActivity.class, offer.getClass());
		Button get = (Button) offer.findViewById(R.id.getfoc_btn);
		assertEquals("领取叶酸", get.getText().toString());
		return get;
	}

	@Test
	public void bannerOfferLeadsToTheNearestPickUpPointsAndCallsOne() {
		// Creating the user logs it in on the device, so the offer skips the login screen the
		// other test has to pass.
		new ServiceUser("0");
		Button get = offer();
		get.performClick();
		Activity map = AppRun.follow((Activity) get.getContext());
		assertEquals(LBSFolicActivity.class, map.getClass());
		// Of the pharmacies within 3 km, the nearest (about 770 m away) is shown first.
		AppRun.waitForTexts(map, "示例药房（一）", "北京市东城区示例街道1号", "0.8千米");
		map.findViewById(R.id.map_call_tv).performClick();
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-00001101", call.getDataString());
		// The list shows the pharmacies within reach, nearest first.
		ServiceUser.tap(map, "列表");
		AppRun.waitForTexts(map, "示例药房（一）", "示例药房（二）");
		// An indexOf of -1 proves the third pharmacy, out of reach, is never listed.
		assertEquals(-1, AppRun.visibleTexts(map).indexOf("示例药房（三）"));
	}

	@Test
	public void loggedOutUserLogsInThenSeesThePharmacies() {
		// No ServiceUser is created, so the device has no login and the offer leads to
		// LoginActivity.
		Button get = offer();
		get.performClick();
		Activity login = AppRun.follow((Activity) get.getContext());
		assertEquals(LoginActivity.class, login.getClass());
		((TextView) login.findViewById(R.id.login_name_et)).setText("13800000002");
		((TextView) login.findViewById(R.id.password_et)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Activity map = AppRun.follow(login);
		assertEquals(LBSFolicActivity.class, map.getClass());
		AppRun.waitForTexts(map, "示例药房（一）");
	}
}
