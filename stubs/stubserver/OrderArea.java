/*
 * Part of the stand-in for the app's server, which can't be had (see Server): orders and payment.
 * Tables (seed stubs/data/orders.json): balances (AccountArea's: userId, amount, freezeAmount;
 * status A, or B frozen, P invalid, as DoctorArea's INTER00039 reads it), orders (consultations,
 * as QuestionArea lists them with INTER00023), phoneRelay (the line phone consultations are called
 * on), serviceOrders (bought services: ServiceOrderInfo's fields, orderStatus A unpaid, B paid,
 * C used, D refunding, E refunded), codes (the experience code of a paid service order:
 * TwoRCodeInfo's fields, status 1 unused, 3 used, 4 refunding; 2, expired, is read from endDate),
 * cards (top-up cards: cardPwd, amount, usedBy), payments (what is paid through alipay: a top-up
 * or the rest of a service order).
 *
 * Alipay pays a payment when it calls the notify page (its out_trade_no, total_fee, trade_status
 * and the sign of the order this server signed): only then does a top-up raise the balance or a
 * service order become paid.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import stubserver.Server.Fail;

public class OrderArea implements Server.Area {
	static final String NOTIFY = "/xhrd_fuyou/alipay/notify.action";
	static final String RECHARGE_PAGE = "/xhrd_fuyou/recharge/Recharge!gotoRechCenter.action";
	static final String CARD_PAGE = "/xhrd_fuyou/recharge/Recharge!cardRecharge.action";
	/** The key this server signs its alipay orders with. */
	private static final String SIGN_KEY = "stubserver-order-key";
	/** Days an experience code can be used. */
	private static final int CODE_DAYS = 90;
	private final Random random = new Random();

	@Override
	public void register(Server server) {
		server.code("INTER00024", this::createConsultation);
		server.code("INTER00042", this::redeemCard);
		server.code("INTER31008", this::codes);
		server.code("INTER31017", this::submitOrder);
		server.code("INTER31018", this::payOrder);
		server.code("INTER31019", this::myOrders);
		server.code("INTER31020", this::orderDetail);
		server.code("INTER31021", this::refund);
		server.code("INTER31022", this::cancel);
		server.code("INTER31023", this::chargeSign);
		server.page(NOTIFY, this::notified);
		server.page(RECHARGE_PAGE, this::rechargePage);
		server.page(CARD_PAGE, this::cardPage);
	}

	/**
	 * A consultation with a doctor (docUserId, as DoctorArea keeps doctors): consumeType 01
	 * appointment (at bookTime; priced by the doctor's clinicHours), 02 phone (telPrice), 04
	 * picture-text (msgPrice), if the doctor offers it (bookSts, telSts, msgSts ON) and the usable
	 * balance covers its price. The app calls a phone consultation through the relay line (phoneRelay),
	 * to the doctor's account.
	 */
	Object createConsultation(Request req) throws Fail {
		JSONObject user = req.user();
		JSONObject doctor = req.store.find("doctors", "userId", req.str("docUserId"));
		if (doctor == null)
			throw new Fail("10300001", "医生不存在");
		String type = req.str("consumeType");
		int kind = Arrays.asList("01", "02", "04").indexOf(type);
		if (kind < 0 || !"ON".equals(doctor.getString(new String[] { "bookSts", "telSts", "msgSts" }[kind])))
			throw new Fail("10300003", "当前该咨询方式不可用");
		JSONObject clinic = req.store.find("clinicHours", "userId", doctor.getString("userId"));
		BigDecimal price = kind == 0 ? (clinic == null ? BigDecimal.ZERO : money(clinic, "price"))
				: money(doctor, kind == 1 ? "telPrice" : "msgPrice");
		if (usable(balance(req.store, user.getString("userId"))).compareTo(price) < 0)
			throw new Fail("10300002", "您的账户余额不足，请充值");
		JSONObject order = new JSONObject();
		String orderId = req.store.nextId("orders", "orderId");
		order.put("orderId", orderId);
		order.put("orderStreamNum", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Long.parseLong(orderId)));
		order.put("userId", user.getString("userId"));
		order.put("docUserId", doctor.getString("userId"));
		order.put("docName", doctor.getString("doctorName"));
		order.put("consumeType", type);
		order.put("symptomDesc", req.str("symptomDesc"));
		order.put("userContact", req.str("userContact"));
		order.put("bookTime", req.str("bookTime"));
		order.put("orderDate", String.valueOf(System.currentTimeMillis()));
		order.put("price", text(price));
		order.put("costTime", "");
		order.put("consultStatus", "未咨询");
		order.put("orderStatus", "已下单");
		order.put("isEvaluate", "N");
		req.store.table("orders").add(order);
		List<JSONObject> relay = req.store.table("phoneRelay");
		JSONObject data = new JSONObject();
		data.put("orderId", orderId);
		data.put("createResult", "SUCC");
		data.put("to", relay.isEmpty() ? "" : relay.get(0).getString("line"));
		data.put("voipAccount", doctor.getString("userName"));
		return data;
	}

	/** A top-up card redeemed with its password (cardPwd): its amount goes to the balance. */
	Object redeemCard(Request req) throws Fail {
		redeem(req.store, req.user().getString("userId"), req.str("cardPwd"), req.str("exchangeId"));
		return null;
	}

	private static JSONObject redeem(Store store, String userId, String cardPwd, String exchangeId) throws Fail {
		JSONObject card = store.find("cards", "cardPwd", cardPwd);
		if (card == null)
			throw new Fail("10600002", "充值卡密码错误");
		if (card.getString("usedBy") != null && !card.getString("usedBy").isEmpty())
			throw new Fail("10600003", "该充值卡已使用");
		card.put("usedBy", userId);
		card.put("exchangeId", exchangeId);
		JSONObject balance = balance(store, userId);
		balance.put("amount", money(balance, "amount").add(money(card, "amount")));
		return balance;
	}

	/** The user's experience codes, newest first. */
	Object codes(Request req) throws Fail {
		JSONArray list = new JSONArray();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (JSONObject code : req.store.findAll("codes", "userId", req.user().getString("userId"))) {
			JSONObject row = code.clone();
			if ("1".equals(code.getString("status")) && code.getString("endDate").compareTo(today) < 0)
				row.put("status", "2");
			row.put("mainImage", req.link(code.getString("mainImage")));
			list.add(0, row);
		}
		JSONObject data = new JSONObject();
		data.put("listQRCodeInfo", list);
		return data;
	}

	/** Buys number of a service (serviceId): a new unpaid order. */
	Object submitOrder(Request req) throws Fail {
		JSONObject user = req.user();
		JSONObject service = req.store.find("services", "id", req.str("serviceId"));
		if (service == null)
			throw new Fail("101200103", "服务不存在");
		int number = req.str("number") == null ? 1 : Integer.parseInt(req.str("number"));
		JSONObject order = new JSONObject();
		order.put("code", req.store.nextId("serviceOrders", "code"));
		order.put("userId", user.getString("userId"));
		order.put("mobile", user.getString("userName"));
		order.put("serviceId", service.getString("id"));
		order.put("serviceName", service.getString("name"));
		order.put("thumbnail", service.getString("thumbnail"));
		JSONArray images = service.getJSONArray("mainImage");
		order.put("mainImage", images == null || images.isEmpty() ? "" : images.getString(0));
		order.put("originalPrice", service.getString("originalPrice"));
		order.put("currentPrice", service.getString("currentPrice"));
		order.put("number", String.valueOf(number));
		order.put("totalAmount", text(money(service, "currentPrice").multiply(BigDecimal.valueOf(number))));
		order.put("freezeAmount", "0.00");
		order.put("orderStatus", "A");
		order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		req.store.table("serviceOrders").add(order);
		JSONObject data = new JSONObject();
		data.put("order", detail(req, order));
		return data;
	}

	/**
	 * Pays an unpaid order: remainAmount from the balance, thirdAmount through alipay; together the
	 * order's total. The balance part is frozen; with nothing left for alipay the order is paid at
	 * once (its code comes back as qrcode), else an alipay order is signed for the rest, and the
	 * order is paid when alipay notifies that.
	 */
	Object payOrder(Request req) throws Fail {
		JSONObject order = ownOrder(req);
		if (!"A".equals(order.getString("orderStatus")))
			throw new Fail("101400107", "该订单已支付");
		BigDecimal remain = new BigDecimal(req.str("remainAmount"));
		BigDecimal third = new BigDecimal(req.str("thirdAmount"));
		if (remain.add(third).compareTo(money(order, "totalAmount")) != 0 || remain.signum() < 0 || third.signum() < 0)
			throw new Fail("101400121", "支付金额与订单金额不符");
		JSONObject balance = balance(req.store, order.getString("userId"));
		BigDecimal more = remain.subtract(money(order, "freezeAmount"));
		if (more.signum() > 0 && (!"A".equals(status(balance)) || usable(balance).compareTo(more) < 0))
			throw new Fail("101400122", "账户余额不足");
		balance.put("freezeAmount", money(balance, "freezeAmount").add(more));
		order.put("freezeAmount", text(remain));
		order.put("thirdAmount", text(third));
		JSONObject data = new JSONObject();
		data.put("code", order.getString("code"));
		if (third.signum() == 0) {
			data.put("qrcode", settle(req.store, order).getString("qrcodeNum"));
		} else {
			JSONObject payment = payment(req, order.getString("userId"), "order", order.getString("code"), third);
			data.put("signature", signedOrder(req, payment, order.getString("serviceName")));
		}
		return data;
	}

	/** Pays an order from its frozen balance part and gives it its experience code. */
	private JSONObject settle(Store store, JSONObject order) {
		JSONObject balance = balance(store, order.getString("userId"));
		BigDecimal frozen = money(order, "freezeAmount");
		balance.put("amount", money(balance, "amount").subtract(frozen));
		balance.put("freezeAmount", money(balance, "freezeAmount").subtract(frozen));
		order.put("remainAmount", text(frozen));
		order.put("freezeAmount", "0.00");
		order.put("orderStatus", "B");
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, CODE_DAYS);
		JSONObject code = new JSONObject();
		code.put("code", order.getString("code"));
		code.put("userId", order.getString("userId"));
		code.put("serviceId", order.getString("serviceId"));
		code.put("serviceName", order.getString("serviceName"));
		code.put("mainImage", order.getString("mainImage"));
		code.put("currentPrice", order.getString("currentPrice"));
		code.put("originalPrice", order.getString("originalPrice"));
		code.put("qrcodeNum", String.format("%06d%06d", random.nextInt(1000000), random.nextInt(1000000)));
		code.put("endDate", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
		code.put("status", "1");
		store.table("codes").add(code);
		order.put("experienceCode", code.getString("qrcodeNum"));
		return code;
	}

	/** The user's service orders by orderStatus: 0 all, 1 paid, 2 unpaid, 3 refunded; newest first, one page. */
	Object myOrders(Request req) throws Fail {
		String wanted = new String[] { "ABCDE", "BC", "A", "DE" }[Integer.parseInt(req.str("orderStatus"))];
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject order : req.store.findAll("serviceOrders", "userId", req.user().getString("userId")))
			if (wanted.contains(order.getString("orderStatus"))) {
				JSONObject row = order.clone();
				row.put("orderName", order.getString("serviceName"));
				row.put("thumbnail", req.link(order.getString("thumbnail")));
				found.add(row);
			}
		Collections.reverse(found);
		JSONObject data = new JSONObject();
		data.put("myOrderList", req.page(found));
		return data;
	}

	Object orderDetail(Request req) throws Fail {
		JSONObject data = new JSONObject();
		data.put("orderDetail", detail(req, ownOrder(req)));
		return data;
	}

	/**
	 * An order as ServiceOrderInfo: orderStatus numbered as the order lists are (1 paid, 2 unpaid,
	 * 3 refunded), payStatus 1 unpaid or 2 paid.
	 */
	private static JSONObject detail(Request req, JSONObject order) {
		JSONObject detail = order.clone();
		String status = order.getString("orderStatus");
		detail.put("orderStatus", "A".equals(status) ? "2" : "DE".contains(status) ? "3" : "1");
		detail.put("payStatus", "A".equals(status) ? "1" : "2");
		detail.put("thumbnail", req.link(order.getString("thumbnail")));
		return detail;
	}

	/** A refund asked for a paid order whose code is unused (refundType as chosen); the service then handles it. */
	Object refund(Request req) throws Fail {
		JSONObject order = ownOrder(req);
		JSONObject code = req.store.find("codes", "code", order.getString("code"));
		if (!"B".equals(order.getString("orderStatus")) || code == null || !"1".equals(code.getString("status")))
			throw new Fail("101400131", "该订单不能退款");
		order.put("orderStatus", "D");
		order.put("refundType", req.str("refundType"));
		code.put("status", "4");
		return null;
	}

	/**
	 * Cancels an order not yet used: it is gone, its frozen balance free again, what was paid for it
	 * back in the balance, its code void.
	 */
	Object cancel(Request req) throws Fail {
		JSONObject order = ownOrder(req);
		String status = order.getString("orderStatus");
		if (!"A".equals(status) && !"B".equals(status))
			throw new Fail("101400132", "该订单不能取消");
		JSONObject balance = balance(req.store, order.getString("userId"));
		balance.put("freezeAmount", money(balance, "freezeAmount").subtract(money(order, "freezeAmount")));
		if ("B".equals(status)) {
			balance.put("amount", money(balance, "amount").add(money(order, "totalAmount")));
			req.store.table("codes").remove(req.store.find("codes", "code", order.getString("code")));
		}
		req.store.table("serviceOrders").remove(order);
		return null;
	}

	/** A top-up of amount through alipay: the signed alipay order and the top-up's record. */
	Object chargeSign(Request req) throws Fail {
		JSONObject user = req.user();
		BigDecimal amount = new BigDecimal(req.str("amount"));
		if (amount.signum() <= 0)
			throw new Fail("10600001", "充值金额有误");
		JSONObject payment = payment(req, user.getString("userId"), "recharge", null, amount);
		payment.put("payChannelId", req.str("payChnanelId"));
		payment.put("appCode", req.str("appCode"));
		payment.put("os", req.str("os"));
		JSONObject detail = new JSONObject();
		detail.put("rechargeId", payment.getString("outTradeNo"));
		for (String key : new String[] { "payChannelId", "userId", "expendSts", "createDate", "amount", "appCode", "os" })
			detail.put(key, payment.getString(key));
		JSONObject data = new JSONObject();
		data.put("signOrder", signedOrder(req, payment, "账户充值"));
		data.put("rechargeDetail", detail);
		return data;
	}

	/** A payment waiting for alipay (expendSts 0; 1 once paid). */
	private static JSONObject payment(Request req, String userId, String kind, String orderCode, BigDecimal amount) {
		JSONObject payment = new JSONObject();
		payment.put("outTradeNo", req.store.nextId("payments", "outTradeNo"));
		payment.put("userId", userId);
		payment.put("kind", kind);
		payment.put("orderCode", orderCode);
		payment.put("amount", text(amount));
		payment.put("expendSts", "0");
		payment.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		req.store.table("payments").add(payment);
		return payment;
	}

	/**
	 * The alipay order of a payment, signed with this server's key (the payment keeps the sign);
	 * alipay notifies NOTIFY when it is paid.
	 */
	private static String signedOrder(Request req, JSONObject payment, String subject) {
		String order = "out_trade_no=\"" + payment.getString("outTradeNo") + "\"&subject=\"" + subject
				+ "\"&total_fee=\"" + payment.getString("amount") + "\"&notify_url=\"" + req.url(NOTIFY)
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((order + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
			payment.put("sign", String.format("%032x", new BigInteger(1, digest)));
			return order + "&sign=\"" + payment.getString("sign") + "\"&sign_type=\"MD5\"";
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Alipay's notice that a payment is paid, with the sign of the payment's order: a top-up raises
	 * the balance, a service order is paid.
	 */
	Object notified(Request req) {
		JSONObject payment = req.store.find("payments", "outTradeNo", req.query.get("out_trade_no"));
		if (payment == null || !"0".equals(payment.getString("expendSts"))
				|| payment.getString("sign") == null || !payment.getString("sign").equals(req.query.get("sign"))
				|| !"TRADE_SUCCESS".equals(req.query.get("trade_status"))
				|| money(payment, "amount").compareTo(new BigDecimal(req.query.get("total_fee"))) != 0)
			return "fail";
		payment.put("expendSts", "1");
		if ("recharge".equals(payment.getString("kind"))) {
			JSONObject balance = balance(req.store, payment.getString("userId"));
			balance.put("amount", money(balance, "amount").add(money(payment, "amount")));
		} else {
			JSONObject order = req.store.find("serviceOrders", "code", payment.getString("orderCode"));
			if (order != null && "A".equals(order.getString("orderStatus")))
				settle(req.store, order);
		}
		return "success";
	}

	/** The web top-up page of the user of tokenId: the balance, and a top-up card's password to redeem. */
	Object rechargePage(Request req) {
		JSONObject user = pageUser(req);
		if (user == null)
			return page("充值", "<p>请先登录</p>");
		return page("充值", "<p>账户余额：" + text(money(balance(req.store, user.getString("userId")), "amount")) + " 元</p>"
				+ "<form action=\"" + CARD_PAGE + "\"><input type=\"hidden\" name=\"tokenId\" value=\""
				+ req.query.get("tokenId") + "\"/>充值卡密码：<input type=\"password\" name=\"cardPwd\"/>"
				+ "<input type=\"submit\" value=\"充值\"/></form>");
	}

	/** The form of the top-up page: redeems the card (cardPwd) and shows the new balance or why not. */
	Object cardPage(Request req) {
		JSONObject user = pageUser(req);
		if (user == null)
			return page("充值", "<p>请先登录</p>");
		try {
			JSONObject balance = redeem(req.store, user.getString("userId"), req.query.get("cardPwd"), null);
			return page("充值成功", "<p>充值成功，账户余额：" + text(money(balance, "amount")) + " 元</p>");
		} catch (Fail f) {
			return page("充值失败", "<p>" + f.getMessage() + "</p>");
		}
	}

	private static JSONObject pageUser(Request req) {
		JSONObject session = req.store.find("sessions", "tokenId", req.query.get("tokenId"));
		return session == null ? null : req.store.find("users", "userId", session.getString("userId"));
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"/><title>" + title + "</title></head><body>"
				+ body + "</body></html>";
	}

	/** The request's service order (code), which must be the user's. */
	private static JSONObject ownOrder(Request req) throws Fail {
		JSONObject order = req.store.find("serviceOrders", "code", req.str("code"));
		if (order == null || !order.getString("userId").equals(req.user().getString("userId")))
			throw new Fail("101400101", "订单不存在");
		return order;
	}

	/** The user's balance row, made empty when the user has none yet. */
	private static JSONObject balance(Store store, String userId) {
		JSONObject balance = store.find("balances", "userId", userId);
		if (balance == null) {
			balance = new JSONObject();
			balance.put("userId", userId);
			balance.put("amount", BigDecimal.ZERO);
			balance.put("freezeAmount", BigDecimal.ZERO);
			balance.put("amountSts", "正常");
			store.table("balances").add(balance);
		}
		return balance;
	}

	private static BigDecimal usable(JSONObject balance) {
		return money(balance, "amount").subtract(money(balance, "freezeAmount"));
	}

	/** The balance's status as INTER00039 (DoctorArea) gives it: A (normal) unless the row says B (frozen) or P (invalid). */
	private static String status(JSONObject balance) {
		return balance.getString("status") == null ? "A" : balance.getString("status");
	}

	private static BigDecimal money(JSONObject row, String key) {
		BigDecimal value = row.getBigDecimal(key);
		return value == null ? BigDecimal.ZERO : value;
	}

	private static String text(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

}
