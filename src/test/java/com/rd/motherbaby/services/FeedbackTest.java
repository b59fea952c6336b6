/*
 * Drives the feedback screen against the test server: submitting an empty form must raise a toast
 * and write nothing, and a unique suggestion must reach the server's feedback table after its
 * success dialog is confirmed, before the screen finishes.
 */
package com.rd.motherbaby.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.FeedBackActivity;
import com.rd.motherbaby.start.AppRun;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** Feedback (INTER00010); no screen of the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FeedbackTest {

	@Test
	public void suggestionReachesTheServerAndEmptyOneIsRefused() {
		ServiceUser user = new ServiceUser("0");
		TestServer.ensureStarted();
		Activity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		ServiceUser.tap(screen, "提交");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// The user is new, so any feedback row here could only come from the refused empty
		// submission.
		assertTrue(user.rows("feedback").isEmpty());
		// The random suffix makes the text unique, so the later equality can only match this
		// test's row.
		String suggestion = "希望增加产检提醒 " + UUID.randomUUID();
		((EditText) screen.findViewById(R.id.feedback_et)).setText(suggestion);
		ServiceUser.tap(screen, "提交");
		AppRun.tap(AppRun.waitForDialog("反馈成功"), "确定");
		assertEquals(suggestion, user.rows("feedback").get(0).get("suggContent"));
		AppRun.waitFor("the screen to close", screen::isFinishing);
	}
}
