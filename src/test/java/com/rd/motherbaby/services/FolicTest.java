package com.rd.motherbaby.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.GetFolicActivity;
import com.rd.motherbaby.activity.LBSFolicActivity;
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

	@Test
	public void bannerOfferLeadsToTheNearestPickUpPointsAndCallsOne() {
		Constant.isSatrtApp = false;
		new ServiceUser("0");
		Activity tabs = AppRun.follow(AppRun.launch());
		ViewFlow banners = (ViewFlow) tabs.findViewById(R.id.viewflow);
		AppRun.waitFor("the banners", () -> banners.getViewCount() > 0);
		// The stage's first banner is the folic-acid offer.
		banners.getSelectedView().findViewById(R.id.item_banner_icon).performClick();
		Activity offer = AppRun.follow(tabs);
		assertEquals(GetFolicActivity.class, offer.getClass());
		Button get = (Button) offer.findViewById(R.id.getfoc_btn);
		assertEquals("领取叶酸", get.getText().toString());
		get.performClick();
		Activity map = AppRun.follow(offer);
		assertEquals(LBSFolicActivity.class, map.getClass());
		// Of the pharmacies within 3 km, the nearest (about 480 m away) is shown first.
		AppRun.waitForTexts(map, "示例药房（一）", "北京市东城区示例街道1号", "0.0千米");
		map.findViewById(R.id.map_call_tv).performClick();
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-00001101", call.getDataString());
		// The list shows the pharmacies within reach, nearest first.
		ServiceUser.tap(map, "列表");
		AppRun.waitForTexts(map, "示例药房（一）", "示例药房（二）");
		assertEquals(-1, AppRun.visibleTexts(map).indexOf("示例药房（三）"));
	}
}
