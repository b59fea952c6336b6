/*
 * Runs one XMPP client over Smack for the whole app. getInstance builds the single XMPPConnection
 * that every method shares through mConnection, and init stores the application context and
 * registers broadcast receivers, a repeating ping alarm and custom packet providers. register,
 * login, logout, find and downloadFile run on an internal thread pool and report through
 * IMChatCallback. Incoming stanzas reach processPacket, which stores messages in SQLite history
 * and duplicate tables and re-announces them as app broadcasts named with a random per-process
 * prefix. Connection events become broadcasts on the notice action, and stored credentials let
 * login() sign in again after a kick.
 */
package com.jaltatia.mobile.im;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatia.mobile.im.db.DBUtil;
import com.jaltatia.mobile.im.db.DuplicateHelper;
import com.jaltatia.mobile.im.db.HistoryHelper;
import com.jaltatia.mobile.im.util.LogUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException.StreamErrorException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.xdata.Form;

/**
 * This class is responsible for managing the whole application for chatting.
 * 
 */
public final class IMChatManager implements ConnectionListener, PacketListener {
	static final String TAG = IMChatManager.class.getSimpleName();
	
	/**
	 * Keys for extras on the broadcasts below; ERROR and NOTICE carry small integer codes set in
	 * the connection callbacks, while MESSAGE_ID and FROM carry the packet ID and sender JID.
	 */
	public static final String NOTICE = "notice";
	public static final String ERROR = "error";
	public static final String MESSAGE_ID = "message_id";
	public static final String FAILED_MESSAGE_ID = "sent_failed_id";
	public static final String FROM = "from";
	public static final String BODY = "body";
	public static final String TYPE = "type";
	public static final String AVAILABLE = "available";
	public static final String AWAY = "away";

	/**
	 * Set by getInstance and cleared by logout (only when given a callback) and by
	 * forceReleaseResource, so the next getInstance builds a fresh manager, connection and pool.
	 */
	private static IMChatManager instance;
	/**
	 * Static application context, null until init runs; the constructor's receiver and alarm setup
	 * do nothing while it is null, which is why init repeats them.
	 */
	private static Context mContext;
	
	private static final int MAX_COUNT = 100000;	// 最大允许消息条数
	private static Random ran = new Random();
	/**
	 * Broadcast action prefix: class simple name, underscore and a random long, e.g.
	 * "IMChatManager_42"; init swaps the class name for the package name, giving "<package>_42".
	 * The number changes with every process start, so receivers must build their filters from
	 * getMessageAction and its siblings rather than from fixed strings.
	 */
	private static String PREFIX_NOTIFICATION_ACTION = IMChatManager.class.getSimpleName() + "_" + ran.nextLong();
	/**
	 * Server settings read only by createNewConnection, so a change affects the next connection
	 * built.
	 */
	static String SERVICE_NAME = "im.example";
	private static String SERVER_IP = "203.0.113.10";
	private static int SERVER_PORT = 10222;
	/**
	 * Every conversation handed out by getConversation or getConversation2; reconnectionSuccessful
	 * walks it to notify each one.
	 */
	static List<IMConversation> mConversationList = Collections.synchronizedList(new ArrayList<IMConversation>());
	/**
	 * When true, a stream conflict in connectionClosedOnError triggers login() with the stored
	 * credentials.
	 */
	private static boolean mReloginKicked;
	
	Semaphore mRegSemaphore = new Semaphore(1);
	Semaphore mLogSemaphore = new Semaphore(1);
	Semaphore mLogoutSemaphore = new Semaphore(1);
	/**
	 * Guard flags that turn a second register or login call into a logged no-op while one is still
	 * running; each task resets its flag on every exit path.
	 */
	boolean isRegistering;
	boolean isLogging;
	/**
	 * Shared connection, replaced by createNewConnection and set to null by logout and
	 * forceReleaseResource; most public methods dereference it directly.
	 */
	XMPPConnection mConnection;
	PingManager mPingManager;
	/**
	 * Credentials of the last successful login, reused by login() and persisted by
	 * storeNameAndPwd.
	 */
	String mUsername;
	String mPassword;
	private ConnectivityReceiver mConnReceiver;
	private LoginReceiver mLoginReceiver;
	private IMChatOptions mOptions = new IMChatOptions();
	/**
	 * Messages that arrived with the urn:xmpp:delay extension, held until fetchOfflineMessage
	 * rebroadcasts them and clears the list.
	 */
	private List<Message> mOfflineMessageList = new ArrayList<Message>();
	/**
	 * Created lazily in processPacket under the mContext lock and closed by destroy.
	 */
	private DuplicateHelper mDBHelper;
	/**
	 * Received messages keyed by packet ID, so a broadcast receiver can turn the MESSAGE_ID extra
	 * back into an IMMessage through getMessage.
	 */
	private Map<String, IMMessage> mReceiveMessageList = new HashMap<String, IMMessage>();
	/**
	 * A ThreadPoolExecutor only adds threads beyond its core size when its queue is full, and this
	 * LinkedBlockingQueue is unbounded. At most 10 tasks therefore run at once and the rest wait,
	 * and DiscardPolicy only drops tasks submitted after destroy has shut the pool down.
	 */
	private ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(10, 1000, 0, TimeUnit.SECONDS, 
			new LinkedBlockingQueue<Runnable>(), 
			new ThreadFactory() {
				private long count;
				@Override
				public Thread newThread(Runnable r) {
					// Names the threads IM-Thread-0, IM-Thread-1 and so on.
					return new Thread(r, "IM-Thread-" + count++);
				}
			}, new ThreadPoolExecutor.DiscardPolicy());
	private PingReceiver mPingReceiver;
	private PendingIntent mPingPendingIntent;

