/*
 * Each tab is tapped in turn, and show lets three seconds of looper time pass before it prints the
 * activity's visibleTexts, one line each with newlines flattened. When a tab starts an activity
 * instead, that screen is followed, printed and finished.
 */
package com.rd.motherbaby.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (mvn test -Dtest=StartApp): starts the stand-in server and the chat server, launches the app from
 * the launcher its manifest declares under Robolectric, follows it to the main tabs and prints what
 * each screen shows, tab by tab, on a phone-sized screen. Not one of the tests (its name is not a
 * test name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

	private static void show(String screen, Activity activity) {
		// Gives the screen's requests time to be answered and shown.
		long end = System.currentTimeMillis() + 3000;
		// The condition depends only on wall-clock time, so waitFor just keeps the looper running
		// for 3 s. It cannot time out, since 3 s is under its 20 s limit.
		AppRun.waitFor(screen, () -> System.currentTimeMillis() > end);
		System.out.println("== " + screen + " (" + activity.getLocalClassName() + ")");
		for (String text : AppRun.visibleTexts(activity)) {
			System.out.println("   " + text.replace('\n', ' '));
		}
	}

	@Test
	public void start() throws Exception {
		com.jaltatia.mobile.im.ChatServer.start();
		Activity loading = AppRun.launch();
		System.out.println("== launcher (" + loading.getLocalClassName() + ")");
		for (String text : AppRun.visibleTexts(loading)) {
			System.out.println("   " + text);
		}
		Activity tabs = AppRun.follow(loading);
		TabHost tabHost = (TabHost) tabs.findViewById(android.R.id.tabhost);
		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
			AppRun.tapTab(tabs, i);
			show("tab " + (i + 1) + " " + tabHost.getCurrentTabTag(), tabs);
			// A tab that opens its own screen (Mine: the personal centre).
			if (shadowOf(tabs).peekNextStartedActivity() != null) {
				Activity screen = AppRun.follow(tabs);
				show("opened from tab " + (i + 1), screen);
				screen.finish();
			}
		}
	}
}
