/*
 * Registers a new phone account through the same CommonUtil and NetUtil calls the screens make,
 * logs it in again so that the token stored on the device is replaced on the server, and checks
 * how the app handles the rejected older token. setUp starts TestServer and grants the phone-state
 * permission before each test. register and login both act on the one phone field, so they work on
 * the same account. await turns the handler-based CommonUtil callbacks into straight-line test
 * code by pumping the main looper. The steps must run in order: token, check code, register, then
 * login.
 */
package com.rd.motherbaby.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.parser.RegisterParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.PasswordUtil;
import com.rd.motherbaby.vo.PersonalInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.UserRegisterInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestServer;

/** The account codes, sent the way the screens send them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
	private Application app;
	/**
	 * A new random number for each test instance keeps reruns clear of accounts already on the
	 * server: nextInt(100000000) gives 0 to 99999999, and %08d pads it, so 42 becomes
	 * "13900000042", always 11 digits.
	 */
	private final String phone = "139" + String.format("%08d", new Random().nextInt(100000000));

	@Before
	public void setUp() {
		TestServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		// Granted before each test so that a request path asking for READ_PHONE_STATE is not
		// refused by the shadowed application.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Runs a CommonUtil request that answers on a main-thread handler; returns the message. */
	private static Message await(Consumer<Handler> request) throws InterruptedException {
		// The one-element array lets the anonymous handler pass its message out, since a local
		// captured by an inner class must be effectively final.
		final Message[] got = new Message[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is taken because the looper recycles the original message once
				// handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		});
		// Waits up to 1000 rounds of 10 ms, about 10 s. Each round idles the paused main looper so
		// messages posted from the request thread are delivered; without the idle the handler
		// would never run.
		for (int i = 0; i < 1000 && got[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no answer", got[0]);
		return got[0];
	}

	/** Token, check code, register, as RegisterByPhoneActivity and RegisterByPhone2ndActivity do. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> register(String password) throws InterruptedException {
		// The token has to come first; its tokenId is stored so that the check-code and register
		// requests carry it.
		Message token = await(h -> CommonUtil.getToken(app, h));
		assertEquals(13, token.what);
		CommonUtil.setTokenId(app, (String) ((Map<String, Object>) token.obj).get("tokenId"));
		Message sent = await(h -> CommonUtil.getCheckCode(app, h, "C", phone, "R"));
		assertEquals("00000000", ((Map<String, Object>) sent.obj).get("rspCode"));
		// The password goes as its MD5, as the screens send it, and the check code is the one the
		// server last issued for this phone.
		Message registered = await(h -> CommonUtil.register(app, h, phone, PasswordUtil.getMD5Str(password),
				TestServer.lastCode(phone), "C", false));
		Map<String, Object> map = (Map<String, Object>) registered.obj;
		assertEquals("00000000", map.get("rspCode"));
		return map;
	}

	/** The login request as LoginActivity.doLogin builds it, through NetUtil. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> login(String password) {
		RequestVo vo = new RequestVo();
		vo.context = app;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userName", phone);
		parameters.put("password", PasswordUtil.getMD5Str(password));
		parameters.put("clientType", "U");
		parameters.put("version", "3.2");
		vo.jsonParser = new RegisterParser();
		vo.requestSoap = NetUtil.genRequestSoap(app, "INTER00006", parameters);
		// A blocking post on the test thread; RegisterParser turns the reply into the map whose
		// rspCode the test reads.
		return (Map<String, Object>) NetUtil.post(vo);
	}

	/** A token replaced by a later login gets 10100016: the dialog clears the user and leads to login. */
	@Test
	public void replacedTokenLeadsToLogin() throws Exception {
		Map<String, Object> registered = register("secret1");
		// Storing the registration token and user makes the device look logged in; the login that
		// follows issues a newer token on the server, so the stored one is now out of date.
		CommonUtil.setTokenId(app, (String) registered.get("tokenId"));
		CommonUtil.storeUserLoginInfo(app, (UserRegisterInfo) registered.get("data"));
		assertEquals("00000000", login("secret1").get("rspCode"));

		// The profile request goes out with the stored, replaced token and no parameters, so the
		// server's answer is the replaced-token code.
		RspResult<PersonalInfo> profile = HttpApi.getPostResult("INTER00020", null,
				new TypeReference<RspResult<PersonalInfo>>() {});
		assertEquals("10100016", profile.getRspHeader().getRspCode());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// checkRspResult returns false for this code and, as a side effect, shows the dialog whose
		// button is clicked next.
		assertFalse(CheckRspResultUtils.checkRspResult(activity, profile));

		ShadowDialog.getLatestDialog().findViewById(R.id.know).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isLogout", false));
		// After the click the stored user id is the empty string, which shows the user was
		// cleared.
		assertEquals("", CommonUtil.getUserId(app));
	}
}