	/**
	 * synchronized so that two threads calling it first cannot build two managers, each with its
	 * own connection and receivers.
	 */
	public static synchronized IMChatManager getInstance() {
		if (instance == null) {
			instance = new IMChatManager();
		}
		
		return instance;
	}
	
	/**
	 * On first use this runs before init, while mContext is still null, so the two
	 * context-dependent steps do nothing and init performs them later.
	 */
	private IMChatManager() {
		registerReceivers();
		setPingManager();
		createNewConnection();
	}
	
	/**
	 * Each receiver is created and registered only when the context exists and its field is still
	 * null, so the calls from the constructor and from init never register the same receiver
	 * twice. The ping receiver listens for the action that setPingManager's alarm broadcasts.
	 */
	private void registerReceivers() {
		if (mContext != null && mConnReceiver == null) {
			mConnReceiver = new ConnectivityReceiver(this);
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(mConnReceiver, filter);
		}
		if (mContext != null && mLoginReceiver == null) {
			mLoginReceiver = new LoginReceiver(this);
			IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
			mContext.registerReceiver(mLoginReceiver, filter);
		}
		if (mContext != null && mPingReceiver == null) {
			mPingReceiver = new PingReceiver(this);
			IntentFilter filter = new IntentFilter("com.jaltatia.mobile.im.IMChatManager.Ping");
			mContext.registerReceiver(mPingReceiver, filter);
		}
	}
	
