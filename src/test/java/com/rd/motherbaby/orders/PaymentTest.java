/*
 * Checks balance top-ups and service-order payment end to end: each test seeds a balance through
 * OrderUser, drives a screen and compares balances and order rows on the server. The payment
 * result is set with f.setResultStatus before the tap meant to succeed and reset after every test,
 * so each test begins with the status null, under which the first paying tap in these tests ends
 * in a failure dialog. payScreen creates a service order with the same HTTP call the order task
 * uses and opens the payment screen on it. Balances are compared with compareTo because
 * BigDecimal's equals also compares scale, so 40 and 40.00 would differ.
 */
package com.rd.motherbaby.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.f;
import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.ChargeMoneyActivity;
import com.rd.motherbaby.activity.PayActivity;
import com.rd.motherbaby.activity.PayOrderActivity;
import com.rd.motherbaby.activity.PaySuccessActivity;
import com.rd.motherbaby.activity.PercentCardPayActivity;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.vo.ServiceOrderInfo;
import com.rd.motherbaby.vo.SubmitOrderResult;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** Topping up the balance and paying a service order, against the stand-in server and the alipay stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PaymentTest {

	@After
	public void unpaidAgain() {
		// Clears the status the tests set, so every test starts from null again.
		f.setResultStatus(null);
	}

	@Test
	public void topUpFromThePersonalCentreRaisesTheBalanceOnlyWhenPaid() {
		// Cleared before launching, since the flag is static and an earlier test's app may have
		// set it.
		Constant.isSatrtApp = false;
		OrderUser user = new OrderUser("10");
		// From the launcher, tab index 3 opens the personal centre, whose recharge button leads to
		// the charge screen.
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.tapTab(tabs, 3);
		Activity personal = AppRun.follow(tabs);
		personal.findViewById(R.id.recharge_bt).performClick();
		Activity charge = AppRun.follow(personal);
		assertEquals(ChargeMoneyActivity.class, charge.getClass());
		// 30 yuan is chosen at first. Alipay answers unpaid.
		charge.findViewById(R.id.btn_charge).performClick();
		AppRun.waitForDialog("充值失败，请重新充值!");
		// Still 10: the failed payment added nothing.
		assertEquals(0, new BigDecimal("10").compareTo(user.balance("amount")));

		f.setResultStatus("9000");
		charge.findViewById(R.id.btn_charge).performClick();
		Dialog paid = AppRun.waitForDialog("成功充值30.00元");
		// 10 plus the 30 chosen first gives 40.
		assertEquals(0, new BigDecimal("40").compareTo(user.balance("amount")));
		AppRun.tap(paid, "确定");
		// Back to the personal centre (whereFrom 3) with the amount paid.
		assertTrue(charge.isFinishing());
		// The screen finishes itself with result code 4, and the amount as "30.00" in the money
		// extra.
		assertEquals(4, shadowOf(charge).getResultCode());
		assertEquals("30.00", shadowOf(charge).getResultIntent().getStringExtra("money"));
	}

	@Test
	public void serviceOrderPaidWithBalanceAndAlipayStaysUnpaidUntilAlipayPays() {
		OrderUser user = new OrderUser("100");
		// Service 3 costs 320, and the user holds 100.
		Activity pay = payScreen();
		// Once the balance is known (INTER00039), it pays 100 and alipay the rest.
		TextView balanceInfo = (TextView) pay.findViewById(R.id.tv_balanceInfo);
		AppRun.waitFor("the balance", () -> balanceInfo.getText().length() > 0);
		pay.findViewById(R.id.cb_balance).performClick();
		// 320 minus the 100 of balance leaves 220 for the second payer.
		AppRun.waitForTexts(pay, "￥220.0");
		pay.findViewById(R.id.btn_pay).performClick();

		Dialog unpaid = AppRun.waitForDialog("支付失败");
		Map<String, Object> serverOrder = user.rows("serviceOrders").get(0);
		// Status A with 100 frozen: after the failed part the order stays unpaid, and the balance
		// part is held back rather than spent.
		assertEquals("A", serverOrder.get("orderStatus"));
		assertEquals(0, new BigDecimal("100").compareTo(user.balance("freezeAmount")));
		AppRun.tap(unpaid, "确定");
		// The order read again keeps its frozen balance part.
		AppRun.waitForTexts(pay, pay.getString(R.string.balance_payed_info, 100f, 220f));

		f.setResultStatus("9000");
		pay.findViewById(R.id.btn_pay).performClick();
		Activity success = AppRun.follow(pay);
		assertEquals(PaySuccessActivity.class, success.getClass());
		// serverOrder is the row map itself, so it shows the server's change to B without being
		// read again.
		assertEquals("B", serverOrder.get("orderStatus"));
		// The experience code is shown in groups of four characters, each followed by a space; for
		// example, 12345678 becomes "1234 5678 ".
		AppRun.waitForTexts(success, "四维彩超", ((String) serverOrder.get("experienceCode")).replaceAll("(.{4})", "$1 "));
		// Both are zero: the frozen 100 was spent and nothing is left available.
		assertEquals(0, BigDecimal.ZERO.compareTo(user.balance("amount")));
		assertEquals(0, BigDecimal.ZERO.compareTo(user.balance("freezeAmount")));
	}

	/** A frozen balance pays nothing: ticked, it leaves the whole price to alipay. */
	@Test
	public void frozenBalanceLeavesTheWholePriceToAlipay() {
		OrderUser user = new OrderUser("100");
		// Status B on the balance row marks the account frozen, so the screen offers no usable
		// balance.
		user.rows("balances").get(0).put("status", "B");
		Activity pay = payScreen();
		TextView balanceInfo = (TextView) pay.findViewById(R.id.tv_balanceInfo);
		AppRun.waitFor("the balance", () -> "用户账户被冻结，没有可用余额".equals(balanceInfo.getText().toString()));
		pay.findViewById(R.id.cb_balance).performClick();
		// The full 320 remains, and the second payer's box is ticked for it.
		assertEquals("￥320.0", ((TextView) pay.findViewById(R.id.tv_needPayPrice)).getText().toString());
		assertTrue(((CheckBox) pay.findViewById(R.id.alipay_pay)).isChecked());
	}

	/** Buys service 3 as SubmitOrderTask does (INTER31017) and opens the payment screen it hands the order to. */
	private static Activity payScreen() {
		// One unit of service 3, sent as form parameters.
		Map<String, String> buy = new HashMap<String, String>();
		buy.put("serviceId", "3");
		buy.put("number", "1");
		// The anonymous TypeReference keeps the generic type RspResult<SubmitOrderResult> at
		// runtime, so fastjson can parse the nested data.
		RspResult<SubmitOrderResult> bought = HttpApi.getPostResult("INTER31017", buy,
				new TypeReference<RspResult<SubmitOrderResult>>() {
				});
		ServiceOrderInfo order = bought.getData().getOrder();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class);
		intent.putExtra("serviceOrderInfo", order);
		Activity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
		// Both price forms, "￥320" and "￥320.0", must be on screen before the test goes on.
		AppRun.waitForTexts(pay, "四维彩超", "￥320", "￥320.0");
		return pay;
	}

	@Test
	public void webTopUpPageShowsTheBalance() {
		new OrderUser("66");
		Activity page = Robolectric.buildActivity(PayActivity.class).setup().get();
		// Only the URL the WebView loaded is checked: it must begin with payUrl, the token id and
		// an "&" before further parameters.
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wb)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Constant.payUrl + "tokenId=" + CommonUtil.getTokenId(page) + "&"));
	}

	@Test
	public void cardRedeemedWithItsPasswordTopsUpTheBalance() {
		OrderUser user = new OrderUser("10");
		// A random password, so no other card row can match it.
		String password = UUID.randomUUID().toString();
		Map<String, Object> card = OrderUser.row("cardPwd", password);
		card.put("amount", new BigDecimal("50"));
		TestServer.table("cards").add(card);
		Activity screen = Robolectric.buildActivity(PercentCardPayActivity.class).setup().get();
		EditText passwordInput = (EditText) screen.findViewById(R.id.et_psw);
		// The wrong password is the right one with a prefix, so it can never match.
		passwordInput.setText("not-" + password);
		screen.findViewById(R.id.btn_pay).performClick();
		AppRun.waitFor("the refusal", () -> "充值卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
		passwordInput.setText(password);
		screen.findViewById(R.id.btn_pay).performClick();
		AppRun.waitFor("the top-up", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());
		// 10 plus the card's 50 gives 60.
		assertEquals(0, new BigDecimal("60").compareTo(user.balance("amount")));
	}
}
