/*
 * Runs the mother's side of the chat end to end. The app's IMChatManager and IMService talk to an
 * in-process ChatServer, while the doctor or provider is a separate Smack connection from
 * peerOnline, whose listener answers each message with a ReceiptIQ and queues it in atPeer for the
 * test to poll. setUp rebuilds the chat client and gives the SD card free space; tearDown
 * disconnects the peer and releases the client, so no connection outlives a test. Each test puts
 * the mother online with mother or motherLoggedIn, opens a screen with openChat, exchanges texts,
 * pictures or voice, and reads the results back from the chat list's adapter, the peer's queue,
 * notifications and the storage server.
 */
package com.rd.motherbaby.im;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.im.consult.ChatRecord;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.im.db.VoiceIMDBManager;
import com.rd.motherbaby.service.IMService;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.vo.UserRegisterInfo;
import com.jaltatia.beans.UploadFileBean;
import com.jaltatia.mobile.im.ChatServer;
import com.jaltatia.mobile.im.IMChatManager;
import com.jaltatia.mobile.im.ReceiptIQ;
import com.jaltatia.transfer.FileUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/**
 * The mother chats through the chat server (ChatServer) with a doctor or a service provider, whose
 * client is a plain Smack connection that acknowledges each message as the chat library does;
 * pictures and voice go through the storage stand-in (stubserver's UploadArea).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", application = ChatTest.WithSdCard.class)
public class ChatTest {
	/** The app on a device with an SD card, which the chat keeps its pictures and voice on. */
	public static final class WithSdCard extends MyApplication {
		@Override
		public void onCreate() {
			// Set before super.onCreate so that anything onCreate does already sees a mounted
			// card.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			super.onCreate();
		}
	}

	/** Seed user 1 (stubs/data/accounts.json) and doctor 王芳 (stubs/data/doctors.json), chat account doctor01. */
	private static final String MOTHER = "13800000001";
	private static final String DOCTOR = "doctor01";
	/** The provider of the seed's services (stubs/data/services.json). */
	private static final String PROVIDER = "business01";

	/** Orders of hers, one a test (the chat's history outlives a test: its database helper is static). */
	private static int orders = 100;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each test instance increments the static counter, so the first test gets "101", the next
	 * "102", and so on. Each test's messages are filed under an order of their own, and the
	 * notification id parsed from it differs too.
	 */
	private final String order = String.valueOf(++orders);
	/**
	 * Filled on the peer connection's listener thread and polled by the test thread with a
	 * timeout; the blocking queue carries messages safely between the two.
	 */
	private final BlockingQueue<Message> atPeer = new LinkedBlockingQueue<Message>();
	private XMPPTCPConnection peer;
	/** Whether the peer's app acknowledges what it gets. */
	private boolean acknowledges = true;
	private String peerName;
	private String peerNickName;

	@Before
	public void setUp() {
		Constant.isSatrtApp = false;
		// A fresh chat client, made as MyApplication makes it: an earlier test's logout ends the
		// client's threads, and its connection may still be open.
		IMChatManager.getInstance().forceReleaseResource();
		IMChatManager.getInstance().init(app);
		// The server address is set after init, pointing the fresh client at ChatServer.HOST.
		IMChatManager.setServerIp(ChatServer.HOST);
		TestServer.ensureStarted();
		// The SD card has room for pictures and voice (CommonUtil.freeSpaceOnSd).
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() throws Exception {
		// peer stays null in tests that never call peerOnline, such as the wrong-password login
		// test.
		if (peer != null) {
			peer.disconnect();
		}
		IMChatManager.getInstance().forceReleaseResource();
	}

	/** The doctor's or provider's client logs in and acknowledges each message as the chat library does. */
	private void peerOnline(String name, String nickName) throws Exception {
		// The account is created on the server first, so the connect that follows can log in with
		// it.
		ChatServer.addUser(name, "peer-pass");
		peerName = name;
		peerNickName = nickName;
		peer = ChatServer.connect(name, "peer-pass");
		peer.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) throws NotConnectedException {
				// The receipt carries the incoming packet's id, type RESULT and code Received,
				// which is what ties it to the message it acknowledges.
				ReceiptIQ receipt = new ReceiptIQ();
				receipt.setId(packet.getPacketID());
				receipt.setType(IQ.Type.RESULT);
				receipt.setCode(ReceiptIQ.Code.Received);
				// With acknowledges false the receipt is built but never sent, while the message
				// is still queued, so a test can count the resends.
				if (acknowledges) {
					peer.sendPacket(receipt);
				}
				// The cast holds because the PacketTypeFilter only passes Message packets.
				atPeer.add((Message) packet);
			}
		}, new PacketTypeFilter(Message.class));
	}

	/**
	 * The peer's app sends the mother a text, or a file on the storage server (oob: its type, url
	 * and duration), about an order (none from a provider).
	 */
	private void peerSends(String orderId, String text, String oob) throws Exception {
		// Addressed to the mother's full address on ChatServer.DOMAIN as a chat-type message.
		Message message = new Message(MOTHER + "@" + ChatServer.DOMAIN, Message.Type.chat);
		message.setBody(text);
		// The string-list carries orderid only when an order is given, then nickName, account and
		// target. For order "101" from 王芳 it starts
		// "<string-list><orderid>101</orderid><nickName>王芳</nickName>".
		message.addExtension(extension("dt-extension", "jabber:com.dt:extension", "<string-list>"
				+ (orderId == null ? "" : "<orderid>" + orderId + "</orderid>") + "<nickName>" + peerNickName + "</nickName><account>"
				+ peerName + "</account><target>" + MOTHER + "</target></string-list>"));
		if (oob != null) {
			// The file travels only as attributes of an empty oob element, so null content makes
			// it self-closing.
			message.addExtension(extension("oob", "jabber:com.dt:oob", null, oob));
		}
		peer.sendPacket(message);
	}

	/** An extension in the chat's wire format, as the peer's app writes it. */
	private static PacketExtension extension(final String element, final String namespace, final String content,
			final String... attributes) {
		return new PacketExtension() {
			public String getElementName() {
				return element;
			}

			public String getNamespace() {
				return namespace;
			}

			public CharSequence toXML() {
				// Attributes are joined with spaces after the namespace. For element "oob" and the
				// single attribute string "type='Image' url='u'", the result is "<oob
				// xmlns='jabber:com.dt:oob' type='Image' url='u'/>".
				String head = "<" + element + " xmlns='" + namespace + "' " + String.join(" ", attributes);
				return content == null ? head + "/>" : head + ">" + content + "</" + element + ">";
			}
		};
	}

	/** An attribute of the oob extension (the file) of a message the peer got. */
	private static String oob(Message message, String name) {
		// Matches name='value' in single quotes inside the extension's XML, takes the first match,
		// and returns null when the attribute is absent.
		Matcher value = Pattern.compile(name + "='([^']*)'")
				.matcher(message.getExtension("oob", "jabber:com.dt:oob").toXML());
		return value.find() ? value.group(1) : null;
	}

	/** The mother as a login leaves her: logged in, the IM password of the start stored, IMService running. */
	private void mother() {
		// A fixed token and user 1 stand in for the state a real login leaves behind.
		CommonUtil.setTokenId(app, "5eed0000000000000000000000000001");
		UserRegisterInfo user = new UserRegisterInfo();
		user.setUserId("1");
		user.setUserName(MOTHER);
		CommonUtil.storeUserLoginInfo(app, user);
		// The IM password is read from the first row of the server's imSettings table, so the chat
		// login uses the seed's credentials.
		CommonUtil.saveIMPassword((String) TestServer.table("imSettings").get(0).get("imPassword"));
		MyApplication.isAppVisible = true;
		// Robolectric only records started services, so IMService is created and started here by
		// hand.
		Robolectric.buildService(IMService.class).create().startCommand(0, 1);
	}

	/** The mother, and the app logged in to chat as the login does. */
	private void motherLoggedIn() {
		mother();
		CommonUtil.loginToImServer();
		// Polls until the app reports the chat login done; the login runs off the test thread.
		AppRun.waitFor("the chat login", () -> CommonUtil.getIMLoginStatus());
	}

	/** Opens a chat as the app does (the doctor's page, a service's page) and waits until it is online. */
	private <T extends Activity> ActivityController<T> openChat(Class<T> screen, ConversationInfo info,
			Predicate<T> online) {
		Intent intent = new Intent(app, screen);
		intent.putExtra("conversationInfo", info);
		// setup takes the screen through create, start and resume; the caller's predicate then
		// says when it is online.
		ActivityController<T> chat = Robolectric.buildActivity(screen, intent).setup();
		AppRun.waitFor("the chat to open", () -> online.test(chat.get()));
		// Its history tasks run one after another: a task started now ends after them.
		AtomicBoolean historyLoaded = new AtomicBoolean();
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}

			// This no-op task's onPostExecute only sets the flag, so the flag becomes true only
			// after the tasks queued before it have finished.
			protected void onPostExecute(Void none) {
				historyLoaded.set(true);
			}
		}.execute();
		AppRun.waitFor("the history", historyLoaded::get);
		return chat;
	}

	private ActivityController<MotherIMChatActivity> openDoctorChat() {
		// The chat is online once imConversation has been set.
		return openChat(MotherIMChatActivity.class, new ConversationInfo(order, DOCTOR, "王芳", ""),
				chat -> chat.imConversation != null);
	}

	/** Waits until the chat's messages are stored, as the chat stores them off the main thread. */
	private static void stored(Activity chat) {
		// Each shown row must be counted in the database by its message id before the screen is
		// destroyed; otherwise the reopened chat could load an incomplete history.
		for (ChatRecord row : rows(chat)) {
			AppRun.waitFor("the message stored", () -> VoiceIMDBManager.getInstance().countByMessageId(row.getMessageId()) > 0);
		}
	}

	/** The records the chat list shows. */
	private static List<ChatRecord> rows(Activity chat) {
		ListAdapter adapter = ((ListView) chat.findViewById(R.id.im_chat_list)).getAdapter();
		List<ChatRecord> rows = new ArrayList<ChatRecord>();
		// A missing adapter yields an empty list rather than an exception.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add((ChatRecord) adapter.getItem(i));
		}
		return rows;
	}

	private static void send(Activity chat, String text) {
		((TextView) chat.findViewById(R.id.chatting_content_et)).setText(text);
		// The text is placed in the input box first, because the send button sends whatever the
		// box holds.
		chat.findViewById(R.id.chatting_send_btn).performClick();
	}

	private static File picture(int width, int height) throws Exception {
		File file = File.createTempFile("picture", ".png");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// One solid colour gives a small valid PNG; quality 100 has no effect on PNG, which is
		// lossless.
		bitmap.eraseColor(0xffcc3366);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Stores a file on the storage server as the peer's app does; returns its url. */
	private static String upload(File file, String type) {
		UploadFileBean upload = new UploadFileBean("peer-app", "peer-secret");
		upload.setFile(file);
		upload.setPath("android");
		// String.valueOf turns a missing url entry into "null" rather than throwing, so a failed
		// upload shows up later as a bad url.
		return String.valueOf(FileUploader.uploadFile(upload, type).get("url"));
	}

	private static byte[] get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static byte[] read(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	/**
	 * After logging in, the app logs in to the chat server with the IM password of the start; a
	 * message while no chat is open is filed by IMService's receiver and shown as a notification
	 * that opens the chat of its order.
	 */
	@Test
	public void afterLoginTheAppChatsAndNotifiesNewMessages() throws Exception {
		peerOnline(DOCTOR, "王芳");
		// Launching and following the start screen leads to the tabs; the app asks for IMService
		// there, and that intent is checked and then run by hand.
		Activity tabs = AppRun.follow(AppRun.launch());
		Intent imService = shadowOf(app).getNextStartedService();
		assertEquals(IMService.class.getName(), imService.getComponent().getClassName());
		Robolectric.buildService(IMService.class, imService).create().startCommand(0, 1);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_name_et)).setText(MOTHER);
		((TextView) login.findViewById(R.id.password_et)).setText("123456");
		// The login screen's own button is used, so the chat login under test is the one
		// LoginActivity starts.
		login.findViewById(R.id.btn_login).performClick();
		AppRun.waitFor("the chat login", () -> CommonUtil.getIMLoginStatus());
		assertTrue(IMChatManager.getInstance().isUserLogged());

		peerSends(order, "您好，请问哪里不舒服？", null);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the order number, for example 101 for order "101", so a test can
		// look up exactly its own notification.
		int id = Integer.parseInt(order);
		AppRun.waitFor("the notification", () -> shadowOf(notifications).getNotification(id) != null);
		Notification notification = shadowOf(notifications).getNotification(id);
		assertEquals("王芳", shadowOf(notification).getContentTitle());
		assertEquals("您好，请问哪里不舒服？", shadowOf(notification).getContentText());
		// The notification's saved intent must open MotherIMChatActivity with this order's
		// conversationInfo.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MotherIMChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(order, ((ConversationInfo) open.getSerializableExtra("conversationInfo")).getOrderId());
		tabs.finish();
	}

	/** A message the doctor sent while the mother was offline reaches her when she logs in. */
	@Test
	public void aMessageSentWhileOfflineArrivesAtLogin() throws Exception {
		peerOnline(DOCTOR, "王芳");
		// The doctor sends before the mother has a chat connection, so the message can reach her
		// only once she logs in.
		peerSends(order, "复查结果正常，请按时产检。", null);
		motherLoggedIn();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		int id = Integer.parseInt(order);
		AppRun.waitFor("the notification", () -> shadowOf(notifications).getNotification(id) != null);
		assertEquals("复查结果正常，请按时产检。", shadowOf(shadowOf(notifications).getNotification(id)).getContentText());
	}

	/** A login with a wrong password (which logs out of chat) does not keep the next login out of chat. */
	@Test
	public void afterAWrongPasswordTheNextLoginChats() throws Exception {
		// No peer in this test; the server is only started so that the chat login has somewhere to
		// go.
		ChatServer.start();
		AppRun.follow(AppRun.launch());
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_name_et)).setText(MOTHER);
		((TextView) login.findViewById(R.id.password_et)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// Waits for the refusal dialog so the second attempt starts only after the first has fully
		// failed.
		AppRun.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((TextView) login.findViewById(R.id.password_et)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		AppRun.waitFor("the chat login", () -> CommonUtil.getIMLoginStatus());
	}

	/** A chat login that fails (here the stored IM password is out of date) is tried again until it succeeds. */
	@Test
	public void aFailedChatLoginIsRetried() {
		mother();
		String password = CommonUtil.getIMPassword();
		CommonUtil.saveIMPassword("out-of-date");
		// The current instance is kept so that a change of identity shows the failed try has
		// released it.
		IMChatManager first = IMChatManager.getInstance();
		CommonUtil.loginToImServer();
		// The failed try releases its chat client; the next one, 5 s later, makes a new one.
		AppRun.waitFor("the failed login", () -> IMChatManager.getInstance() != first);
		// The real password is restored before the retry, so only a retry can explain the later
		// success.
		CommonUtil.saveIMPassword(password);
		AppRun.waitFor("the next try", () -> CommonUtil.getIMLoginStatus());
		assertTrue(IMChatManager.getInstance().isUserLogged());
	}

	/**
	 * With the doctor a text and a picture go each way, the sent ones acknowledged; a picture opens
	 * in the viewer; reopened, the chat shows them again from its history.
	 */
	@Test
	public void textAndPictureGoBothWaysAndStayInHistory() throws Exception {
		peerOnline(DOCTOR, "王芳");
		motherLoggedIn();
		ActivityController<MotherIMChatActivity> screen = openDoctorChat();
		MotherIMChatActivity chat = screen.get();

		send(chat, "腰酸怎么办？");
		// Waits up to 30 s for the text at the doctor's side.
		Message text = atPeer.poll(30, SECONDS);
		assertEquals("腰酸怎么办？", text.getBody());
		assertTrue(text.getExtension("dt-extension", "jabber:com.dt:extension").toXML().toString()
				.contains("<orderid>" + order + "</orderid>"));
		// The success toast appears once the doctor's receipt arrives.
		AppRun.waitFor("the receipt", () -> "消息发送成功".equals(ShadowToast.getTextOfLatestToast()));

		chat.findViewById(R.id.chatting_img_btn).performClick();
		// The picture button opens a popup; its pick-photo button starts a GET_CONTENT request for
		// a result, which the test answers with a 640x480 file.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(640, 480))));
		Message picture = atPeer.poll(30, SECONDS);
		assertEquals("Image", oob(picture, "type"));
		// Row 1 is the sent picture, after the text; the bytes on the storage server must equal
		// the local file.
		assertArrayEquals(read(rows(chat).get(1).getFilePath()), get(oob(picture, "url")));

		peerSends(order, "多休息，注意坐姿。", null);
		// The picture after the text is shown: the app files messages that come together in any order.
		AppRun.waitForTexts(chat, "腰酸怎么办？", "多休息，注意坐姿。");
		File doctorsPicture = picture(320, 200);
		// A picture message has a null body and only the oob attributes.
		peerSends(order, null, "type='Image' url='" + upload(doctorsPicture, "png") + "'");
		// Four rows: her text, her picture, the doctor's text and the doctor's picture.
		AppRun.waitFor("the doctor's picture", () -> rows(chat).size() == 4);
		assertArrayEquals(read(doctorsPicture.getPath()), read(rows(chat).get(3).getFilePath()));
		ListView list = (ListView) chat.findViewById(R.id.im_chat_list);
		// The last visible list child is the doctor's picture; clicking it opens the viewer.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_content).performClick();
		Intent show = shadowOf(chat).getNextStartedActivity();
		assertEquals(rows(chat).get(3).getFilePath(), show.getStringExtra("imageUrl"));
		ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, show).setup().get();
		// A drawable in the viewer shows that the downloaded file decoded as an image.
		assertNotNull(viewer.imageView.getDrawable());

		// History is confirmed stored before the screen is destroyed and opened again.
		stored(chat);
		screen.pause().stop().destroy();
		MotherIMChatActivity reopened = openDoctorChat().get();
		AppRun.waitForTexts(reopened, "腰酸怎么办？", "多休息，注意坐姿。");
		int pictures = 0;
		for (ChatRecord row : rows(reopened)) {
			// Rows with msgType 1 are counted; the two pictures, one each way, must both come back
			// from history.
			pictures += row.getMsgType() == 1 ? 1 : 0;
		}
		assertEquals(2, pictures);
	}

	/** A text that gets no receipt is sent again after 12 s, twice, and 12 s after the third send marked failed. */
	@Test
	public void anUnacknowledgedTextIsSentThreeTimesThenFails() throws Exception {
		// Switched off before the peer connects, so no message in this test is ever acknowledged.
		acknowledges = false;
		peerOnline(DOCTOR, "王芳");
		motherLoggedIn();
		MotherIMChatActivity chat = openDoctorChat().get();
		send(chat, "在吗？");
		// Three copies reach the peer: the first send and two resends.
		for (int sent = 0; sent < 3; sent++) {
			assertEquals("在吗？", atPeer.poll(30, SECONDS).getBody());
		}
		ChatRecord text = rows(chat).get(0);
		// The same row object is watched until its imType becomes 1, the state this test waits for
		// as failure.
		AppRun.waitFor("the failure", () -> text.getImType() == 1);
	}

	/** A held voice note goes to the doctor; his comes back, marked unheard. */
	@Test
	public void voiceGoesBothWays() throws Exception {
		peerOnline(DOCTOR, "王芳");
		motherLoggedIn();
		MotherIMChatActivity chat = openDoctorChat().get();

		// The voice button swaps in the hold-to-talk button, which must be visible before it is
		// pressed.
		chat.findViewById(R.id.chatting_voice_btn).performClick();
		View hold = chat.findViewById(R.id.voice_record_btn);
		assertEquals(View.VISIBLE, hold.getVisibility());
		hold.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The microphone's 2 s of sound, which the recorder writes to its file.
		Files.write(chat.recordFile.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
		// 2100 ms of wall-clock time leaves a margin so that the recorded duration comes out at
		// least 2 s.
		long talked = System.currentTimeMillis() + 2100;
		AppRun.waitFor("2 s of talk", () -> System.currentTimeMillis() > talked);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		Message voice = atPeer.poll(30, SECONDS);
		assertEquals("Audio", oob(voice, "type"));
		assertTrue(rows(chat).get(0).getDuration() >= 2);
		// The duration the list shows must be the one sent in the oob duration attribute.
		assertEquals(String.valueOf(rows(chat).get(0).getDuration()), oob(voice, "duration"));
		assertArrayEquals(read(chat.recordFile.getPath()), get(oob(voice, "url")));

		File doctorsVoice = File.createTempFile("voice", ".mp4");
		Files.write(doctorsVoice.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 7 });
		// The doctor's voice arrives with duration '5', which the list shows as "5s".
		peerSends(order, null, "type='Audio' url='" + upload(doctorsVoice, "mp4") + "' duration='5'");
		AppRun.waitForTexts(chat, "5s");
		ChatRecord received = rows(chat).get(1);
		// An incoming voice note starts out unread.
		assertTrue(received.isUnread());
		assertArrayEquals(read(doctorsVoice.getPath()), read(received.getFilePath()));
	}

	/** With a service provider a text goes each way, filed under the provider; reopened, the chat shows both. */
	@Test
	public void providerChatGoesBothWaysAndStaysInHistory() throws Exception {
		peerOnline(PROVIDER, "体检中心客服");
		motherLoggedIn();
		// No order id for a provider chat, so no orderid goes on the wire.
		ConversationInfo provider = new ConversationInfo(null, PROVIDER, "体检中心客服", "");
		ActivityController<BussinessIMChatActivity> screen = openChat(BussinessIMChatActivity.class, provider,
				chat -> chat.imConversation != null);
		BussinessIMChatActivity chat = screen.get();
		// The provider's nickname shown on the screen means the conversation has loaded.
		AppRun.waitForTexts(chat, "体检中心客服");

		send(chat, "请问周末可以体检吗？");
		Message text = atPeer.poll(30, SECONDS);
		assertEquals("请问周末可以体检吗？", text.getBody());
		// Unlike the doctor's chat, the provider's message carries no orderid element.
		assertFalse(text.getExtension("dt-extension", "jabber:com.dt:extension").toXML().toString().contains("orderid"));
		peerSends(null, "可以，周六上午。", null);
		AppRun.waitForTexts(chat, "请问周末可以体检吗？", "可以，周六上午。");
		AppRun.waitFor("the receipt", () -> "消息发送成功".equals(ShadowToast.getTextOfLatestToast()));

		stored(chat);
		screen.pause().stop().destroy();
		BussinessIMChatActivity reopened = openChat(BussinessIMChatActivity.class, provider,
				open -> open.imConversation != null).get();
		AppRun.waitForTexts(reopened, "请问周末可以体检吗？", "可以，周六上午。");
	}
}
