/*
 * Resets the pregnancy stage through settings for a fresh user. It chooses the pregnant option,
 * takes today as the due date on the date wheels and saves. It checks that saving returns to the
 * tab screen, that the session DiaryUser kept holds stage B with the date as yyyyMMdd, and that
 * CommonUtil.getStage also reports B.
 */
package com.rd.motherbaby.diary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.MainTabActivity;
import com.rd.motherbaby.activity.ResettingStageSetActivity;
import com.rd.motherbaby.activity.SelectionStageSetNewActivity;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Choosing the stage again, from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StageTest {

	@Test
	public void resetStageFromSettingsSavesItOnTheServerAndReopensTheTabs() {
		// Set before the launch so that the app starts with this static field false.
		Constant.isSatrtApp = false;
		DiaryUser user = new DiaryUser();
		// The path runs from launch through the fourth tab (index 3) to the personal screen, then
		// settings, then the reset entry.
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.tapTab(tabs, 3);
		Activity personal = AppRun.follow(tabs);
		personal.findViewById(R.id.set_bt).performClick();
		Activity settings = AppRun.follow(personal);
		settings.findViewById(R.id.reset_t_ll).performClick();
		Activity reset = AppRun.follow(settings);
		assertEquals(ResettingStageSetActivity.class, reset.getClass());
		// Pregnant: the due date is asked for, on the date wheels (today by default).
		reset.findViewById(R.id.img_gravidity).performClick();
		Activity dates = AppRun.follow(reset);
		assertEquals(SelectionStageSetNewActivity.class, dates.getClass());
		AppRun.waitForTexts(dates, "预产期");
		dates.findViewById(R.id.stage_set_rl1).performClick();
		// wheel_submit accepts the wheels' default, which is today.
		dates.findViewById(R.id.wheel_submit).performClick();
		// Formatted as the screen shows it, yyyy-MM-dd. Below, the dashes are removed to match the
		// session's yyyyMMdd form.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		AppRun.waitForTexts(dates, today);
		dates.findViewById(R.id.top_save).performClick();
		assertEquals(MainTabActivity.class, AppRun.follow(dates).getClass());

		// The saved stage and last time are read from the session map that DiaryUser kept at
		// login.
		Map<String, Object> session = user.session;
		assertEquals("B", session.get("stage"));
		assertEquals(today.replace("-", ""), session.get("lastTime"));
		// The stage is also checked as CommonUtil.getStage reports it for the application.
		assertEquals("B", CommonUtil.getStage(RuntimeEnvironment.getApplication()));
	}
}
