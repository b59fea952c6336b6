package com.rd.motherbaby.articles;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.UserRegisterInfo;

import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import stubserver.TestServer;

/** What the article tests share: a user's tap on a text, the server's rows, a logged-in user. */
final class Screens {
	static final String USER_ID = "1";

	private Screens() {
	}

	/**
	 * Taps the text on screen as a user does, once it shows: the nearest clickable view that holds
	 * it, else the list row that holds it.
	 */
	static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** Taps the text that root shows (a screen, a popup's content). */
	static void tap(View root, String text) {
		final View[] found = new View[1];
		AppRun.waitFor("a view that shows " + text, () -> (found[0] = find(root, text)) != null);
		View view = found[0];
		for (View v = view; v instanceof View; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof ListView) {
				ListView list = (ListView) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
	}

	private static View find(View view, String text) {
		if (!view.isShown())
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
				&& view.getGlobalVisibleRect(new Rect()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first of the server's rows of table whose field is value, or null. */
	static Map<String, Object> row(String table, String field, String value) {
		for (Map<String, Object> row : TestServer.table(table))
			if (value.equals(String.valueOf(row.get(field))))
				return row;
		return null;
	}

	/** A new row for the server's tables, which hold fastjson objects of the server's class loader. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> serverRow() {
		try {
			return (Map<String, Object>) Class.forName("com.alibaba.fastjson.JSONObject", true,
					ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** User 1 logged in on this device earlier: the server knows the token, the app keeps the user. */
	static void logIn() {
		Map<String, Object> session = serverRow();
		session.put("tokenId", UUID.randomUUID().toString());
		session.put("userId", USER_ID);
		TestServer.table("sessions").add(session);
		Application app = RuntimeEnvironment.getApplication();
		UserRegisterInfo user = new UserRegisterInfo();
		user.setUserId(USER_ID);
		user.setUserName((String) row("users", "userId", USER_ID).get("userName"));
		CommonUtil.storeUserLoginInfo(app, user);
		CommonUtil.setTokenId(app, (String) session.get("tokenId"));
	}
}
