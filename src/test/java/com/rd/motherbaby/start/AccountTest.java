/*
 * Exercises the account screens from app launch onward: logging in, registering, password recovery
 * and change, logging out, forced logout, and the personal centre and settings pages. Each test
 * seeds or reads rows in TestServer tables through row(...) and compares them with what CommonUtil
 * stores for the app after the screens act. Static app state is reset before each test. After each
 * test AppRun.waitFor runs until a second has passed, so answers still under way land in the test
 * that asked for them. Small helpers type into and tap views by id, read the latest alert and
 * search the view tree for a text.
 */
package com.rd.motherbaby.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.row;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.AbstractActivity;
import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.activity.MainTabActivity;
import com.rd.motherbaby.activity.PersonalActivity;
import com.rd.motherbaby.activity.RegisterByEmailActivity;
import com.rd.motherbaby.activity.ResetPwdByEmailActivity;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.service.UpdateService;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.PasswordUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** The account jobs from the start, against the stand-in server, on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountTest {

	@Before
	public void newProcess() {
		// Statics outlive the app of an earlier test.
		Constant.isSatrtApp = false;
		// The activity list is static too, so screens from an earlier test would otherwise still
		// be in it.
		AbstractActivity.activities.clear();
	}

	@After
	public void answersIn() {
		// Lets the requests still under way reach their screens, not the next test's.
		long end = System.currentTimeMillis() + 1000;
		// The condition turns true only once the deadline passes, so this always waits a full
		// second.
		AppRun.waitFor("late answers", () -> System.currentTimeMillis() > end);
	}

	/** From the start: the Mine tab opens the personal centre. */
	private static Activity openPersonalCentre() {
		// Index 3 of the tab bar is the Mine tab; follow takes the screen the tab bar started.
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.tapTab(tabs, 3);
		return AppRun.follow(tabs);
	}

	/** From the start, logged out: the personal centre sends the user to log in. */
	private static Activity openLogin() {
		// Logged out, the personal centre starts the login screen, and follow picks that screen
		// up.
		Activity login = AppRun.follow(openPersonalCentre());
		assertEquals(LoginActivity.class, login.getClass());
		return login;
	}

	private static Activity openSettings() {
		Activity personal = openPersonalCentre();
		tap(personal, R.id.set_bt);
		return AppRun.follow(personal);
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Taps a view of the dialog shown last (the app's notices). */
	private static void tapInDialog(int id) {
		// Looks the id up in the latest dialog of any kind, unlike alertMessage, which reads only
		// AlertDialogs.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** The message of the alert shown last, other than the progress dialog; null when none. */
	private static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// A ProgressDialog is an AlertDialog, so it is ruled out here, else a loading dialog would
		// be taken for the answer. String.valueOf turns a missing message into "null".
		return alert == null || alert instanceof ProgressDialog ? null : String.valueOf(shadowOf(alert).getMessage());
	}

	/** The view with that text, or null. */
	private static View withText(View view, String text) {
		// Depth first: the view itself, then each child in order, returning the first match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		// The loop condition checks for a ViewGroup on every pass, so a leaf view ends the loop at
		// once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void logInWithPhoneAndPassword() {
		// She set her due date, 100 days from now, on another device: she is in week 25.
		row("users", "userId", "5").put("lastTime",
				new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 100L * 24 * 60 * 60 * 1000)));
		Activity personal = openPersonalCentre();
		Activity login = AppRun.follow(personal);
		// The profile is asked for once: one login screen opens.
		answersIn();
		assertEquals(null, shadowOf(personal).getNextStartedActivity());
		type(login, R.id.login_name_et, "13800000005");
		type(login, R.id.password_et, "123456");
		tap(login, R.id.btn_login);
		assertEquals(MainTabActivity.class, AppRun.follow(login).getClass());
		// The stored user id becomes 5, the row whose lastTime was set above.
		assertEquals("5", CommonUtil.getUserId(login));
		// The stage note opens the page of her week (2 + the week).
		assertEquals("27", Constant.pregStage);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		Activity login = openLogin();
		type(login, R.id.login_name_et, "13800000005");
		type(login, R.id.password_et, "654321");
		tap(login, R.id.btn_login);
		AppRun.waitFor("the login answer", () -> alertMessage() != null);
		assertEquals("密码错误", alertMessage());
		// An empty user id shows the failed login stored nothing.
		assertEquals("", CommonUtil.getUserId(login));
	}

	@Test
	public void thirdPartySignInThenBindAPhoneNumber() {
		Activity login = openLogin();
		tap(login, R.id.login_qq_iv);
		Activity tabs = AppRun.follow(login);
		assertEquals(MainTabActivity.class, tabs.getClass());
		// The app's user id must match the users row that holds this thirdUid.
		Map<String, Object> user = row("users", "thirdUid", "standin-qzone");
		assertEquals(user.get("userId"), CommonUtil.getUserId(tabs));
		// Asking a doctor needs a phone number: the account binds one first.
		tap(tabs, R.id.ll_lnk_left);
		Activity phone = AppRun.follow(tabs);
		type(phone, R.id.phone_number_et, "13900000003");
		tap(phone, R.id.btn_submit);
		Activity code = AppRun.follow(phone);
		// The verification code is read from the server's record of the last code for that number.
		type(code, R.id.phone_number_check_code_et, TestServer.lastCode("13900000003"));
		type(code, R.id.password_et, "abc123");
		tap(code, R.id.btn_submit);
		// Once the server answers, the user name the app stores becomes the bound number, and the
		// row holds it too.
		AppRun.waitFor("the binding", () -> "13900000003".equals(CommonUtil.getUserName(code)));
		assertEquals("13900000003", user.get("userName"));
	}

	@Test
	public void registerByPhoneInTwoSteps() {
		Activity login = openLogin();
		tap(login, R.id.btn_register);
		Activity phone = AppRun.follow(login);
		type(phone, R.id.phone_number_et, "13900000001");
		tap(phone, R.id.btn_submit);
		Activity code = AppRun.follow(phone);
		type(code, R.id.phone_number_check_code_et, TestServer.lastCode("13900000001"));
		type(code, R.id.password_et, "abc123");
		tap(code, R.id.btn_submit);
		assertEquals(MainTabActivity.class, AppRun.follow(code).getClass());
		// The new user's id is the one the server gave the row with this user name.
		assertEquals(row("users", "userName", "13900000001").get("userId"), CommonUtil.getUserId(code));
	}

	/** Nothing in the app opens it: it opens as LoginActivity's dialogListener would, after the start. */
	@Test
	public void registerByEmail() {
		AppRun.follow(AppRun.launch());
		Activity email = Robolectric.buildActivity(RegisterByEmailActivity.class).setup().get();
		type(email, R.id.email_address_et, "new@mail.example");
		type(email, R.id.password_et, "abc123");
		tap(email, R.id.btn_submit);
		AppRun.waitFor("the registration", () -> "注册成功".equals(alertMessage()));
		assertEquals(row("users", "userName", "new@mail.example").get("userId"), CommonUtil.getUserId(email));
	}

	@Test
	public void forgottenPasswordBySms() {
		Activity login = openLogin();
		tap(login, R.id.forget_pwd_tv);
		Activity phone = AppRun.follow(login);
		type(phone, R.id.phone_number_et, "13800000002");
		tap(phone, R.id.btn_submit);
		// The next screen asks for a code at once.
		Activity reset = AppRun.follow(phone);
		// The code request runs by itself after the screen opens, so the test waits for it before
		// reading it.
		AppRun.waitFor("the code", () -> TestServer.lastCode("13800000002") != null);
		type(reset, R.id.input_check_code_et, TestServer.lastCode("13800000002"));
		type(reset, R.id.pwd_et, "abc123");
		// A confirmation that differs is refused before anything is sent.
		type(reset, R.id.re_pwd_et, "abc124");
		tap(reset, R.id.btn_submit);
		// Checked right after the tap, without waiting, since the mismatch is caught on the screen
		// itself.
		assertEquals("两次输入的密码不一致", alertMessage());
		type(reset, R.id.re_pwd_et, "abc123");
		tap(reset, R.id.btn_submit);
		assertEquals(LoginActivity.class, AppRun.follow(reset).getClass());
		// Passwords are stored as their MD5 string, so the new one is compared in that form.
		assertEquals(PasswordUtil.getMD5Str("abc123"), row("users", "userName", "13800000002").get("password"));
	}

	/** Nothing in the app opens it: it opens as LoginActivity's forgetDialogListener would, after the start. */
	@Test
	public void forgottenPasswordByEmailSendsTheResetMail() {
		AppRun.follow(AppRun.launch());
		Activity email = Robolectric.buildActivity(ResetPwdByEmailActivity.class).setup().get();
		type(email, R.id.input_email_et, "mama@mail.example");
		tap(email, R.id.btn_submit);
		// String.valueOf keeps the check working before any toast exists, when the text is null.
		AppRun.waitFor("the notice", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("mama@mail.example"));
		// The server holds a code for the address once the reset was requested.
		assertTrue(TestServer.lastCode("mama@mail.example") != null);
	}

	@Test
	public void changePassword() {
		// User 3's old password is typed below as 123456.
		AppRun.logIn("3");
		Activity settings = openSettings();
		tap(settings, R.id.update_pwd_ll);
		Activity change = AppRun.follow(settings);
		type(change, R.id.old_password_et, "123456");
		type(change, R.id.password_et, "abc123");
		type(change, R.id.repassword_et, "abc123");
		tap(change, R.id.btn_submit);
		// The row's password changes to the MD5 of the new one once the request completes.
		AppRun.waitFor("the new password",
				() -> PasswordUtil.getMD5Str("abc123").equals(row("users", "userId", "3").get("password")));
	}

	@Test
	public void logOutFromSettings() {
		// The returned session map is the server's record, so logging out shows up in it.
		Map<String, Object> session = AppRun.logIn("1");
		Activity settings = openSettings();
		tap(settings, R.id.btn_logout);
		Activity login = AppRun.follow(settings);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("", CommonUtil.getUserId(login));
		// A null userId in the session shows the server ended it.
		assertEquals(null, session.get("userId"));
	}

	@Test
	public void loggedInElsewhereLogsOut() {
		// The same user has since logged in on another device.
		AppRun.logIn("1").put("replaced", true);
		Activity personal = openPersonalCentre();
		AppRun.waitFor("the server's notice", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.know) != null);
		assertEquals("您的账号已在其他设备登录，请重新登录",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info)).getText().toString());
		tapInDialog(R.id.know);
		// Tapping know leads from the personal centre to the login screen, with the user id
		// cleared.
		Activity login = AppRun.follow(personal);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("", CommonUtil.getUserId(login));
	}

	@Test
	public void loggedInElsewhereLogsOutFromAFragmentsAnswerToo() {
		Map<String, Object> session = AppRun.logIn("1");
		Activity personal = openPersonalCentre();
		// Waiting for the profile lets the centre's own requests finish before the flag is set, so
		// only the favourites' request meets it.
		AppRun.waitForTexts(personal, "小丽");
		session.put("replaced", true);
		// The favourites' first page asks through its fragment.
		tap(personal, R.id.favorites_ll);
		Activity favorites = AppRun.follow(personal);
		AppRun.waitFor("the server's notice", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.know) != null);
		tapInDialog(R.id.know);
		Activity login = AppRun.follow(favorites);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("", CommonUtil.getUserId(login));
		// Unlike the screens' copy, the fragments' copy leaves the screens open.
		assertFalse(personal.isFinishing());
	}

	@Test
	public void personalCentreShowsProfilePointsAndBalance() {
		AppRun.logIn("1");
		long points = 0;
		// Sums scoreVal over the points rows of user 1, the total the centre must show.
		for (Map<String, Object> row : TestServer.table("points"))
			points += "1".equals(row.get("userId")) ? Long.parseLong((String) row.get("scoreVal")) : 0;
		// The total and available balances differ by 20; both come from the seeded balance.
		AppRun.waitForTexts(openPersonalCentre(), "小丽", "积分总数:" + points, "总余额:120.00元", "可用余额:100.00元");
	}

	@Test
	public void editProfileWithAvatar() {
		AppRun.logIn("2");
		Activity personal = openPersonalCentre();
		AppRun.waitForTexts(personal, "小雨");
		tap(personal, R.id.modify_bt);
		Activity edit = AppRun.follow(personal);
		type(edit, R.id.nick_name_et, "雨妈");
		// A picture from the gallery, then cropped.
		edit.onContextItemSelected(new RoboMenuItem(8));
		Intent pick = shadowOf(edit).getNextStartedActivity();
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888)));
		tap(edit, R.id.save_bt);
		Map<String, Object> user = row("users", "userId", "2");
		AppRun.waitFor("the saved profile", () -> "雨妈".equals(user.get("nickName")));
		// The uploaded avatar's URL holds the avatar upload path and the user id 2 before an
		// underscore.
		assertTrue(String.valueOf(user.get("picUrl")).contains("/xhrd_fuyou/upload/avatar/2_"));
	}

	@Test
	public void clearCacheEmptiesTheCaches() throws IOException {
		AppRun.logIn("1");
		Activity settings = openSettings();
		// A 5000-byte file in the HTTP cache directory gives the clearing something to delete.
		File cached = new File(MyApplication.getHttpCacheDir(), "cached-answer");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[5000]);
		}
		tap(settings, R.id.clear_cache_ll);
		AppRun.waitFor("the cleared cache", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("清除缓存"));
		// The file is gone once the toast has appeared.
		assertFalse(cached.exists());
	}

	@Test
	public void versionCheckDownloadsTheNewPackage() throws IOException {
		AppRun.logIn("1");
		Activity settings = openSettings();
		tap(settings, R.id.check_update_ll);
		AppRun.waitFor("the update prompt", () -> alertMessage() != null);
		assertTrue(alertMessage().startsWith("新版本3.3"));
		// Accepts the prompt; idling the main looper then runs what the tap posted before the
		// started services are read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		Intent download = shadowOf(app).getNextStartedService();
		// Other services may have been started earlier, so started services are skipped until the
		// UpdateService one.
		while (!UpdateService.class.getName().equals(download.getComponent().getClassName()))
			download = shadowOf(app).getNextStartedService();
		// startCommand(0, 1) hands the download intent to the service with start id 1.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		// When the package is in, the installer is asked to open it.
		Intent[] install = new Intent[1];
		AppRun.waitFor("the downloaded package", () -> {
			// Each poll drains every started activity and keeps the last VIEW intent, the request
			// to open the package.
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;)
				if (Intent.ACTION_VIEW.equals(next.getAction()))
					install[0] = next;
			return install[0] != null;
		});
		// The downloaded file is a zip whose release.json names version number 33.
		try (ZipFile apk = new ZipFile(install[0].getData().getPath())) {
			String release = new String(apk.getInputStream(apk.getEntry("release.json")).readAllBytes(),
					StandardCharsets.UTF_8);
			assertTrue(release.contains("\"versionNum\":\"33\""));
		}
		// Restarted by the system after its process was killed, the download service has nothing to do.
		UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
		// With a null intent and start id 2, the service ends itself at once.
		restarted.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void aboutShowsTheVersion() {
		AppRun.logIn("1");
		Activity settings = openSettings();
		tap(settings, R.id.about_us_ll);
		Activity about = AppRun.follow(settings);
		// The screen must show the version string CommonUtil reads for the app.
		AppRun.waitForTexts(about, CommonUtil.getVersion(about));
	}

	@Test
	public void messageCentreOpensTheScreenAMessageNames() {
		AppRun.logIn("1");
		// Message 1 (type G) names the personal centre; sent at half past noon, it shows that time.
		Map<String, Object> message = row("messages", "msgId", "1");
		// The stored createDate is yyyyMMddHHmmss, and the list shows it as yyyy-MM-dd HH:mm.
		message.put("createDate", "20150802123000");
		Activity personal = openPersonalCentre();
		tap(personal, R.id.message_center_ll);
		Activity messages = AppRun.follow(personal);
		String content = (String) message.get("msgContent");
		AppRun.waitForTexts(messages, content, "2015-08-02 12:30");
		View item = withText(messages.getWindow().getDecorView(), content);
		// The match is the text view; walking up the parents reaches the row with id msg_info_rl,
		// which handles the tap.
		while (item.getId() != R.id.msg_info_rl)
			item = (View) item.getParent();
		item.performClick();
		assertEquals(PersonalActivity.class, AppRun.follow(messages).getClass());
		// Opening the message marks it read: readType turns to Y on the server row.
		AppRun.waitFor("the message read", () -> "Y".equals(message.get("readType")));
	}
}
