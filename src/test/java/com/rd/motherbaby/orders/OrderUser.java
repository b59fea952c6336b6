/*
 * Sets up one fresh user per test on the test server: a users row, a balances row with the given
 * amount and nothing frozen, and a sessions row whose token is also stored on the device, so the
 * app's requests act as this user. Tests then read back this user's rows, read its balance fields
 * and add service orders.
 */
package com.rd.motherbaby.orders;

import com.rd.motherbaby.util.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import stubserver.TestServer;

/**
 * A new user of the stand-in server with a balance, logged in on this device (so tests do not share
 * balances and orders); its server rows; and the dialogs the order screens show.
 */
final class OrderUser {

	/**
	 * The random suffix keeps each instance's rows apart from other tests' rows, which rows()
	 * depends on when it filters by userId.
	 */
	final String userId = "orders-" + UUID.randomUUID();

	OrderUser(String amount) {
		Map<String, Object> user = row("userId", userId);
		user.put("userName", "13900000000");
		TestServer.table("users").add(user);
		Map<String, Object> balance = row("userId", userId);
		balance.put("amount", new BigDecimal(amount));
		balance.put("freezeAmount", BigDecimal.ZERO);
		TestServer.table("balances").add(balance);
		String token = UUID.randomUUID().toString();
		Map<String, Object> session = row("userId", userId);
		session.put("tokenId", token);
		TestServer.table("sessions").add(session);
		// This is the same token as the session row, so requests the app sends with it resolve to
		// this user.
		CommonUtil.setTokenId(RuntimeEnvironment.getApplication(), token);
	}

	/** A new row for the server's tables, which hold fastjson objects of the server's class loader. */
	static Map<String, Object> row(String key, Object value) {
		Map<String, Object> row = TestServer.newRow();
		row.put(key, value);
		return row;
	}

	/** This user's rows of a server table. */
	List<Map<String, Object>> rows(String table) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : TestServer.table(table))
			if (userId.equals(row.get("userId")))
				mine.add(row);
		return mine;
	}

	/** The balance's field (amount or freezeAmount) in yuan. */
	BigDecimal balance(String field) {
		// Reads the first balance row only. String.valueOf accepts whatever number or text type
		// the row holds, so an amount put as BigDecimal 10 reads back as 10.
		return new BigDecimal(String.valueOf(rows("balances").get(0).get(field)));
	}

	/** Adds a service order of this user (orderStatus A unpaid, B paid) for service 3 of the seed; returns it. */
	Map<String, Object> serviceOrder(String code, String orderStatus) {
		Map<String, Object> order = row("code", code);
		order.put("userId", userId);
		order.put("serviceId", "3");
		order.put("serviceName", "四维彩超");
		order.put("thumbnail", "/xhrd_fuyou/images/service-3.png");
		order.put("mainImage", "/xhrd_fuyou/images/service-3.png");
		order.put("originalPrice", "500");
		order.put("currentPrice", "320");
		order.put("number", "1");
		order.put("totalAmount", "320.00");
		order.put("freezeAmount", "0.00");
		order.put("orderStatus", orderStatus);
		TestServer.table("serviceOrders").add(order);
		return order;
	}
}
