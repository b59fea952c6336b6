/*
 * Opens doctor pages, either from the doctor list or by an intent carrying a docUserId for the
 * seed doctors d1, d2 and d3. It checks what each tab shows, the bookmark toggle and the two
 * consultation buttons. Seeded rows are looked up with TestServer.row. Activities the page starts
 * are not run; their intents are read from the page's shadow. The balance test changes the seed's
 * balance row in place and puts the old amount back in finally, because the phone consultation
 * test expects the original 100.00.
 */
package com.rd.motherbaby.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.row;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.AskQuestionActivity;
import com.rd.motherbaby.activity.ChargeMoneyActivity;
import com.rd.motherbaby.activity.CreateOnlineOrderActivity;
import com.rd.motherbaby.activity.CreateYuyueOrderActivity;
import com.rd.motherbaby.activity.DoctorDetailsActivity;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** A doctor's page: its tabs, the bookmark, the consultation and appointment popups and the balance check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DoctorPageTest {

	/** The seed's user, logged in on this device with a session of its own. */
	private static final String USER_ID = "1";

	@Before
	public void notStarted() {
		// Set before each test's launch so that the app starts with this static field false.
		Constant.isSatrtApp = false;
	}

	/** The doctor's page as the lists open it, once it shows the doctor. */
	private static Activity openPage(String docUserId) {
		// Started here because the page is built directly, without a launch that would touch the
		// server first.
		TestServer.ensureStarted();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailsActivity.class);
		intent.putExtra("docUserId", docUserId);
		Activity page = Robolectric.buildActivity(DoctorDetailsActivity.class, intent).setup().get();
		// Returns only once the doctor's name, looked up from the seed, is on screen.
		AppRun.waitForTexts(page, (String) row("doctors", "userId", docUserId).get("doctorName"));
		return page;
	}

	private static View popup() {
		// Takes the application's latest popup. The assertion fails if no popup was shown or if it
		// has been dismissed.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window != null && window.isShowing());
		return window.getContentView();
	}

	@Test
	public void fromTheListThePageShowsTheDoctorAndItsIntroReviewsAndClinicHours() {
		Activity doctorList = DoctorListTest.openDoctorList();
		// The first table row is also the first doctor the list shows, so it is waited for and
		// tapped.
		Map<String, Object> doctor = TestServer.table("doctors").get(0);
		AppRun.waitForTexts(doctorList, (String) doctor.get("doctorName"));
		DoctorListTest.tap(doctorList, (String) doctor.get("doctorName"));
		Activity page = AppRun.follow(doctorList);
		assertEquals(DoctorDetailsActivity.class, page.getClass());
		AppRun.waitForTexts(page, (String) doctor.get("doctorName"), (String) doctor.get("jobTitle"),
				(String) doctor.get("hosName"), (String) doctor.get("deptName"), (String) doctor.get("skilled"));
		// The intro tab: the doctor's news.
		for (Map<String, Object> news : TestServer.table("news"))
			if (doctor.get("userId").equals(news.get("docUserId")))
				AppRun.waitForTexts(page, (String) news.get("newsTitle"));
		// Every news row of this doctor must appear on the intro tab before the reviews tab is
		// opened. The reviews tab is then checked the same way for every review row of this
		// doctor.
		DoctorListTest.tapTab(page, R.id.vp_pager, "评论");
		for (Map<String, Object> review : TestServer.table("reviews"))
			if (doctor.get("userId").equals(review.get("docUserId")))
				AppRun.waitForTexts(page, (String) review.get("content"));
		DoctorListTest.tapTab(page, R.id.vp_pager, "门诊时间");
		// The clinic hours are the visitTimeStr of the clinicHours row that has the doctor's
		// userId.
		AppRun.waitForTexts(page, (String) row("clinicHours", "userId", (String) doctor.get("userId")).get("visitTimeStr"));
	}

	@Test
	public void bookmarkAddsAndRemovesTheDoctorAmongTheUsersFavorites() {
		// Logs in the seed user, so the favorites rows checked below are that user's.
		AppRun.logIn(USER_ID);
		Activity page = openPage("d3");
		page.findViewById(R.id.ll_collect).performClick();
		// The toast text marks the end of each request before the favorites table is checked.
		AppRun.waitFor("the bookmark", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> favorite = row("favorites", "objectId", "d3");
		assertEquals(USER_ID, favorite.get("userId"));
		// The bookmark row holds the user, objectType D and the doctor's id as objectId.
		assertEquals("D", favorite.get("objectType"));
		page.findViewById(R.id.ll_collect).performClick();
		AppRun.waitFor("the removal", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second click on the same control removes the row. row returns null when no row
		// matches.
		assertEquals(null, row("favorites", "objectId", "d3"));
	}

	@Test
	public void phoneConsultationWithinTheBalanceOpensTheOrderForm() {
		AppRun.logIn(USER_ID);
		Map<String, Object> doctor = row("doctors", "userId", "d1");
		Activity page = openPage("d1");
		page.findViewById(R.id.btn_online_zhixun).performClick();
		TextView phone = (TextView) popup().findViewById(R.id.btn_phone);
		// The button label is built from the doctor's telPrice and telUnit.
		assertEquals("电话咨询(" + doctor.get("telPrice") + "元/" + doctor.get("telUnit") + ")", phone.getText().toString());
		phone.performClick();
		Intent order = shadowOf(page).getNextStartedActivity();
		assertEquals(CreateOnlineOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(doctor.get("telPrice"), order.getStringExtra("price"));
		// amount is the balance formatted with two decimals, so the seed's 100 becomes 100.00.
		assertEquals("100.00", order.getStringExtra("amount"));
	}

	@Test
	public void pictureTextConsultationAboveTheBalanceLeadsToTopUpAndGoesOnOnceToppedUp() {
		AppRun.logIn(USER_ID);
		// The row map itself is changed below, so its amount is saved first and restored in
		// finally.
		Map<String, Object> balance = row("balances", "userId", USER_ID);
		Object amount = balance.get("amount");
		try {
			Activity page = openPage("d2");
			page.findViewById(R.id.btn_online_zhixun).performClick();
			popup().findViewById(R.id.btn_pic_txt).performClick();
			// Price 150 against the balance of 100 asks for a top-up.
			AppRun.waitFor("the top-up question", () -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().isShowing());
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertTrue(AppRun.find(dialog, "您的余额不足,请先充值。", false) != null);
			// The top-up button is found by the text of R.string.go_charge.
			AppRun.find(dialog, page.getString(R.string.go_charge), false).performClick();
			Intent charge = shadowOf(page).getNextStartedActivity();
			assertEquals(ChargeMoneyActivity.class.getName(), charge.getComponent().getClassName());
			// The top-up (ChargeMoneyActivity) adds 100 and says how much: the page asks for the
			// balance again, and the question now goes on to the form.
			balance.put("amount", 220.0);
			shadowOf(page).receiveResult(charge, Activity.RESULT_OK, new Intent().putExtra("money", "100"));
			page.findViewById(R.id.btn_online_zhixun).performClick();
			View askButton = popup().findViewById(R.id.btn_pic_txt);
			// A fixed 1.5 s wait gives the balance request made after the result time to finish
			// before the button is tapped.
			long end = System.currentTimeMillis() + 1500;
			AppRun.waitFor("the balance", () -> System.currentTimeMillis() > end);
			askButton.performClick();
			// peekNextStartedActivity checks for an intent without taking it, and
			// getNextStartedActivity then takes it.
			AppRun.waitFor("the question form", () -> shadowOf(page).peekNextStartedActivity() != null);
			Intent ask = shadowOf(page).getNextStartedActivity();
			assertEquals(AskQuestionActivity.class.getName(), ask.getComponent().getClassName());
			assertEquals("200.00", ask.getStringExtra("amount"));
		} finally {
			balance.put("amount", amount);
		}
	}

	@Test
	public void appointmentPopupOffersTheOpenSlotsOfTheClinicDaysAndBooksOne() throws Exception {
		AppRun.logIn(USER_ID);
		// The clinic row's week holds seven strings of 0/1 flags, and each character marks one
		// hour slot.
		Map<String, Object> clinic = row("clinicHours", "userId", "d1");
		Activity page = openPage("d1");
		page.findViewById(R.id.btn_yuyue_zhixun).performClick();
		View popup = popup();
		String day = ((TextView) popup.findViewById(R.id.tv_presentDay)).getText().toString();
		// The first day offered is the next clinic day after today.
		Calendar date = Calendar.getInstance();
		String slots;
		do {
			// The search starts from tomorrow, so today is never the first day offered.
			date.add(Calendar.DATE, 1);
			// (DAY_OF_WEEK + 5) % 7 maps Calendar's Sunday = 1 … Saturday = 7 to Monday = 0 …
			// Sunday = 6. For example, Monday 2 gives 7 % 7 = 0 and Sunday 1 gives 6.
			slots = (String) ((List<?>) clinic.get("week")).get((date.get(Calendar.DAY_OF_WEEK) + 5) % 7);
		} while (slots.indexOf('1') < 0);
		// The day label is formatted with the Chinese locale's weekday names.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(date.getTime()), day);
		int[] ids = { R.id.tv_time0, R.id.tv_time1, R.id.tv_time2, R.id.tv_time3, R.id.tv_time4, R.id.tv_time5,
				R.id.tv_time6, R.id.tv_time7, R.id.tv_time8, R.id.tv_time9, R.id.tv_time10, R.id.tv_time11,
				R.id.tv_time12, R.id.tv_time13, R.id.tv_time14 };
		// Slot i must be enabled exactly when its flag is 1.
		for (int i = 0; i < ids.length; i++)
			assertEquals("slot " + i, slots.charAt(i) == '1', popup.findViewById(ids[i]).isEnabled());
		// Takes the first open slot. Slot i is hour 8 + i, so slot 0 is 8:00 and slot 14 is 22:00.
		int open = slots.indexOf('1');
		popup.findViewById(ids[open]).performClick();
		Intent form = shadowOf(page).getNextStartedActivity();
		assertEquals(CreateYuyueOrderActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(day + " " + (8 + open) + ":00", form.getStringExtra("date"));
		// The form's price is expected to equal the clinic row's price.
		assertEquals(clinic.get("price"), form.getStringExtra("price"));
		// The form reads the date and the hour from the day and time.
		Robolectric.buildActivity(CreateYuyueOrderActivity.class, form).setup();
	}
}
