/*
 * Drives the question and consultation screens against the test server: paid and free questions,
 * the question records with their tabs and paging, the order history and the rating screen. Most
 * tests log in as seeded user 1 through AppRun.logIn and read seeded rows with TestServer.row,
 * while the paging test makes its own user. Screens are either reached from the launched tabs with
 * AppRun.follow, or built directly with open, which starts the server first. Popups are read
 * through the application's latest popup window, and screens that are started but not built are
 * caught with nextStarted.
 */
package com.rd.motherbaby.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.row;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.AdviceHistoryActFra;
import com.rd.motherbaby.activity.AskQuestionActivity;
import com.rd.motherbaby.activity.DoctorDetailsActivity;
import com.rd.motherbaby.activity.EvaluateActivity;
import com.rd.motherbaby.activity.FreeAskActivity;
import com.rd.motherbaby.activity.FreeAskDetailActivity;
import com.rd.motherbaby.activity.OrderDetailAct;
import com.rd.motherbaby.activity.QuestionRecordActivity;
import com.rd.motherbaby.activity.RecordActivity;
import com.rd.motherbaby.adapter.EmptyItemAdapter;
import com.rd.motherbaby.customView.wheelView.WheelView;
import com.rd.motherbaby.entity.QuestionInfoList;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.jaltatia.mobile.leviathan.utils.ActivityUtil;

