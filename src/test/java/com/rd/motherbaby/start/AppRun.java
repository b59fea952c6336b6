/*
 * Drives the app as a user would: launch grants the phone-state permission and opens the launcher
 * activity, follow opens whatever the current activity started next, and both build the activity
 * through open while holding the server's store lock. waitFor is the only pump. It advances the
 * main looper in 20 ms steps beside real time, and the text, dialog and tap helpers walk view
 * trees to read or press what is shown. logIn seeds the session on both the server and the app,
 * and the tests call it before launch.
 */
package com.rd.motherbaby.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.UserRegisterInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestServer;

/**
 * Runs the app as a user starts it, for the tests and the start command: the stand-in server, the
 * launcher the manifest declares, the screens it leads to, and what they show.
 */
public final class AppRun {

	private AppRun() {
	}

	/** Starts the server and launches the manifest's MAIN/LAUNCHER activity. */
	public static Activity launch() {
		TestServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		// Granted at install to this app (target SDK 22); the token request sends the device id.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Resolves the activity the manifest marks MAIN/LAUNCHER. If there is none this is null,
		// and open then fails on getComponent.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(launcher);
	}

	/** Waits for the screen that activity starts next, and opens it. */
	public static Activity follow(Activity activity) {
		// A one-slot array lets the lambda hand the intent out. getNextStartedActivity removes
		// each intent it returns, so every follow takes a different start and a start already
		// taken is not seen again.
		final Intent[] next = new Intent[1];
		waitFor(activity.getLocalClassName() + " to open a screen",
				() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return open(next[0]);
	}

	/**
	 * Opens the screen with the server held until it is up: on a device a screen's first frame (which
	 * makes its pages' views) comes long before the server's answer to a load it starts on resume.
	 */
	private static Activity open(Intent intent) {
		// setup() runs create, start, resume and the first layout inside this block. Any server
		// code that locks the same store object waits until that first frame exists.
		Object server = TestServer.ensureStarted();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			synchronized (server.getClass().getField("store").get(server)) {
				return Robolectric.buildActivity(type, intent).setup().get();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The user logged in on this device earlier: the server knows its token, the app keeps its
	 * token and the user, as a login does; returns that session.
	 */
	public static Map<String, Object> logIn(String userId) {
		Map<String, Object> session = TestServer.newRow();
		session.put("tokenId", UUID.randomUUID().toString());
		session.put("userId", userId);
		TestServer.table("sessions").add(session);
		Application app = RuntimeEnvironment.getApplication();
		CommonUtil.setTokenId(app, (String) session.get("tokenId"));
		UserRegisterInfo user = new UserRegisterInfo();
		user.setUserId(userId);
		// userId must name a users row; otherwise row returns null and the get on it throws.
		user.setUserName((String) TestServer.row("users", "userId", userId).get("userName"));
		CommonUtil.storeUserLoginInfo(app, user);
		return session;
	}

	/** Selects main tab index the way a user does: a tap on its indicator. */
	public static void tapTab(Activity mainTabs, int index) {
		TabHost tabHost = (TabHost) mainTabs.findViewById(android.R.id.tabhost);
		// index counts the TabWidget's indicator views from 0. It relies on those views existing,
		// which RealTabHost provides.
		tabHost.getTabWidget().getChildAt(index).performClick();
	}

	/**
	 * Runs the main looper (its clock moving with real time, so layout and delayed posts happen)
	 * until done holds; the app's requests run on real threads. Gives up after 20 s.
	 */
	public static void waitFor(String what, BooleanSupplier done) {
		// The deadline is wall-clock, not looper time. The check comes first, so a condition that
		// already holds returns without running the looper. Each round sleeps 20 ms of real time,
		// then moves the looper clock by the same 20 ms and runs whatever came due.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Waits until the screen shows all of texts. */
	public static void waitForTexts(Activity activity, String... texts) {
		try {
			waitFor(String.join(", ", texts), () -> visibleTexts(activity).containsAll(Arrays.asList(texts)));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + " on " + activity.getLocalClassName() + ", which shows "
					+ visibleTexts(activity));
		}
	}

	/** The view under view that shows text (and is on screen, with onScreen), or null. */
	public static View find(View view, String text, boolean onScreen) {
		// isShown is false if this view or any ancestor is not visible, which prunes the whole
		// subtree. The search is depth-first in child order and returns the first whole-text
		// match.
		if (!view.isShown())
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
				&& (!onScreen || view.getGlobalVisibleRect(new Rect())))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text, onScreen);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Waits for a dialog showing text, and returns it. */
	public static Dialog waitForDialog(String text) {
		// Only the most recent dialog counts: an older one still showing the text is not matched.
		waitFor("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, false) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the view of dialog that shows text (a button). */
	public static void tap(Dialog dialog, String text) {
		// Throws NullPointerException if no shown view has exactly that text.
		find(dialog.getWindow().getDecorView(), text, false).performClick();
	}

	/** The texts on the screen: every non-empty TextView a user sees (shown and on screen), in view order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// getGlobalVisibleRect is false for a view clipped out of sight, such as a page scrolled
		// away, so only texts a user can see are listed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new Rect())) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
