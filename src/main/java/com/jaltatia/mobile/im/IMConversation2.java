/*
 * Sends messages over the chat and tracks each one until a ReceiptIQ with the same id arrives,
 * resending on timeout and queueing sends made while logged out. sendMessageInternal records a
 * MessageObject in mSentMsgMap, uploads media if needed, sends, and hands the message to
 * waitTheMessage, whose pool task resends it or reports failure if no receipt removed it first.
 * When not logged in or disconnected, messages go to mRetryMsgList and tryLogin logs in again;
 * reconnectionSuccessful then drains that list through sendMessage. setChat must run first, since
 * it creates the Handler and registers the receipt listener.
 */
package com.jaltatia.mobile.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.jaltatia.beans.UploadFileBean;
import com.jaltatia.mobile.im.util.LogUtil;
import com.jaltatia.mobile.im.util.LogUtil.Level;
import com.jaltatia.transfer.FileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;

final class IMConversation2 extends BaseConversation implements
		PacketListener {
	
	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final String APP_SECRET = "YOUR_APP_SECRET";
	static final String TAG = IMConversation2.class.getSimpleName();

	/**
	 * Messages sent and still awaiting a receipt, by packet id; whichever of processPacket and the
	 * timeout task removes an entry first decides whether the message succeeds or is retried.
	 */
	Map<String, MessageObject> mSentMsgMap = new ConcurrentHashMap<String, MessageObject>();
	/** The resends so far of a message id, which the timeout task hands on to the resend. */
	private final Map<String, Integer> mRetryCounts = new ConcurrentHashMap<String, Integer>();
	/**
	 * With an unbounded queue the pool never grows past its 10 core threads, so extra timeout
	 * tasks wait in the queue; after shutdown, CallerRunsPolicy discards newly submitted tasks.
	 */
	private ThreadPoolExecutor mTimeoutPool = new ThreadPoolExecutor(10, 1000, 0L, TimeUnit.SECONDS, 
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
		private long count;
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "IM-Timeout-Thread-" + count++);
			return thread;
		}
	}, new ThreadPoolExecutor.CallerRunsPolicy());
	/** 由于网络原因造成发送失败的消息队列*/
	private List<MessageObject> mRetryMsgList = new CopyOnWriteArrayList<MessageObject>();
	Handler mHandler;
	/**
	 * Set while a re-login loop runs, so that concurrent failures start only one tryLogin.
	 */
	volatile boolean isTryLogin;
	
	@Override
	public final void setChat(Chat chat, Context context) {
		super.setChat(chat, context);
		mHandler = new Handler(context.getMainLooper());
		IMChatManager.getInstance().getConnection()
				.addPacketListener(this, new PacketTypeFilter(ReceiptIQ.class));
	}

	@Override
	protected final void sendMessageInternal(final IMMessage message,
			IMChatCallback callback) {
		MessageObject msgObj = null;
		try {
			msgObj = new MessageObject();
			msgObj.callback = callback;
			msgObj.message = message;
			msgObj.sentTime = System.currentTimeMillis();
			// Each call builds a new MessageObject, so a resend gets its attempt count from
			// mRetryCounts; a first send finds nothing there and starts at 0.
			Integer retries = mRetryCounts.remove(message.getId());
			msgObj.retryCount = retries == null ? 0 : retries;
			// The entry goes in before sending so that a receipt arriving at once still finds it.
			mSentMsgMap.put(message.getId(), msgObj);
			if (IMChatManager.getInstance().isUserLogged()) {
				if (message.getType() == null) {
					getChat().sendMessage(message.getOrginalMessage());
				} else {
					switch (message.getType()) {
					case Text:
						getChat().sendMessage(message.getOrginalMessage());
						break;
					case Image:
					case Audio:
						DirectOOB oob = message.getOOB();
						Uri uri = Uri.parse(oob.getUrl());
						String scheme = uri.getScheme();
						if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
							// Already uploaded on an earlier attempt.
							getChat().sendMessage(message.getOrginalMessage());
							break;
						}
						File file = new File(uri.getPath());
						UploadFileBean uploadfile = new UploadFileBean(APP_KEY, APP_SECRET);
						uploadfile.setFile(file);

						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
						oob.setWidth(opts.outWidth);
						oob.setHeight(opts.outHeight);

						uploadfile.setPath("android");
						String file_ex = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
						FileUploader uploader = new FileUploader();
						Map<String, Object> uploadMap = uploader.uploadFile(uploadfile, file_ex);
						boolean isAudio = message.getType() == MessageType.Audio;
						if ((Integer)uploadMap.get("status") == 200) {
							oob.setUrl(String.valueOf(uploadMap.get("url")));
							getChat().sendMessage(message.getOrginalMessage());
						} else {
							if (callback != null) {
								callback.onError(-1, "upload failed");
							}
							return;
						}
						break;
					default:
						break;
					}
				}
				waitTheMessage(message);
			} else {
				// When not logged in, the message waits in mRetryMsgList for
				// reconnectionSuccessful, and no timeout is started for it.
				mRetryMsgList.add(msgObj);
				mSentMsgMap.remove(message.getId());
				tryLogin();
			}
		} catch (NotConnectedException e) {
			LogUtil.log(Level.e, TAG, "send message failed, retry later", e);
			/* 保存消息用于稍后再次发送 */
			mRetryMsgList.add(msgObj);
			mRetryMsgList.remove(message.getId());
			tryLogin();
		}
	}

	private void waitTheMessage(final IMMessage message) {
		// 开启线程判断等待消息超时与否
		mTimeoutPool.submit(new Runnable() {
			public void run() {
				try {
					// The first 12 seconds are the receipt window; afterwards, while the network
					// is up but the user is not logged in, the check waits in 3-second steps so a
					// pending re-login is not counted as a timeout.
					Thread.sleep(12 * 1000);
				} catch (InterruptedException e) {
				}
				while (isConnectivityAvailable()) {
					 if(IMChatManager.getInstance().isUserLogged()){
						 break;
					 }
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Removing the entry here means a late receipt finds nothing and calls no
				// callback.
				MessageObject msgObj = mSentMsgMap.remove(message.getId());
				if (msgObj != null) {
					// retryCount 0 and 1 lead to a resend with 1 and 2, so the timeout path
					// resends at most twice; on the third timeout, at count 2, the failure
					// broadcast and error code 4 follow.
					if (msgObj.retryCount < 2) {
						mRetryCounts.put(message.getId(), msgObj.retryCount + 1);
						sendMessage(msgObj.message, msgObj.callback);
					} else {
						final Intent intent = new Intent(IMChatManager.getNoticeAction());
						intent.putExtra("sent_failed_id", msgObj.message.getId());
						mHandler.post(new Runnable() {
							public void run() {
								getContext().sendBroadcast(intent);
								Log.d(TAG, "found timeout message. id: " + intent.getStringExtra("sent_failed_id"));
							}
						});
						callbackError(msgObj, 4, "message timeout.");
					}
				}
			}
		});
	}
	
	private void tryLogin() {
		synchronized (this) {
			if (isTryLogin) {
				return;
			}
			isTryLogin = true;
		}
		// With one permit, each pass but the first blocks on acquire until the previous login's
		// callback releases it, so the three attempts run one after another.
		final Semaphore semaphore = new Semaphore(1);
		for (int i = 0; i < 3; i++) {
			try {
				semaphore.acquire();
			} catch (InterruptedException e1) {
				Log.e(TAG, "semaphore acquire failed.", e1);
				continue;
			}
			// 重连后登录和重传消息
			if (IMChatManager.getInstance().isUserLogged()) {
				break;
			}
			// The old session is logged out and its resources released before a 2-second wait and
			// a new login with the stored or restored credentials.
			IMChatManager.getInstance().logout(null);
			IMChatManager.getInstance().forceReleaseResource();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			IMChatManager manager = IMChatManager.getInstance();
			if (TextUtils.isEmpty(manager.getUsername())) {
				manager.restoreNameAndPwd();
			}
			manager.login(manager.getUsername(), manager.getPassword(),
					new IMChatCallback() {
						@Override
						public void onSuccess() {
							Log.i(TAG, "conversation is succeeded re-login");
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
							// Queued messages are resent inside the login callback, before the
							// semaphore is released for a next attempt.
							reconnectionSuccessful();
							isTryLogin = false;
							semaphore.release();
						}

						@Override
						public void onProgress(int code, String message) {
						}

						@Override
						public void onError(int code, String errMsg) {
							Log.e(TAG, "conversation is failed to re-login. code: " + code + " message: " + errMsg);
							isTryLogin = false;
							semaphore.release();
						}
					});
		}
	}
	
	@Override
	public final void close() {
		super.close();
		IMChatManager.getInstance().getConnection().removePacketListener(this);
		// Clearing the map makes timeout tasks that are still running find no entry, so they
		// neither resend nor call back.
		mSentMsgMap.clear();
		mTimeoutPool.shutdown();
	}

	@Override
	public final void reconnectionSuccessful() {
		super.reconnectionSuccessful();
		IMChatManager.getInstance().getConnection()
				.addPacketListener(this, new PacketTypeFilter(ReceiptIQ.class));

		Log.d(TAG, "retry to send message.");
		// The CopyOnWriteArrayList iterator walks a snapshot, so removing each entry while
		// iterating is allowed, and messages queued during the loop wait for a later reconnection.
		Iterator<MessageObject> iterator = mRetryMsgList.iterator();
		while (iterator.hasNext()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			MessageObject msg = iterator.next();
			mRetryMsgList.remove(msg);
			sendMessage(msg.message, msg.callback);
		}
		Log.d(TAG, "retry to send message finised.");
	}

	@Override
	public final void processPacket(Packet packet) throws NotConnectedException {
		if (packet instanceof ReceiptIQ) {
			ReceiptIQ receiptPacket = (ReceiptIQ) packet;
			// The receipt's id is the sent message's packet id; a receipt for an unknown or
			// already timed-out id gives null, which callbackSuccess ignores.
			MessageObject msgObj = mSentMsgMap.remove(receiptPacket.getId());
			callbackSuccess(msgObj);
		}
	}

	private void callbackSuccess(MessageObject msgObj) {
		if (msgObj != null) {
			if (msgObj.callback != null) {
				msgObj.callback.onSuccess();
			}
		}
	}

	final void callbackError(MessageObject msgObj, int errCode, String errMsg) {
		if (msgObj != null) {
			if (msgObj.callback != null) {
				msgObj.callback.onError(errCode, errMsg);
			}
		}
	}

	@Override
	public final boolean isSendingMessage() {
		// Timeout tasks that have not yet completed count as sending, until close.
		if (!mTimeoutPool.isShutdown()
				&& mTimeoutPool.getTaskCount() - mTimeoutPool.getCompletedTaskCount() > 0) {
			return true;
		} else {
			return false;
		}
	}

}