	/**
	 * Exceptions from unregisterReceiver are swallowed so that all three receivers get their
	 * attempt; the fields keep their values afterwards.
	 */
	private void unregisterReceivers() {
		if (mContext != null) {
			if (mConnReceiver != null) {
				try {
					mContext.unregisterReceiver(mConnReceiver);
				} catch (Exception e) {
				}
			}
			if (mLoginReceiver != null) {
				try {
					mContext.unregisterReceiver(mLoginReceiver);
				} catch (Exception e) {
				}
			}
			if (mPingReceiver != null) {
				try {
					mContext.unregisterReceiver(mPingReceiver);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Schedules an inexact wake-up broadcast of the ping action about every fifteen minutes.
	 * FLAG_UPDATE_CURRENT with the same request code and action yields an equal PendingIntent, so
	 * a second call replaces the alarm instead of adding one, and forceReleaseResource can cancel
	 * it through mPingPendingIntent.
	 */
	private void setPingManager() {
		if (mContext != null) {
			Intent it = new Intent("com.jaltatia.mobile.im.IMChatManager.Ping");
			mPingPendingIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
			am.setInexactRepeating(AlarmManager.RTC_WAKEUP, AlarmManager.INTERVAL_FIFTEEN_MINUTES, 
					AlarmManager.INTERVAL_FIFTEEN_MINUTES, mPingPendingIntent);
		}
	}
	
	/**
	 * Builds a new, unconnected XMPPTCPConnection from the static server settings and attaches
	 * this manager as both connection listener and packet listener; methods that drop a connection
	 * call this again so that later operations find one ready.
	 */
	final void createNewConnection() {
		ConnectionConfiguration config = 
				new ConnectionConfiguration(SERVER_IP, SERVER_PORT, SERVICE_NAME);
		config.setSendPresence(true);
		// Smack's automatic reconnection is off for this connection; the only reconnect path in
		// this class is login() after a stream conflict when mReloginKicked is set.
		config.setReconnectionAllowed(false);
		config.setDebuggerEnabled(true);
		// SecurityMode.enabled uses TLS when the server offers it, without requiring it.
		config.setSecurityMode(SecurityMode.enabled);
		config.setCompressionEnabled(true);
		mConnection = new XMPPTCPConnection(config);
		mConnection.addConnectionListener(IMChatManager.this);
		
		// Packet.class matches every stanza, so this filter passes everything and processPacket
		// sorts stanzas by type itself; the other two entries add nothing beyond it.
		OrFilter filters = new OrFilter();
		filters.addFilter(new PacketTypeFilter(Packet.class));
		filters.addFilter(new PacketTypeFilter(Presence.class));
		filters.addFilter(new PacketTypeFilter(ReceiptIQ.class));
		
		mConnection.addPacketListener(this, filters);
		// PingManager instances are per connection, so one is fetched again for every new
		// connection.
		mPingManager = PingManager.getInstanceFor(mConnection);
	}
	
	/**
	 * 初始化，在使用其它方法前，请务必进行初始化;
	 * 如果是使用Application，那么建议在Application的
	 * onCreate(...)方法中进行初始化;
	 * 
	 * @param context
	 * @attention 请注意上下文对象的生命周期，防止因为context被销毁而导致内存泄露，
	 * 建议使用application的context;
	 */
	public final void init(Context context) {
		// Only the application context is kept, so the static field does not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
		// Replaces the class name in the prefix with the package name; on a second init the class
		// name is no longer there and the prefix stays as it is.
		PREFIX_NOTIFICATION_ACTION = PREFIX_NOTIFICATION_ACTION
				.replace(getClass().getSimpleName(), mContext.getPackageName());
		registerReceivers();
		setPingManager();
		
		// Class.forName loads ReconnectionManager and runs its static initialisation before any
		// connection is used; a failure becomes an unchecked exception.
		try {
			Class.forName(ReconnectionManager.class.getName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("it's buggy.");
		}
		
		// Each provider is added only if none is registered for that element and namespace, so
		// repeated init calls keep the first registration. They parse the receipt IQ and the oob,
		// time and extension payloads read by processPacket, insertDB and fetchOfflineMessage.
		if (ProviderManager.getIQProvider(ReceiptIQ.getElementName(), ReceiptIQ.NAMESPACE) == null) {
			ProviderManager.addIQProvider(ReceiptIQ.getElementName(), ReceiptIQ.NAMESPACE, new ReceiptIQProvider());
		}
		if (ProviderManager.getExtensionProvider("oob", "jabber:com.dt:oob") == null) {
			ProviderManager.addExtensionProvider("oob", "jabber:com.dt:oob", new DirectOOBProvider());
		}
		if (ProviderManager.getExtensionProvider("time", "jabber:com.dt:time") == null) {
			ProviderManager.addExtensionProvider("time", "jabber:com.dt:time", new TimeStampProvider());
		}
		if (ProviderManager.getExtensionProvider("dt-extension", "jabber:com.dt:extension") == null) {
			ProviderManager.addExtensionProvider("dt-extension", "jabber:com.dt:extension", new CustomExtensionProvider());
		}
		// Prepares Smack for Android with the application context.
		SmackAndroid.init(mContext);
	}
	
	/**
	 * 注册点对点用户。本操作是异步操作。
	 * @param userName	用户名
	 * @param password	密码
	 * @param callback	回调
	 */
	public final void register(final String userName, final String password, final IMChatCallback callback) {
		// The flag is checked and set on the caller's thread without locking, and the task clears
		// it on a pool thread.
		if (isRegistering) {
			Log.d(TAG, "register process is running already, ignored.");
		} else {
			isRegistering = true;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Records whether a session already existed, so the finally block only tears
					// down a connection that this task opened.
					boolean isAuthenticated = isUserLogged();
					try {
						if (!isAuthenticated) {
							mConnection.connect();
						} else if (!"data.example".equals(mConnection.getServiceName())) {
							Presence pr = new Presence(Presence.Type.unavailable);
							mConnection.disconnect(pr);
							Thread.sleep(1000);
							mConnection.connect();
						}
					} catch (Exception e) {
						// A connection failure ends the task here with ERROR_CONNECT, before the
						// finally block is entered, so no new connection is built.
						callback.onError(IMChatCallback.ERROR_CONNECT, e.toString());
						isRegistering = false;
						return;
					}
					
					AccountManager am = AccountManager.getInstance(mConnection);
					
					// 注册流程
					try {
						am.createAccount(userName, password);
						
						Log.d(TAG, "registered a new user: " + userName);
						callback.onSuccess();
						// Runs after onSuccess and persists the mUsername and mPassword fields,
						// which this method does not set from userName and password.
						storeNameAndPwd();
					} catch (XMPPErrorException e) {
						XMPPError error = e.getXMPPError();
						// A conflict error condition from the server maps to
						// ERROR_DUPLICATED_USERID; every other failure maps to ERROR_REGISTER.
						if (error != null && "conflict".equals(error.getCondition())) {
							callback.onError(IMChatCallback.ERROR_DUPLICATED_USERID, e.toString());
						} else {
							callback.onError(IMChatCallback.ERROR_REGISTER, e.toString());
						}
					} catch (Exception e) {
						callback.onError(IMChatCallback.ERROR_REGISTER, e.toString());
					} finally {
						// A connection opened only for registration is closed and replaced by a
						// fresh one from createNewConnection, leaving the manager in its
						// logged-out starting state.
						if (!isAuthenticated) {
							try {
								mConnection.disconnect();
							} catch (NotConnectedException e) {
								e.printStackTrace();
							}
							createNewConnection();
						}
						isRegistering = false;
					}
				}
			};
			
			mThreadPool.submit(runnable);
		}
	}
	
	/**
	 * 登录。此操作是异步的。
	 * @param userName 用戶名
	 * @param password 密码
	 * @param callback 回调方法
	 */
	public final void login(final String userName, final String password, final IMChatCallback callback) {
		if (isLogging) {
			Log.d(TAG, "login process is running already, ignored.");
		} else {
			isLogging = true;
			Runnable t = new Runnable() {
				@Override
				public void run() {
					// There are three cases. With no session it connects; with a session on a
					// service other than "data.example" it drops it, waits one second and
					// reconnects; with a session on that service it fails with
					// ERROR_IRRELEVANT_USERID without trying to log in. In the first two cases the
					// roster accepts every subscription request before login.
					if (!isUserLogged()) {
						try {
							mConnection.connect();
							Roster roster = mConnection.getRoster();
							roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
						} catch (Exception e) {
							isLogging = false;
							callback.onError(IMChatCallback.ERROR_CONNECT, e.toString());
		        			return;
						}
					} else if (!"data.example".equals(mConnection.getServiceName())) {
						try {
							Presence pr = new Presence(Presence.Type.unavailable);
							mConnection.disconnect(pr);
							Thread.sleep(1000);
							mConnection.connect();
							Roster roster = mConnection.getRoster();
							roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
						} catch (Exception e) {
							isLogging = false;
							callback.onError(IMChatCallback.ERROR_CONNECT, e.toString());
		        			return;
						}
					} else {
	        			isLogging = false;
	        			callback.onError(IMChatCallback.ERROR_IRRELEVANT_USERID, "the user has logged already.");
	        			return;
	        		}
					
			        try {
						// The credentials are recorded and persisted only after login succeeds, so
						// a failed attempt leaves the previously stored pair in place.
						mConnection.login(userName, password);
						mUsername = userName;
						mPassword = password;
						storeNameAndPwd();
						
						Presence p = new Presence(Presence.Type.available);
				        // Announces availability to contacts once the session is authenticated.
				        mConnection.sendPacket(p);
				        
						callback.onSuccess();
						Log.d(TAG, "authenticated successfully.");
					} catch (Exception e) {
						// Every login failure, whatever its cause, is reported as
						// ERROR_ACCOUNT_OR_PASSWORD_IS_INVALID.
						callback.onError(IMChatCallback.ERROR_ACCOUNT_OR_PASSWORD_IS_INVALID, e.toString());
					} finally {
						isLogging = false;
					}
				}
			};
			
			mThreadPool.submit(t);
		}
	}
	
	/**
	 * 注销操作，当使用完成后请注销
	 * @param callback 结果回调
	 */
	public final void logout(final IMChatCallback callback) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					Presence pr = new Presence(Presence.Type.unavailable);
					mConnection.disconnect(pr);
					mConnection = null;
					boolean removed = false;
					try {
						List<?> connectionListeners = (List<?>) mConnection.getClass().getField("connectionListeners").get(mConnection);
						removed = connectionListeners.remove(IMChatManager.this);
						Log.e(TAG, "succeeded to remove connection listener.");
					} catch (Exception e) {
						Log.e(TAG, "failed to remove connection listener.");
					}
					
					// Only when a callback is supplied does the task also clear the singleton and
					// shut down the pool and duplicate database through destroy; with a null
					// callback this manager stays the instance.
					if (callback != null) {
						callback.onSuccess();
						instance = null;
						destroy();
					}
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(IMChatCallback.ERROR, e.toString());
					}
				} finally {
					// The SharedPreferences copy of the credentials is wiped on every outcome,
					// while mUsername and mPassword in memory keep their values.
					clearNameAndPwd();
				}
			}
		};
		
		mThreadPool.submit(r);
	}

	/**
	 * purge removes cancelled tasks from the queue, and shutdown lets queued tasks finish while
	 * later submissions are dropped by the DiscardPolicy.
	 */
	private void destroy() {
		mThreadPool.purge();
		mThreadPool.shutdown();
		if (mDBHelper != null) {
			mDBHelper.close();
		}
	}
	
	/**
	 * 切记使用完成后就调用此方法来释放资源;
	 * 如果出现错误时请重试，或从新启动应用程序
	 */
	public final void forceReleaseResource() {
		// The singleton is cleared first, so a later getInstance returns a new manager instead of
		// this one.
		instance = null;
		// With an authenticated session it disconnects with an unavailable presence, empties the
		// collection in the connection's public connectionListeners field by reflection, and waits
		// one second; not-connected and interrupted errors are ignored.
		if (mConnection != null && isUserLogged()) {
			try {
				mConnection.disconnect(new Presence(Presence.Type.unavailable));
				try {
					Collection<?> connectionListeners = (Collection<?>) mConnection.getClass().getField("connectionListeners").get(mConnection);
					connectionListeners.clear();
					Log.e(TAG, "succeeded to remove connection listener at foreReleaseResource.");
				} catch (Exception e) {
					Log.e(TAG, "failed to remove connection listener at foreReleaseResource.");
				}
				Thread.sleep(1000);
			} catch (NotConnectedException e) {
			} catch (InterruptedException e) {
			}
		}
		// Afterwards this manager holds no connection, its pool is shut down, the ping alarm is
		// cancelled and its receivers are unregistered.
		mConnection = null;
		destroy();
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(mPingPendingIntent);
		unregisterReceivers();
	}
	
	/**
	 * <p>获取一个具体的会话以与某人交流;</p>
	 * <p>一旦获取到此会话，就请妥善保存，<b>因为这个方法
	 * 极有可能是耗时操作</b>；</p>
	 * <p>会话结束后，请务必取消监听，否则一些监听器或其它对象
	 * 有可能导致内存泄漏！</p>
	 * 
	 * @param userName 某人的Id
	 */
	public final IMConversation getConversation(String userName) {
		userName += "@" + mConnection.getServiceName();
		ChatManager cm = ChatManager.getInstanceFor(mConnection);
		// The chat is created with a null listener; the conversation receives it together with the
		// context through setChat.
		Chat chat = cm.createChat(userName, null);
		IMConversation conversation = new IMConversation1();
		conversation.setChat(chat, mContext);
		// Kept in the shared list so that reconnectionSuccessful can reach this conversation.
		mConversationList.add(conversation);
		return conversation;
	}

	/**
	 * <p>获取一个具体的会话以与某人交流;</p>
	 * <p>一旦获取到此会话，就请妥善保存，<b>因为这个方法
	 * 极有可能是耗时操作</b>；</p>
	 * <p>会话结束后，请务必取消监听，否则一些监听器或其它对象
	 * 有可能导致内存泄漏！</p>
	 * 
	 * @param userName 某人的Id
	 */
	public final IMConversation getConversation2(String userName) {
		// Same steps as getConversation, but the chat is wrapped in IMConversation2.
		userName += "@" + mConnection.getServiceName();
		ChatManager cm = ChatManager.getInstanceFor(mConnection);
		Chat chat = cm.createChat(userName, null);
		IMConversation conversation = new IMConversation2();
		conversation.setChat(chat, mContext);
		mConversationList.add(conversation);
		return conversation;
	}
	
	@Override
	public final void connected(XMPPConnection connection) {
	}

	@Override
	public final void authenticated(XMPPConnection connection) {
	}

	/**
	 * Each connection callback becomes a broadcast on the notice action; a clean close sends ERROR
	 * code 10.
	 */
	@Override
	public final void connectionClosed() {
		Log.e(TAG, "-----connection closed");
		Intent intent = new Intent(getNoticeAction());
		intent.putExtra(ERROR, 10);
		mContext.sendBroadcast(intent);
	}

	@Override
	public final void connectionClosedOnError(Exception e) {
		Log.e(TAG, "-----connection closed on error failed", e);
		Intent intent = new Intent(getNoticeAction());
		// A stream error with code "conflict" sends ERROR code 9 and, when mReloginKicked is set,
		// waits five seconds on the calling thread and then queues a login with the stored
		// credentials; every other error sends code 5.
		if (e instanceof StreamErrorException) {
			if ("conflict".equals(((StreamErrorException) e).getStreamError().getCode())) {
				intent.putExtra(ERROR, 9);
				if (mReloginKicked) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					login();
				}
			} else {
				intent.putExtra(ERROR, 5);
			}
		} else {
			intent.putExtra(ERROR, 5);
		}
		mContext.sendBroadcast(intent);
	}

	@Override
	public final void reconnectingIn(int seconds) {
		// Sends NOTICE code 8 with the remaining delay in the "seconds" extra.
		Intent intent = new Intent(getNoticeAction());
		intent.putExtra(NOTICE, 8);
		intent.putExtra("seconds", seconds);
		mContext.sendBroadcast(intent);
	}

	@Override
	public final void reconnectionSuccessful() {
		LogUtil.log(LogUtil.Level.d, TAG, "reconnectionSuccessful", null);
		// getDeclaredMethod only finds reconnectionSuccessful if the conversation's own class
		// declares it, not inherited ones, and setAccessible lets it be private. A failure is
		// printed and the loop goes on to the next conversation; NOTICE code 6 is broadcast
		// afterwards.
		for (IMConversation conversation : mConversationList) {
			try {
				Method method = conversation.getClass().
						getDeclaredMethod("reconnectionSuccessful");
				method.setAccessible(true);
				method.invoke(conversation);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(getNoticeAction());
		intent.putExtra(NOTICE, 6);
		mContext.sendBroadcast(intent);
	}

	@Override
	public final void reconnectionFailed(Exception e) {
		LogUtil.log(LogUtil.Level.e, TAG, "reconnect failed", e);
		Intent intent = new Intent(getNoticeAction());
		// A failed reconnection is broadcast as ERROR code 7.
		intent.putExtra(ERROR, 7);
		mContext.sendBroadcast(intent);
	}

	@Override
	public final void processPacket(Packet packet) throws NotConnectedException {
		// Messages, receipt IQs and presences each become a broadcast on their own action; other
		// stanza types are ignored.
		if (packet instanceof Message) {
			Message message = (Message) packet;
			XMPPError error = message.getError();
			// A message carrying an error is reported on the notice action with only its packet ID
			// under FAILED_MESSAGE_ID, which a sender can match to the outgoing message that
			// failed.
			if (error != null) {
				Log.e(TAG, "received error message -------> " + error);
				Intent intent = new Intent(getNoticeAction());
				intent.putExtra(FAILED_MESSAGE_ID, message.getPacketID());
				mContext.sendBroadcast(intent);
			} else {
				// The receipt is sent before any duplicate check, so a repeated message is
				// acknowledged again. History is written by insertDB, which skips IDs it already
				// holds, before the duplicate table is consulted.
				sendReceipt(message);
				
				insertDB(message);
				deleteOld();
				// Locking on the shared application context serialises the lazy creation of
				// mDBHelper and the check-then-insert on the duplicate table across pool and
				// listener threads.
				synchronized (mContext) {
					if (null == mDBHelper) {
						mDBHelper = DBUtil.getDBHelper(mContext, DuplicateHelper.class);
					}
					mDBHelper.getCount();
					// A message already in the duplicate table ends processing without any
					// broadcast. If that table then holds more than 500 rows, entries older than
					// one month are removed: 501 rows trigger the cleanup, 500 do not.
					boolean duplicated = mDBHelper.exists(message);
					if (duplicated) {	// 数据库排重
						int count = mDBHelper.getCount();
						if (count > 500) {
							Calendar c = Calendar.getInstance();
							c.add(Calendar.MONTH, -1);
							mDBHelper.deleteBefore(c.getTime());
						}
						LogUtil.log(LogUtil.Level.e, TAG, "ignored mesage: " + message, null);
						return;
					} else {
						boolean flag = mDBHelper.insert(message);
						if (!flag) {
							// A failed insert escapes processPacket as an unchecked exception, so
							// no broadcast is sent for that message.
							throw new RuntimeException("insert duplication message failed");
						}
						if (message.getExtension("delay", "urn:xmpp:delay") != null) {	// 获取离线消息。特定标签
							// Delayed messages are also held for fetchOfflineMessage, but they
							// still reach the broadcast below like live ones.
							mOfflineMessageList.add(message);
						}
					}
				}
				
				// 这里是否需要加锁?
				Intent intent = new Intent(getMessageAction());
				// The broadcast carries ID, sender and body, plus the oob payload type or
				// MessageType.Text when there is none; the full message is cached by ID for
				// getMessage.
				intent.putExtra(MESSAGE_ID, message.getPacketID());
				intent.putExtra(FROM, message.getFrom());
				intent.putExtra(BODY, message.getBody());
				DirectOOB oob = (DirectOOB) message.getExtension("oob", "jabber:com.dt:oob");
				intent.putExtra(TYPE, oob == null ? MessageType.Text : oob.getType());
				IMMessage m = new IMMessage(message);
				mReceiveMessageList.put(message.getPacketID(), m);
				mContext.sendBroadcast(intent);
				
				messageNotify();
			}
		} else if (packet instanceof ReceiptIQ) {
			// A receipt IQ is forwarded on the receipt action with its ID, which equals the
			// acknowledged message's packet ID, and its code under TYPE.
			ReceiptIQ receiptIq = (ReceiptIQ) packet;
			Intent intent = new Intent(getReceiptAction());
			intent.putExtra(MESSAGE_ID, receiptIq.getId());
			intent.putExtra(TYPE, receiptIq.getCode());
			mContext.sendBroadcast(intent);
		} else if (packet instanceof Presence) {
			Presence p = (Presence) packet;
			// Error presences are only logged; all others report sender, availability and away
			// state on the presence action.
			if (p.getType() == Presence.Type.error) {
				LogUtil.log(LogUtil.Level.e, TAG, "presence in error", null);
			} else {
				Intent intent = new Intent(getPresenceAction());
				intent.putExtra(MESSAGE_ID, p.getPacketID());
				intent.putExtra(FROM, p.getFrom());
				intent.putExtra(AVAILABLE, p.isAvailable());
				intent.putExtra(AWAY, p.isAway());
				mContext.sendBroadcast(intent);
			}
		}
	}
	
	private void messageNotify() {
		boolean isNotice = mOptions.isNotificationEnable();
	}
	
	/**
	 * One-shot lookup: the entry is removed when read, so a second call with the same ID, or an ID
	 * never received, returns null.
	 */
	public final IMMessage getMessage(String messageId) {
		IMMessage message = mReceiveMessageList.get(messageId);
		mReceiveMessageList.remove(messageId);
		return message;
	}
	
	/**
	 * Acknowledges a message by echoing its packet ID in a RESULT-type ReceiptIQ with code
	 * Received; a send failure is only logged.
	 */
	final void sendReceipt(Message message) {
		ReceiptIQ receipt = new ReceiptIQ();
		receipt.setId(message.getPacketID());
		receipt.setType(IQ.Type.RESULT);
		receipt.setCode(ReceiptIQ.Code.Received);
		try {
			mConnection.sendPacket(receipt);
		} catch (NotConnectedException e) {
			LogUtil.log(LogUtil.Level.e, TAG, "send receipt failed", e);
		}
	}
	
	/**
	 * 获取当前登录用户可用的好友
	 */
	public final void getAllFriends() {
		Roster roster = mConnection.getRoster();
		roster.getEntries();
	}
	
	/**
	 * 寻找其他的用户。
	 */
	public final void find(final IMChatCallback callback) {
		// Runs on the pool. It connects if there is no session, fetches the search form from the
		// "search." subdomain of the current service, answers both Username and Name with true and
		// submits it. A connection opened just for the search is afterwards closed and replaced,
		// as in register, whatever the search returned.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				boolean isAuthenticated = isUserLogged();
				try {
					if (!isAuthenticated) {
						mConnection.connect();
					}
				} catch (Exception e) {
					callback.onError(IMChatCallback.ERROR_CONNECT, e.toString());
					return;
				}
				
				UserSearchManager usm = new UserSearchManager(mConnection);
				
				final String searchService = "search." + mConnection.getServiceName();
				try {
					Form answerForm = usm.getSearchForm(searchService);
					Form submitForm = answerForm.createAnswerForm();
					
					submitForm.setAnswer("Username", true);
					submitForm.setAnswer("Name", true);
					
					usm.getSearchResults(submitForm, searchService);
					callback.onSuccess();
				} catch (Exception e) {
					e.printStackTrace();
					callback.onError(IMChatCallback.ERROR, e.toString());
				}
				
				if (!isAuthenticated) {
					try {
						mConnection.disconnect();
					} catch (NotConnectedException e) {
						e.printStackTrace();
					}
					createNewConnection();
				}
			}
		};

		mThreadPool.submit(runnable);
	}

	/**
	 * 请求离线消息
	 */
	public final void fetchOfflineMessage() {
		// Each held message loses its delay extension and is broadcast and cached exactly as
		// processPacket does for live messages; the list is then emptied, so a second call sends
		// nothing until new delayed messages arrive.
		for (Message message : mOfflineMessageList) {
			message.removeExtension(message.getExtension("delay", "urn:xmpp:delay"));
			Intent intent = new Intent(getMessageAction());
			intent.putExtra(MESSAGE_ID, message.getPacketID());
			intent.putExtra(FROM, message.getFrom());
			intent.putExtra(BODY, message.getBody());
			DirectOOB oob = (DirectOOB) message.getExtension("oob", "jabber:com.dt:oob");
			intent.putExtra(TYPE, oob == null ? MessageType.Text : oob.getType());
			IMMessage m = new IMMessage(message);
			mReceiveMessageList.put(message.getPacketID(), m);
			mContext.sendBroadcast(intent);
		}
		mOfflineMessageList.clear();
	}
	
	/**
	 * 删除离线消息
	 * @param imMessageList
	 */
	public final void deleteOfflineMessages(List<IMMessage> imMessageList) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
			}
		
		};
	}
	
	public final void clearConversation(String userName) {
		userName = StringUtils.parseName(userName);
		String me = StringUtils.parseName(getUser());
		HistoryHelper helper = DBUtil.getDBHelper(mContext, HistoryHelper.class);
		helper.delete("from_=? and to_=?", new String[] { userName, me });
		helper.delete("from_=? and to_=?", new String[] { me, userName });
		helper.close();
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made through it change what
	 * fetchOfflineMessage sends.
	 */
	final List<Message> getOfflineMessageList() {
		return mOfflineMessageList;
	}
	
	/**
	 * Passes the transfer to DirectOOB.receive on the pool along with the original Smack message;
	 * a null message or target is rejected at once on the caller's thread.
	 */
	public final void downloadFile(final IMMessage message, final File target, final IMChatCallback callback) {
		if (message != null && target != null) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					DirectOOB.receive(getConnection(), message.getOrginalMessage(), target, callback);
				}
			};
			
			mThreadPool.submit(r);
		} else {
			throw new RuntimeException("message is null or target is null");
		}
	}
	
	/**
	 * Writes one history row per packet ID and only logs a repeated ID. The type comes from the
	 * oob extension or defaults to Text. From and to keep only the local part and fall back to the
	 * current user when empty. The timestamp from the time extension and the message's full XML
	 * are stored as well.
	 */
	private void insertDB(Message message) {
		HistoryHelper helper = DBUtil.getDBHelper(mContext, HistoryHelper.class);
		if (helper.exists(message.getPacketID())) {
			LogUtil.log(LogUtil.Level.e, TAG, "duplicated message", null);
		} else {
			String message_id = message.getPacketID();
			MessageType message_type;
			DirectOOB ex = (DirectOOB) message.getExtension("oob", "jabber:com.dt:oob");
			if (ex != null) {
				message_type = ex.getType();
			} else {
				message_type = MessageType.Text;
			}
			String from, to;
			
			if (TextUtils.isEmpty(message.getFrom())) {
				from = StringUtils.parseName(getUser());
			} else {
				from = StringUtils.parseName(message.getFrom());
			}
			if (TextUtils.isEmpty(message.getTo())) {
				to = StringUtils.parseName(getUser());
			} else {
				to = StringUtils.parseName(message.getTo());
			}
			TimeStamp tex = (TimeStamp) message.getExtension("time", "jabber:com.dt:time");
			Date timestamp = tex.getTimeStamp();
			helper.insert(message_id, message_type, from, to, timestamp, message.toXML().toString());
		}
	}
	
	/**
	 * History older than two months is deleted only when at least one such row exists and the
	 * table holds more than MAX_COUNT rows. With 100001 rows and old ones present the old rows go;
	 * with 100000 rows everything is kept, however old.
	 */
	private void deleteOld() {
		HistoryHelper helper = DBUtil.getDBHelper(mContext, HistoryHelper.class);
		
		// 两个月前的消息
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -2);
		// A query limited to one row serves as an existence test, with the cutoff compared as
		// epoch milliseconds.
		Cursor cursor = helper.getAllMessages("timestamp<?", 
				new String[] { String.valueOf(c.getTime().getTime()) }, 
				null, 1);
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		
		if (exists && helper.getCount() > MAX_COUNT) {
			helper.delete("timestamp<?", new String[] { String.valueOf(c.getTime().getTime()) });
		}
	}
	
	public final void clearAllMessages(String remoteUserName) {
		HistoryHelper helper = DBUtil.getDBHelper(mContext, HistoryHelper.class);
		String localUserName = StringUtils.parseName(getInstance().getUser());
		// Produces "(from_ = ? and to_ = ?) or (to_ = ? and from_ = ?);", bound as remote, local,
		// remote, local, so it matches messages from remote to local and from local to remote.
		// Unlike clearConversation, remoteUserName is used as given, so it must already match the
		// stored bare names.
		String format = String.format("(%s = ? and %s = ?) or (%s = ? and %s = ?);",
				"from_", "to_", "to_", "from_");
		helper.delete(format, new String[] { remoteUserName, localUserName, remoteUserName, localUserName });
		helper.close();
	}
	
	final XMPPConnection getConnection() {
		return this.mConnection;
	}
	
	/**
	 * 获取当前用户名
	 * @return
	 */
	public final String getUser() {
		// Full JID of the current session as Smack reports it; other methods take its local part
		// with parseName.
		return this.mConnection.getUser();
	}
	
	/**
	 * 当前是否已有用户登录
	 * @return	是否已登录
	 */
	public final boolean isUserLogged() {
		// A missing connection counts as not logged in.
		return mConnection == null ? false : mConnection.isAuthenticated();
	}
	
	public final boolean isLoggin() {
		return this.isLogging;
	}
	
	public static void setServiceName(String serviceName) {
		// Takes effect at the next createNewConnection; unlike setServerIp it does not rebuild an
		// existing instance's connection.
		SERVICE_NAME = serviceName;
	}
	
	public static void setServerIp(String ip) {
		SERVER_IP = ip;
		// When a manager exists, its connection is replaced at once by one built with the new
		// address.
		if (instance != null) instance.createNewConnection();
	}
	
	public static void setServerPort(int port) {
		// Like the service name, the port applies only to connections created afterwards.
		SERVER_PORT = port;
	}
	
	/**
	 * 获取消息广播Action
	 * @return Action
	 */
	public static String getMessageAction() {
		// Action for new-message broadcasts, e.g. "<package>_42_message" after init.
		return PREFIX_NOTIFICATION_ACTION + "_message";
	}
	
	/**
	 * 获取通知广播Action
	 * @return Action
	 */
	public static String getNoticeAction() {
		// The notice action carries ERROR codes, NOTICE codes and failed-send IDs alike.
		return PREFIX_NOTIFICATION_ACTION + "_error";
	}
	
	public static String getPresenceAction() {
		return PREFIX_NOTIFICATION_ACTION + "_presence";
	}
	
	public static String getReceiptAction() {
		return PREFIX_NOTIFICATION_ACTION + "_receipt";
	}

	final String getUsername() {
		return mUsername;
	}
	
	final String getPassword() {
		return mPassword;
	}

	/**
	 * 再次登录
	 */
	final void login() {
		// Skipped when a session is already authenticated or either stored credential is empty;
		// otherwise it starts the asynchronous login, whose callback only logs.
		if (!isUserLogged() && !TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
			login(mUsername, mPassword, new IMChatCallback() {

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int errorCode, String error) {
					Log.e(TAG, "IM login error: " + error);
				}

				@Override
				public void onSuccess() {
					LogUtil.log(LogUtil.Level.d, TAG, "IM login success.", null);
				}
			});
		}
	}
	
	/**
	 * 保存当前登录过的用户名和密码
	 */
	final void storeNameAndPwd() {
		// Credentials go to a private SharedPreferences file named after the class's simple name;
		// commit writes them synchronously.
		SharedPreferences sp = mContext.getSharedPreferences(getClass().getSimpleName(), 
				Context.MODE_PRIVATE);
		sp.edit()
				.putString("username", mUsername)
				.putString("password", mPassword)
				.commit();
	}
	
	final void restoreNameAndPwd() {
		SharedPreferences sp = mContext.getSharedPreferences(getClass().getSimpleName(), 
				Context.MODE_PRIVATE);
		// Missing keys give null, which makes login() skip.
		mUsername = sp.getString("username", null);
		mPassword = sp.getString("password", null);
	}
	
	final void clearNameAndPwd() {
		SharedPreferences sp = mContext.getSharedPreferences(getClass().getSimpleName(), 
				Context.MODE_PRIVATE);
		// Clears the whole preferences file, so both keys go together.
		sp.edit().clear().commit();
	}
	
	/**
	 * 账号从其它客户端中登录，不会自动重连。此时可以调用此方法来重新登录
	 * @param reloginKicked
	 */
	public static void setReloginKicked(boolean reloginKicked) {
		// Read by connectionClosedOnError when the server closes the stream with a conflict.
		mReloginKicked = reloginKicked;
	}

}
