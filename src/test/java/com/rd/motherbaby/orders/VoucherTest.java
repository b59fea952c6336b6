/*
 * Covers what a paid service order leads to: its experience code in the list and detail screens,
 * the QR image on the detail screen, a refund request, and the order list filtered by state. Rows
 * go straight into the test server's tables for a fresh OrderUser. Screens are either built
 * directly or reached by following the screen each one starts.
 */
package com.rd.motherbaby.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.BFQDetailActivity;
import com.rd.motherbaby.activity.BusinessOrderActivity;
import com.rd.motherbaby.activity.PayOrderActivity;
import com.rd.motherbaby.activity.TiyanCodeListActivity;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.vo.ServiceOrderInfo;

import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.TestServer;

/** Bought experience codes, their refund, and the service orders by state, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VoucherTest {

	@Test
	public void boughtCodeShowsItsQrCodeAndIsRefunded() throws Exception {
		OrderUser user = new OrderUser("0");
		// A paid (B) order, whose code the code row below shares, linking the experience code to
		// this order.
		Map<String, Object> order = user.serviceOrder(UUID.randomUUID().toString(), "B");
		Map<String, Object> code = OrderUser.row("code", order.get("code"));
		code.put("userId", user.userId);
		code.put("serviceId", "3");
		code.put("serviceName", "四维彩超");
		code.put("currentPrice", "320");
		code.put("originalPrice", "500");
		// Twelve digits, which the detail screen shows in groups of four and encodes in its QR
		// image.
		code.put("qrcodeNum", "123456789012");
		code.put("endDate", "2099-12-31");
		code.put("status", "1");
		TestServer.table("codes").add(code);
		// As the pay success screen opens the list.
		Activity list = Robolectric.buildActivity(TiyanCodeListActivity.class).setup().get();
		AppRun.waitForTexts(list, "四维彩超", "未消费", "有效期至:2099-12-31");
		// The list's first row is its pull-to-refresh header.
		((ListView) list.findViewById(R.id.lv_list)).performItemClick(null, 1, 0);
		Activity detail = AppRun.follow(list);
		assertEquals(BFQDetailActivity.class, detail.getClass());
		AppRun.waitForTexts(detail, "1234 5678 9012 ", "未消费", "订单金额：￥320");
		Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_rcode)).getDrawable()).getBitmap();
		// The bitmap's ARGB pixels go to zxing, which decodes the QR image back to text that must
		// equal qrcodeNum.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals("123456789012", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

		detail.findViewById(R.id.btn_refund).performClick();
		Activity refund = AppRun.follow(detail);
		// The refund screen shows the originalPrice of 500.
		AppRun.waitForTexts(refund, "申请退款", "四维彩超", "￥500");
		refund.findViewById(R.id.btn_submit).performClick();
		Dialog asked = AppRun.waitForDialog("申请退款已经成功,请等待客服回复");
		// order is the row in the server's table, so the refund request's change of orderStatus to
		// D is visible here without a new lookup.
		assertEquals("D", order.get("orderStatus"));
		AppRun.tap(asked, "确定");
		// The refund shows among the orders refunded.
		Activity orders = AppRun.follow(refund);
		assertEquals(BusinessOrderActivity.class, orders.getClass());
		AppRun.waitForTexts(orders, "已退款", "四维彩超", "退款中");
	}

	@Test
	public void unpaidOrderListedOnItsTabOpensItsPayment() {
		OrderUser user = new OrderUser("0");
		user.serviceOrder(UUID.randomUUID().toString(), "B");
		// One paid and one unpaid order, so the unpaid page must show only the second.
		Map<String, Object> unpaid = user.serviceOrder(UUID.randomUUID().toString(), "A");
		// Opened as the refund screen opens it, on the refunded tab; the user picks the unpaid one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessOrderActivity.class);
		// orderType 3 opens the screen on the refunded tab, so the test moves to the unpaid page
		// itself.
		intent.putExtra("orderType", 3);
		Activity orders = Robolectric.buildActivity(BusinessOrderActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) orders.findViewById(R.id.pager_container);
		// As a tap on the tab does, without the scroll (nothing draws here to run it).
		pager.setCurrentItem(2, false);
		AppRun.waitForTexts(orders, "四维彩超", "未付款");
		// That text belongs to the paid order, and its absence shows page 2 filters by state.
		assertFalse(AppRun.visibleTexts(orders).contains("未消费"));
		((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.order_info_main_rl).performClick();
		Activity pay = AppRun.follow(orders);
		assertEquals(PayOrderActivity.class, pay.getClass());
		// The payment screen receives the tapped order, identified by its code.
		assertEquals(unpaid.get("code"), ((ServiceOrderInfo) pay.getIntent().getSerializableExtra("serviceOrderInfo")).getCode());
	}
}
