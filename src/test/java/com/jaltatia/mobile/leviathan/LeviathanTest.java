/*
 * Robolectric tests of the framework layer the app is built on: injection of an activity's layout
 * and views, filling of @InjectManager fields, the annotated-table DAO behind a question's unread
 * count, and the error path of the business loader. Each test builds its objects in the
 * Robolectric application and checks one result. The loader test binds a local HTTP server that
 * answers every request with status 500, then uses load to start the loader and run the main
 * looper until the listener receives the result.
 */
package com.jaltatia.mobile.leviathan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.Loader;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.business.BusinessAsyncLoader;
import com.jaltatia.mobile.leviathan.database.DBFactory;
import com.jaltatia.mobile.leviathan.entity.ExceptionDetail;
import com.jaltatia.mobile.leviathan.inject.InjectUtil;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectManager;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil;
import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.WebViewActivity;
import com.rd.motherbaby.im.db.QuestionListUnread;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LeviathanTest {

	@Test
	public void initActivityInjectsLayoutAndViews() {
		// The title and url extras are what the activity puts into its title view and web view, so
		// both assertions compare against these same strings.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("Title", "Help").putExtra("url", "http://service.babyclinic.example/help");
		// setup() runs create, start and resume, so injection and the first page load have already
		// happened when the views are read.
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("Help", ((TextView) activity.findViewById(R.id.wb_title)).getText().toString());
		assertEquals("http://service.babyclinic.example/help",
				shadowOf((WebView) activity.findViewById(R.id.wb_content)).getLastLoadedUrl());
	}

	/** A screen whose field asks for its fragment manager. */
	public static class ManagedActivity extends FragmentActivity {
		@InjectManager
		FragmentManager fragments;
	}

	@Test
	public void injectFillsManagerFields() {
		ManagedActivity activity = Robolectric.buildActivity(ManagedActivity.class).setup().get();
		// inject runs on an activity that is already set up, and the check uses assertSame: the
		// field must hold the activity's own support fragment manager, not a new one.
		InjectUtil.inject(activity);
		assertSame(activity.getSupportFragmentManager(), activity.fragments);
	}

	/** The unread count of a question, kept as IMReceiver keeps it and read as QuestionListAdapter reads it. */
	@Test
	public void daoCreatesStoresAndQueriesAnnotatedTable() {
		Context context = RuntimeEnvironment.getApplication();
		QuestionListUnread unread = new QuestionListUnread();
		unread.orderId = "A1";
		// open, two increment calls and close leave a row for order A1 with a count of 2. The DAO
		// reads that row through its own helper only after close.
		unread.open(context);
		unread.increment();
		unread.increment();
		unread.close();

		QuestionListUnread.ImageConsultationUnreadHelper helper = new QuestionListUnread.ImageConsultationUnreadHelper(context);
		assertEquals(2, DBFactory.newDAO(helper).query("order_id = ?", new String[] { "A1" }, null).unreadCount);
		// An order with no row gives null, not a row with a count of 0.
		assertNull(DBFactory.newDAO(helper).query("order_id = ?", new String[] { "B2" }, null));
	}

	/** A reply with HTTP status 500 reaches the screen as a server error (RewardsTest takes the loader's path that succeeds). */
	@Test
	public void loaderReportsHttp500AsServerError() throws Exception {
		// Port 0 lets the system choose a free port, and the URL is built from the port actually
		// bound.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("service.babyclinic.example"), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// A length of -1 sends headers with no body, so the loader sees only the 500
				// status.
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			String url = "http://service.babyclinic.example:" + server.getAddress().getPort() + "/xhrd_fuyou/interface";
			assertEquals(ExceptionDetail.CodeError.ServerInternalError,
					((ExceptionDetail) load(url, new HashMap<String, Object>())).codeError);
		} finally {
			// stop(0) in finally closes the server at once, even when the assertion fails.
			server.stop(0);
		}
	}

	private static Object load(String url, HashMap<String, Object> param) throws InterruptedException {
		BusinessAsyncLoader loader = new BusinessAsyncLoader.Builder(RuntimeEnvironment.getApplication()).setUrl(url)
				.setParamBuilder(BusinessLogicUtil.createRequestParamBuilder("INTER230084", param)).build();
		// The one-element array lets the anonymous listener pass its data back to this method.
		final Object[] result = new Object[1];
		loader.registerListener(0, new Loader.OnLoadCompleteListener<Object>() {
			@Override
			public void onLoadComplete(Loader<Object> loader, Object data) {
				result[0] = data;
			}
		});
		loader.startLoading();
		// Polls at most 500 times with 20 ms between tries, about ten seconds. Each round idles
		// the main looper so that a finished load can deliver its result. If nothing arrives, null
		// is returned and the caller's assertion fails.
		for (int i = 0; i < 500 && result[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result[0];
	}
}
