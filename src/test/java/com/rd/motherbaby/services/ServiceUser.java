/*
 * Sets up a fresh account on the test server for each test and logs the device into it, so that
 * tests reading only their own rows never see another test's. The constructor writes matching
 * user, balance and session rows under a random userId and stores the same id, name and token in
 * the app; rows() then filters any table by that id. tap() finds a view by its text and clicks it
 * the way a finger would.
 */
package com.rd.motherbaby.services;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.UserRegisterInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import stubserver.TestServer;

/**
 * A new user of the stand-in server (a phone number as its name, stage P, a balance), logged in on
 * this device, so that tests share no rows; and a user's taps on what the screens show.
 */
final class ServiceUser {

	final String userId = "services-" + UUID.randomUUID();

	/**
	 * amount is parsed as a BigDecimal, so it must be a decimal string such as "100"; the frozen
	 * amount starts at zero.
	 */
	ServiceUser(String amount) {
		Map<String, Object> user = row("userId", userId);
		user.put("userName", "13900000009");
		user.put("pregStage", "P");
		TestServer.table("users").add(user);
		Map<String, Object> balance = row("userId", userId);
		balance.put("amount", new BigDecimal(amount));
		balance.put("freezeAmount", BigDecimal.ZERO);
		TestServer.table("balances").add(balance);
		Map<String, Object> session = row("userId", userId);
		session.put("tokenId", UUID.randomUUID().toString());
		TestServer.table("sessions").add(session);
		Application app = RuntimeEnvironment.getApplication();
		UserRegisterInfo info = new UserRegisterInfo();
		info.setUserId(userId);
		info.setUserName("13900000009");
		info.setPregStage("P");
		CommonUtil.storeUserLoginInfo(app, info);
		// The token stored in the app is the one in the session row, which ties the device's
		// requests to this user.
		CommonUtil.setTokenId(app, (String) session.get("tokenId"));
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
		// A linear scan: rows of other users, or without a userId, are skipped, and an empty list
		// comes back when none match.
		for (Map<String, Object> row : TestServer.table(table))
			if (userId.equals(row.get("userId")))
				mine.add(row);
		return mine;
	}

	/** Taps the text on screen as a user does: the nearest clickable view that holds it, else its list row. */
	static void tap(Activity activity, String text) {
		View view = AppRun.find(activity.getWindow().getDecorView(), text, true);
		// On failure the message lists the texts on screen, so a missing label shows what was
		// there instead.
		assertTrue("no view shows " + text + " on " + AppRun.visibleTexts(activity), view != null);
		// Walks up from the view holding the text through its parents. The first clickable one
		// takes the click, and a view sitting directly in a ListView is clicked as that list's
		// item. The loop ends at the root.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof ListView) {
				ListView list = (ListView) v.getParent();
				// The item click gets the row's adapter position and id, as a real tap on a row
				// would deliver them.
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
	}
}