import java.math.BigDecimal;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** Questions to doctors, the records of them and consultation orders, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QuestionsTest {

	/**
	 * The Robolectric application, used to build intents and to find the latest popup window.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void notStarted() {
		// Runs before every test, so each one starts with this flag false, as PaymentTest's top-up
		// test also sets it.
		Constant.isSatrtApp = false;
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Building the activity takes it through its whole setup, so the server is started before
		// any request that setup sends.
		TestServer.ensureStarted();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private Intent nextStarted(Activity activity) {
		// A one-element array, because the lambda can only capture effectively final locals. The
		// intent is kept as soon as it is seen, since getNextStartedActivity hands each intent out
		// only once.
		Intent[] next = new Intent[1];
		AppRun.waitFor(activity.getLocalClassName() + " to open a screen",
				() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private PopupWindow popup() {
		// Read again on every call, so once one popup has closed, the next call returns the one
		// opened since.
		return shadowOf(app).getLatestPopupWindow();
	}

	@Test
	public void paidQuestionFromTheDoctorsPageOpensItsChatWithAgeAndWeek() {
		Map<String, Object> session = AppRun.logIn("1");
		// Pregnant, due in 140 days: 140 days (20 weeks) gone by.
		session.put("stage", "B");
		// lastTime is formatted as yyyyMMdd, 140 days of 86400000 ms each from now.
		session.put("lastTime", new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 140L * 86400000)));
		Map<String, Object> doctor = row("doctors", "userId", "d3");
		// Read before asking, so the balance at the end can be checked against this amount minus
		// the doctor's msgPrice.
		BigDecimal before = new BigDecimal(String.valueOf(row("balances", "userId", "1").get("amount")));
		DoctorDetailsActivity page = open(DoctorDetailsActivity.class,
				new Intent(app, DoctorDetailsActivity.class).putExtra("docUserId", "d3"));
		AppRun.waitForTexts(page, (String) doctor.get("doctorName"));
		page.findViewById(R.id.btn_online_zhixun).performClick();
		// The consultation popup's btn_pic_txt choice leads to AskQuestionActivity.
		popup().getContentView().findViewById(R.id.btn_pic_txt).performClick();
		Activity ask = AppRun.follow(page);
		assertEquals(AskQuestionActivity.class, ask.getClass());

		ask.findViewById(R.id.ll_select_age).performClick();
		((WheelView) popup().getContentView().findViewById(R.id.wv_age)).setCurrentItem(29);
		popup().getContentView().findViewById(R.id.tv_ok).performClick();
		// Wheel index 29 shows as 30岁, so the age is the index plus one; index 31 gives the 32岁 of
		// the free-question test.
		AppRun.waitForTexts(ask, "30岁");
		((EditText) ask.findViewById(R.id.question_describe)).setText("胎动减少怎么办");
		ask.findViewById(R.id.tv_right).performClick();

		// The chat is not built here; only its intent is checked, and the chat is built later from
		// that same intent.
		Intent chat = nextStarted(ask);
		assertEquals(MotherIMChatActivity.class.getName(), chat.getComponent().getClassName());
		// The question row is found by its text, and its askId must be the conversation's orderId.
		Map<String, Object> question = row("questions", "describe", "胎动减少怎么办");
		assertEquals("d3", question.get("doctorId"));
		ConversationInfo conversation = (ConversationInfo) chat.getSerializableExtra("conversationInfo");
		assertEquals(question.get("askId"), conversation.getOrderId());
		assertEquals(doctor.get("userName"), conversation.getTargetAccount());
		assertEquals(doctor.get("doctorName"), conversation.getDoctorName());
		assertEquals("30", chat.getStringExtra("age"));
		assertEquals("20周1天", chat.getStringExtra("week"));
		assertEquals("胎动减少怎么办", chat.getStringExtra("describe"));
		assertTrue(chat.getBooleanExtra("isNewQuestion", false));
		assertTrue(ask.isFinishing());
		// The chat's first message is the question, with the week and age once each (the chat's
		// password is the one the start hands every device).
		CommonUtil.saveIMPassword((String) TestServer.table("imSettings").get(0).get("imPassword"));
		AppRun.waitForTexts(Robolectric.buildActivity(MotherIMChatActivity.class, chat).setup().get(),
				"胎动减少怎么办（20周1天，30岁）");
		// The price left the balance.
		assertEquals(before.subtract(new BigDecimal((String) doctor.get("msgPrice"))),
				new BigDecimal(String.valueOf(row("balances", "userId", "1").get("amount"))));
	}

	@Test
	public void freeQuestionFromTheHomeTabWaitsForAnAnswer() {
		AppRun.logIn("1");
		Activity tabs = AppRun.follow(AppRun.launch());
		tabs.findViewById(R.id.ll_lnk_left).performClick();
		Activity ask = AppRun.follow(tabs);
		assertEquals(FreeAskActivity.class, ask.getClass());

		ask.findViewById(R.id.ll_gestational_weeks).performClick();
		View weeks = popup().getContentView();
		((WheelView) weeks.findViewById(R.id.wv_status)).setCurrentItem(1);
		((WheelView) weeks.findViewById(R.id.wv_weeks)).setCurrentItem(12);
		((WheelView) weeks.findViewById(R.id.wv_days)).setCurrentItem(2);
		weeks.findViewById(R.id.tv_ok).performClick();
		ask.findViewById(R.id.ll_select_age).performClick();
		((WheelView) popup().getContentView().findViewById(R.id.wv_age)).setCurrentItem(31);
		popup().getContentView().findViewById(R.id.tv_ok).performClick();
		// Status index 1, weeks index 12 and days index 2 show as 怀孕12周3天.
		AppRun.waitForTexts(ask, "怀孕12周3天", "32岁");
		((EditText) ask.findViewById(R.id.et_free_ask)).setText("孕晚期腿抽筋正常吗");
		ask.findViewById(R.id.tv_right).performClick();

		Activity waiting = AppRun.follow(ask);
		assertEquals(FreeAskDetailActivity.class, waiting.getClass());
		assertTrue(ask.isFinishing());
		AppRun.waitForTexts(waiting, "您的问题已提交，正在等待医生解答");
		// The wait animation must actually be running while no doctor has answered.
		assertTrue(((AnimationDrawable) ((ImageView) waiting.findViewById(R.id.animation_wait)).getDrawable()).isRunning());
		Map<String, Object> question = row("questions", "describe", "孕晚期腿抽筋正常吗");
		assertEquals("1", question.get("userId"));
		assertEquals("32", String.valueOf(question.get("age")));
		assertEquals("12周3天", question.get("preg"));
		// robType is stored as the integer 1, the same value addQuestion uses for its rows.
		assertEquals(1, question.get("robType"));
	}

	@Test
	public void myQuestionsShowOngoingFinishedAndPhoneConsultations() {
		AppRun.logIn("1");
		Activity tabs = AppRun.follow(AppRun.launch());
		AppRun.tapTab(tabs, 3);
		Activity personal = AppRun.follow(tabs);
		personal.findViewById(R.id.infor_history_ll).performClick();
		Activity records = AppRun.follow(personal);
		assertEquals(QuestionRecordActivity.class, records.getClass());
		// The records screen lists each question with its week, and describe looks up each
		// question's text by askId.
		AppRun.waitForTexts(records, describe("1"), "20周3天", describe("2"), "21周1天");
		records.findViewById(R.id.rb_text_consultation).performClick();
		AppRun.waitForTexts(records, describe("3"), describe("4"));
		records.findViewById(R.id.rb_call_consultation).performClick();
		AppRun.waitForTexts(records, "订单号：201501050000101", "订单号：201412200000102");
		// One phone order must not appear on the phone tab.
		assertFalse(AppRun.visibleTexts(records).contains("订单号：201412010000103"));
	}

	private static String describe(String askId) {
		// row gives null when no question has that askId, so an unknown askId fails here with a
		// NullPointerException.
		return (String) row("questions", "askId", askId).get("describe");
	}

	/** The rows of the list of the record screen's page, headers and footer left out. */
	private static ListView list(Activity records, int page) {
		ViewPager pager = (ViewPager) records.findViewById(R.id.pager_container);
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.listView);
	}

	private static int rows(ListView list) {
		// Counts with EmptyItemAdapter's getRealCount rather than the ListView's count, which
		// would include the header and footer rows.
		return ((EmptyItemAdapter<?>) ActivityUtil.getRealAdapter(list)).getRealCount();
	}

	private static void addQuestion(String userId, int n) {
		Map<String, Object> question = TestServer.newRow();
		// askId joins userId and n, so rows from different runs of the paging test never collide.
		question.put("askId", userId + "-" + n);
		question.put("userId", userId);
		question.put("age", "30");
		question.put("preg", "10周1天");
		question.put("describe", "问题" + n);
		question.put("robType", 1);
		// createTime rises with n, so question n+1 is newer than n, and the list shows the largest
		// n first.
		question.put("createTime", 1420070400000L + n);
		question.put("status", "open");
		TestServer.table("questions").add(question);
	}

	@Test
	public void recordListsLoadPagesOfTwentyMoreOnTheFooterAndTheFirstPageAgainOnPullDown() {
		// A fresh user keeps these 25 questions apart from the seeded questions of user 1.
		String userId = "paging-" + UUID.randomUUID();
		Map<String, Object> user = TestServer.newRow();
		user.put("userId", userId);
		user.put("userName", "13800000099");
		// The server has to be running before rows are added to its users table.
		TestServer.ensureStarted();
		TestServer.table("users").add(user);
		for (int n = 1; n <= 25; n++)
			addQuestion(userId, n);
		AppRun.logIn(userId);
		Activity tabs = AppRun.follow(AppRun.launch());
		tabs.findViewById(R.id.ll_lnk_right).performClick();
		Activity records = AppRun.follow(tabs);
		assertEquals(RecordActivity.class, records.getClass());
		ListView list = list(records, 0);
		// With 25 questions and pages of 20, the first page holds questions 25 down to 6.
		AppRun.waitFor("the first page", () -> rows(list) == 20);
		assertEquals("问题25", describeAt(list, 0));

		// A tap on the footer loads the next page; a short page means there is no more.
		ListAdapter adapter = list.getAdapter();
		// The footer is the adapter's last item, and getView returns that footer view itself, so
		// later checks see its listener change.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		footer.performClick();
		// The second page holds the 5 left, 5 down to 1, for 25 in all. Because 5 is fewer than
		// 20, the footer loses its click listener.
		AppRun.waitFor("the second page", () -> rows(list) == 25);
		assertEquals("问题1", describeAt(list, 24));
		assertFalse(footer.hasOnClickListeners());

		// A pull down reloads the first page, newest first.
		addQuestion(userId, 26);
		// Question 26 is newer than every question shown, so it heads the list only if the pull
		// really reloads.
		long t = SystemClock.uptimeMillis();
		// Touch down at y 10, then six moves from 110 to 610 in steps of 100, then up at 610: a
		// pull of 600 px.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The header grows with each move, as the list lays it out between them.
		for (int y = 110; y <= 610; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
			// Idling 20 ms after each move runs the pending layout, so the header's height follows
			// the drag.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 610, 0));
		AppRun.waitFor("the first page again", () -> rows(list) == 20 && "问题26".equals(describeAt(list, 0)));
		// The reloaded first page is full again, so the footer gets its listener back.
		assertTrue(footer.hasOnClickListeners());
	}

	private static String describeAt(ListView list, int index) {
		// The real adapter's items are QuestionInfo objects, and index 0 is the first data row,
		// with headers not counted.
		return ((QuestionInfoList.QuestionInfo) ActivityUtil.getRealAdapter(list).getItem(index)).describe;
	}

	@Test
	public void orderHistoryShowsAllOrdersAndTheOngoingOnesAndOpensAnOrder() {
		AppRun.logIn("1");
		AdviceHistoryActFra history = open(AdviceHistoryActFra.class, new Intent(app, AdviceHistoryActFra.class));
		// Order numbers show their last five digits.
		AppRun.waitForTexts(history, "00101", "00102", "00103");
		history.findViewById(R.id.not_end_tv).performClick();
		// Waits until the ongoing tab shows 00101 and neither of the other two orders.
		AppRun.waitFor("the ongoing orders only", () -> AppRun.visibleTexts(history).contains("00101")
				&& !AppRun.visibleTexts(history).contains("00102") && !AppRun.visibleTexts(history).contains("00103"));
		// The ongoing list is found through its fragment's tag, fragmentfornotend_tag.
		ListView ongoing = (ListView) history.getSupportFragmentManager().findFragmentByTag("fragmentfornotend_tag")
				.getView().findViewById(R.id.mylistview);
		// Two header rows come before the first order.
		ongoing.performItemClick(null, 2, 0);
		Intent detail = nextStarted(history);
		assertEquals(OrderDetailAct.class.getName(), detail.getComponent().getClassName());
		// The order at position 2 is order 1, passed on as orderId.
		assertEquals("1", detail.getStringExtra("orderId"));
	}

	@Test
	public void ratingFromTheChatGoesAsFarAsTheCodeTakesIt() {
		AppRun.logIn("1");
		// As the chat starts it for its conversation.
		EvaluateActivity rate = open(EvaluateActivity.class, new Intent(app, EvaluateActivity.class)
				.putExtra("evaluateId", "1").putExtra("evaluateTpe", "M"));
		// riv_bad picks the rating before the comment is typed.
		rate.findViewById(R.id.riv_bad).performClick();
		((EditText) rate.findViewById(R.id.et_comment)).setText("回复太慢");
		// Resetting first means the count below counts only toasts from this submit.
		ShadowToast.reset();
		rate.findViewById(R.id.tv_right).performClick();
		// The id goes under a key the code hides, so the server finds no question to rate; the
		// answer's code is read under a hidden key too, and a blank toast is all the user sees.
		AppRun.waitFor("the answer", () -> ShadowToast.shownToastCount() > 0);
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertFalse(rate.isFinishing());
		// Nothing is stored: question 1 gets no evaluateLevel, and no evaluations row holds the
		// comment.
		assertNull(row("questions", "askId", "1").get("evaluateLevel"));
		assertNull(row("evaluations", "evaluate", "回复太慢"));
	}
}
