package com.rd.motherbaby.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.InforDetailActivity;
import com.rd.motherbaby.activity.MainTabActivity;
import com.rd.motherbaby.activity.PersonalActivity;
import com.rd.motherbaby.customView.ViewFlow;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.TestServer;

/** The start and the four main tabs, against the stand-in server, on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartTest {

	/** The values of key in the server's rows of table whose field is value (all rows for a null field). */
	private static String[] rows(String table, String field, String value, String key) {
		List<String> found = new ArrayList<String>();
		for (Map<String, Object> row : TestServer.table(table))
			if (field == null || value.equals(row.get(field)))
				found.add((String) row.get(key));
		return found.toArray(new String[0]);
	}

	@Before
	public void notStarted() {
		// Static, so it outlives the app of an earlier test.
		Constant.isSatrtApp = false;
	}

	@Test
	public void launcherGetsTokenAndStartDataThenOpensMainTabs() {
		Activity loading = AppRun.launch();
		Activity next = AppRun.follow(loading);
		assertEquals(MainTabActivity.class, next.getClass());
		assertTrue(loading.isFinishing());
		assertTrue(Constant.isSatrtApp);
		assertNotEquals("0", CommonUtil.getTokenId(next));
		// The start answer's IM password (the one of all users' chat accounts) is kept.
		assertEquals(rows("imSettings", null, null, "imPassword")[0], CommonUtil.getIMPassword());
	}

	@Test
	public void startWithoutNetworkGoesOnWithTheLastStartAnswer() {
		// Answers are kept on the external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppRun.follow(AppRun.launch());
		notStarted();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(MainTabActivity.class, AppRun.follow(AppRun.launch()).getClass());
		assertTrue(Constant.isSatrtApp);
	}

	@Test
	public void homeTabShowsStageNoteBannersAndServices() {
		Activity tabs = AppRun.follow(AppRun.launch());
		// A new device is in stage P (the server's INTER31013 answer).
		AppRun.waitForTexts(tabs, rows("services", "stage", "P", "name"));
		AppRun.waitForTexts(tabs, rows("babyInfos", "stage", "P", "babyTitle"));
		// One banner page per banner of the stage.
		assertEquals(rows("banners", "appType", "P", "imageName").length,
				((ViewFlow) tabs.findViewById(R.id.viewflow)).getViewCount());
		// The stage note opens the week page of the start answer's pregStage (a page number).
		tabs.findViewById(R.id.baby_title_tv).performClick();
		assertEquals(InforDetailActivity.class, AppRun.follow(tabs).getClass());
	}

	@Test
	public void homeTabCountsTheWeeksAndDaysOfThePregnancy() {
		Map<String, Object> session = AppRun.logIn("5");
		session.put("stage", "B");
		session.put("lastTime", new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 100L * 86400000)));
		Activity tabs = AppRun.follow(AppRun.launch());
		TextView daysLeft = (TextView) tabs.findViewById(R.id.baby_birth_tv);
		AppRun.waitFor("the days left", () -> daysLeft.getText().length() > 0);
		// Weeks and days gone make up the 280 days less those left.
		int weeks = Integer.parseInt(((TextView) tabs.findViewById(R.id.baby_week_tv)).getText().toString());
		String days = ((TextView) tabs.findViewById(R.id.baby_day_tv)).getText().toString();
		assertEquals(280 - Integer.parseInt(daysLeft.getText().toString()), weeks * 7 + Integer.parseInt(days.replaceAll("\\D", "")));
	}

	@Test
	public void doctorTabShowsTheServersDoctorsAndBothEntries() {
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.tapTab(tabs, 1);
		AppRun.waitForTexts(tabs, rows("doctors", null, null, "doctorName")[0], tabs.getString(R.string.free_consultation),
				tabs.getString(R.string.doctors_expert_consult));
	}

	@Test
	public void offerTabShowsEachStagesServices() {
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.tapTab(tabs, 2);
		// The middle page (pregnancy) shows first; the others load when selected.
		AppRun.waitForTexts(tabs, rows("services", "stage", "B", "name"));
		((ViewPager) tabs.findViewById(R.id.pager_container)).setCurrentItem(0, false);
		AppRun.waitForTexts(tabs, rows("services", "stage", "P", "name"));
		// After the process dies, the screen is rebuilt, on its first tab, and the offer tab's pages
		// from the saved state.
		Bundle state = new Bundle();
		ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(tabs), "controller");
		controller.saveInstanceState(state);
		Activity rebuilt = Robolectric.buildActivity(MainTabActivity.class, tabs.getIntent()).setup(state).get();
		String homeNote = rows("babyInfos", "stage", "P", "babyTitle")[0];
		AppRun.waitForTexts(rebuilt, homeNote);
		AppRun.tapTab(rebuilt, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppRun.visibleTexts(rebuilt).contains(homeNote));
		AppRun.waitForTexts(rebuilt, rows("services", "stage", "P", "name"));
		((ViewPager) rebuilt.findViewById(R.id.pager_container)).setCurrentItem(2, false);
		AppRun.waitForTexts(rebuilt, rows("services", "stage", "A", "name"));
	}

	@Test
	public void mineTabShowsTheLoggedInUsersProfile() {
		AppRun.logIn("1");
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.tapTab(tabs, 3);
		// The tab opens the personal centre.
		Activity personal = AppRun.follow(tabs);
		assertEquals(PersonalActivity.class, personal.getClass());
		AppRun.waitForTexts(personal, rows("users", "userId", "1", "nickName"));
	}
}
