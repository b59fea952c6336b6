/*
 * Drives the consultation order forms and the order history screen under Robolectric. Each test
 * seeds server rows, fills a screen and checks both what the screen shows and the rows the server
 * stored. The form helper builds the launch intent with a doctor plus the balance and price as
 * text, and phoneForm adds the phone-consultation type on top of it. Results are read through
 * OrderUser's rows and TestServer tables, and every check on the UI goes through AppRun waits
 * because answers arrive after the taps. The last two helpers count the history list's orders
 * behind its footer and find that footer so a test can tap it.
 */
package com.rd.motherbaby.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.AdviceHistoryActFra;
import com.rd.motherbaby.activity.CreateOnlineOrderActivity;
import com.rd.motherbaby.activity.CreateOrderSuccActivity;
import com.rd.motherbaby.activity.CreateYuyueOrderActivity;
import com.rd.motherbaby.activity.OrderDetailAct;
import com.rd.motherbaby.customView.ListViewFooter;
import com.rd.motherbaby.im.consult.ChatEventType;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** Booking a consultation with a doctor, as the doctor's page opens the order forms, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ConsultationOrderTest {

	/** The order form's intent as DoctorDetailsActivity builds it, for doctor d1 of the server's seed. */
	private static Intent form(Class<? extends Activity> screen, String amount, String price) {
		// The extras go in under "doctor", "amount" and "price"; amount is the balance as text,
		// which is why the appointment test can pass "null" for it.
		DoctorInfo doctor = new DoctorInfo();
		doctor.setUserId("d1");
		doctor.setUserName("doctor01");
		doctor.setDoctorName("王芳");
		doctor.setJobTitle("主任医师");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("doctor", doctor);
		intent.putExtra("amount", amount);
		intent.putExtra("price", price);
		return intent;
	}

	/**
	 * A phone consultation priced at 5 per minute; the amount argument is the balance, and the
	 * texts asserted below show the form dividing it by that price.
	 */
	private static Intent phoneForm(String amount) {
		Intent intent = form(CreateOnlineOrderActivity.class, amount, "5");
		intent.putExtra("type", ChatEventType.LANDPHONE);
		intent.putExtra("typeContent", "电话咨询（5元/分钟）");
		return intent;
	}

	@Test
	public void phoneConsultationIsOrderedAndCalledOnTheRelayLine() {
		// A balance of 100 at 5 per minute is what the form shows as about 20 minutes.
		OrderUser user = new OrderUser("100");
		Activity form = Robolectric.buildActivity(CreateOnlineOrderActivity.class, phoneForm("100.00")).setup().get();
		AppRun.waitForTexts(form, "王芳  主任医师", "100.00 元 (约20分钟)");
		((EditText) form.findViewById(R.id.edit_phone_code)).setText("13900000000");
		form.findViewById(R.id.btn_ok).performClick();
		// The user confirms that this is the phone's own number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The call is started for a result, so it is only peeked until it appears and then taken
		// off the queue on the next line.
		AppRun.waitFor("the call", () -> shadowOf(form).peekNextStartedActivityForResult() != null);
		Intent call = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialled is the line of the first phoneRelay row, not the number typed into
		// the form.
		assertEquals("tel:" + TestServer.table("phoneRelay").get(0).get("line"), call.getDataString());
		Map<String, Object> order = user.rows("orders").get(0);
		// Consume type 02 marks the phone order here, against 01 for the appointment test below.
		assertEquals("02", order.get("consumeType"));
		assertEquals("d1", order.get("docUserId"));
		assertEquals("13900000000", order.get("userContact"));
	}

	@Test
	public void aWrongNumberCanBeCorrectedAndBackClosesTheForm() {
		OrderUser user = new OrderUser("100");
		Activity form = Robolectric.buildActivity(CreateOnlineOrderActivity.class, phoneForm("100.00")).setup().get();
		EditText phone = (EditText) form.findViewById(R.id.edit_phone_code);
		// Seven digits, short of a full mobile number, so the form refuses it once the
		// confirmation is accepted.
		phone.setText("1390000");
		form.findViewById(R.id.btn_ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.waitFor("the notice", () -> "手机号码输入有误，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
		// The button stays enabled after the refusal, which lets the same form be submitted again
		// with the corrected number.
		assertTrue(form.findViewById(R.id.btn_ok).isEnabled());
		phone.setText("13900000000");
		form.findViewById(R.id.btn_ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for the order row makes sure the request has finished before back is tested.
		AppRun.waitFor("the order", () -> !user.rows("orders").isEmpty());
		form.findViewById(R.id.tv_back).performClick();
		assertTrue(form.isFinishing());
	}

	@Test
	public void phoneConsultationNeedsThreeMinutesOfBalance() {
		// 14 at 5 per minute is 2.8 minutes, shown as about 2; three minutes would need 15, so the
		// form warns and disables the button.
		new OrderUser("14");
		Activity form = Robolectric.buildActivity(CreateOnlineOrderActivity.class, phoneForm("14")).setup().get();
		AppRun.waitForTexts(form, "14 元 (约2分钟)", "您的账户余额不足三分钟，为了保证您的咨询质量需充值后使用！");
		assertFalse(form.findViewById(R.id.btn_ok).isEnabled());
	}

	@Test
	public void appointmentIsBookedOnTheServerAndItsOrderShown() {
		OrderUser user = new OrderUser("100");
		// A balance the server leaves unknown ("null") opens the form too.
		Robolectric.buildActivity(CreateYuyueOrderActivity.class, form(CreateYuyueOrderActivity.class, "null", "50")).setup();
		// The day as the appointment popup names it, then the hour.
		Intent intent = form(CreateYuyueOrderActivity.class, "100.00", "50");
		// The weekday word sits between the day and the hour; the bookTime checked below is built
		// from the day and the hour alone.
		intent.putExtra("date", "2030-01-07 星期一 9:00");
		intent.putExtra("type", "电话咨询（50元/次）");
		Activity form = Robolectric.buildActivity(CreateYuyueOrderActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.edit_phone_number)).setText("13900000000");
		((EditText) form.findViewById(R.id.edit_describe)).setText("孕12周，偶有腹痛");
		form.findViewById(R.id.btn_ok).performClick();
		AppRun.waitFor("the order", () -> !user.rows("orders").isEmpty());
		Map<String, Object> order = user.rows("orders").get(0);
		assertEquals("01", order.get("consumeType"));
		// The expected value comes from the app's own formtLongForDate, so both sides use the same
		// conversion and time zone.
		assertEquals(CommonUtil.formtLongForDate("2030-01-07 9:00", "yyyy-MM-dd HH:mm"), order.get("bookTime"));
		assertEquals("孕12周，偶有腹痛", order.get("symptomDesc"));

		// The form reads the answer under names the code hides, so it opens no success screen; the
		// success screen, given the order as the form would give it, leads to the order's detail.
		Intent created = new Intent(RuntimeEnvironment.getApplication(), CreateOrderSuccActivity.class);
		// The success screen gets the order id as its only extra.
		created.putExtra("orderId", (String) order.get("orderId"));
		Activity success = Robolectric.buildActivity(CreateOrderSuccActivity.class, created).setup().get();
		success.findViewById(R.id.btn_check_order).performClick();
		Activity detail = AppRun.follow(success);
		assertEquals(OrderDetailAct.class, detail.getClass());
		// The detail screen shows the price as 50.00 yuan, from the price of 50 given to the form.
		AppRun.waitForTexts(detail, (String) order.get("orderStreamNum"), "王芳", "预约咨询", "50.00元");
	}

	/** Order history: a load-more that fails offline stops, and the next one brings the page it missed. */
	@Test
	public void orderHistoryLoadMoreAfterAFailedOneBringsTheMissedPage() {
		OrderUser user = new OrderUser("0");
		// Thirteen orders, i from 10 to 22, so the first page of 10 leaves 3 for the next; the
		// order ids end in 10 to 22 and the stream numbers in 210 to 222, keeping each row
		// distinct.
		for (int i = 10; i < 23; i++) {
			Map<String, Object> order = OrderUser.row("orderId", user.userId + i);
			order.put("userId", user.userId);
			order.put("orderStreamNum", "201501050000" + (200 + i));
			// Each order is one minute later than the one before, which gives the list a fixed
			// order.
			order.put("orderDate", String.valueOf(1420416000000L + i * 60000L));
			order.put("orderStatus", "已支付");
			order.put("docUserId", "d1");
			order.put("docName", "王芳");
			order.put("consumeType", "02");
			order.put("consultStatus", "咨询中");
			order.put("consumeStsOriginal", "S");
			order.put("costTime", "0分钟");
			order.put("price", "30");
			order.put("isEvaluate", "N");
			TestServer.table("orders").add(order);
		}
		// The list lives in the fragment tagged fagmentforall_tag, so it is reached through that
		// fragment's view.
		AdviceHistoryActFra history = Robolectric.buildActivity(AdviceHistoryActFra.class).setup().get();
		ListView list = (ListView) history.getSupportFragmentManager().findFragmentByTag("fagmentforall_tag").getView()
				.findViewById(R.id.mylistview);
		AppRun.waitFor("the first page", () -> orders(list) == 10);
		// The current NetworkInfo is kept so it can be put back after the offline attempt.
		ConnectivityManager connectivity = (ConnectivityManager) history.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the load-more ends in the net_error toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		footer(list).performClick();
		String networkError = history.getString(R.string.net_error);
		AppRun.waitFor("the network error", () -> networkError.equals(ShadowToast.getTextOfLatestToast()));
		// The footer's progress bar leaving the visible state shows the failed load has ended, so
		// the next tap starts a new load-more.
		AppRun.waitFor("the footer to stop", () -> footer(list).findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		footer(list).performClick();
		// 13 means the failed page was not counted as loaded: the retry fetches the three orders
		// that were missing.
		AppRun.waitFor("the missed page", () -> orders(list) == 13);
	}

	private static int orders(ListView list) {
		// The cast relies on the ListView wrapping its adapter in a HeaderViewListAdapter because
		// of the footer; the wrapped adapter's count is the orders alone, without the footer.
		// Before any adapter is set the count is 0.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View footer(ListView list) {
		// Only the children laid out now are searched, so the footer must be on screen; when none
		// is found the test fails with an AssertionError.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i) instanceof ListViewFooter)
				return list.getChildAt(i);
		throw new AssertionError("no footer");
	}
}
