/*
 * Provides the shared groundwork for one XMPP chat conversation on Android. setChat must run
 * first: it stores the chat and context, saves the participant in private shared preferences,
 * looks up the connectivity service and registers this object as a connection listener, and most
 * other methods dereference what it sets. A send passes a network check and then goes through a
 * thread pool into the subclass's sendMessageInternal. History is read from and deleted in a
 * HistoryHelper database keyed on bare user names in from_ and to_, and stored XML is parsed back
 * into Message objects. After a reconnect the chat is rebuilt from the live or saved participant,
 * and close undoes the registration and stops the pool.
 */
package com.jaltatia.mobile.im;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltatia.mobile.im.db.DBUtil;
import com.jaltatia.mobile.im.db.HistoryHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * A base {@link com.jaltatia.mobile.im.IMConversation IMConversation} class, please extend
 * this calss if you want to customize the conversation.
 */
abstract class BaseConversation implements IMConversation, ConnectionListener {
	
	/**
	 * Because the LinkedBlockingQueue is unbounded, ThreadPoolExecutor never grows past its single
	 * core thread, so sends run one at a time in submission order and the maximum of 1000 is never
	 * reached.
	 */
	private ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(1, 1000, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
		
		// Suffix for thread names, so the first thread is "IM-Conversation-Thread-0".
		private long count;
		
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "IM-Conversation-Thread-" + count++);
		}
		
	});
	
	/**
	 * mId is declared below, but as a static field it is already initialised before any instance
	 * runs this.
	 */
	private int mConversationId = generateId();
	
	/**
	 * Shared by all conversations; generateId wraps it back to 0 at Integer.MAX_VALUE.
	 */
	private static AtomicInteger mId = new AtomicInteger();
	
	/**
	 * Null until setChat, and replaced by reconnectionSuccessful.
	 */
	private Chat mChat;
	private Context mContext;
	private ConnectivityManager mConnManager;
	
	@Override
	public void setChat(Chat chat, Context context) {
		mChat = chat;
		mContext = context;
		// Saved so that reconnectionSuccessful can still find the participant when mChat is null.
		mContext.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE)
				.edit().putString("participant", chat.getParticipant()).commit();
		// getContext returns the mContext assigned just above, so this must come after it.
		mConnManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Registration that close removes again; it makes this object receive the reconnection
		// callbacks below.
		IMChatManager.getInstance().getConnection().addConnectionListener(this);
	}
	
	/**
	 * Get the JID for this conversation
	 * 
	 * @return jid id
	 */
	@Override
	public String getJID() {
		// Empty string before setChat has run.
		return mChat == null ? "" : mChat.getParticipant();
	}
	
	/**
	 * Send a message by asynchronous thread.
	 */
	@Override
	public void sendMessage(final IMMessage message, final IMChatCallback callback) {
		message.getOrginalMessage().getPacketID();
		
		// When offline and a callback exists, it reports error code 2 and sends nothing; with a
		// null callback the send is queued even when offline.
		if (!isConnectivityAvailable() && callback != null) {
			callback.onError(2, "network unavailable");
			return;
		}
		
		// Runs on the single pool thread, so the callback fires from that thread, not the
		// caller's.
		mThreadPool.submit(new Runnable() {
			public void run() {
				sendMessageInternal(message, callback);
			}
		});
	}
	
	/* check network */
	protected final boolean isConnectivityAvailable() {
		// Needs setChat first, because mConnManager is only set there.
		NetworkInfo info = mConnManager.getActiveNetworkInfo();
		if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}
	
	/**
	 * Retrieve the database and get all message from conversation.
	 * 
	 * @return {@link com.jaltatia.mobile.im.IMMessage IMMessage} instance list.
	 */
	@Override
	public List<IMMessage> getAllMessages() {
		// Both sides are reduced to bare user names (the part before '@') before they are compared
		// with from_ and to_.
		String from = StringUtils.parseName(IMChatManager.getInstance().getUser());
		String to = StringUtils.parseName(getJID());
		HistoryHelper helper = DBUtil.getDBHelper(mContext, HistoryHelper.class);
		
		// Matches messages in either direction between the two users, newest first, at most 20
		// rows.
		Cursor cursor = helper.getAllMessages(String.format("(%s = ? and %s = ?) or (%s = ? and %s = ?)", "from_", "to_",
				"from_", "to_"), new String[] {
				from, to, to, from
		}, "timestamp DESC", 20);
		List<IMMessage> messages = new ArrayList<IMMessage>();
		
		while (cursor.moveToNext()) {
			String strMessage = cursor.getString(cursor.getColumnIndex("xml"));
			// parseXML returns null for an unparsable row, and that null is still wrapped in an
			// IMMessage.
			Message msg = parseXML(strMessage);
			messages.add(new IMMessage(msg));
		}
		
		// The cursor is closed before its helper on every normal return.
		cursor.close();
		helper.close();
		
		return messages;
	}
	
	/**
	 * Load more a history message from database, until the lower <code>pktId</code>
	 * is reached.
	 */
	@Override
	public List<IMMessage> loadMoreMessageFromDB(int pktId, int limit) {
		// Selects rows with id_ at or above pktId in either direction, newest first; for example,
		// pktId 40 with limit 10 gives at most the 10 newest rows whose id_ is 40 or more.
		List<IMMessage> list = new ArrayList<IMMessage>();
		
		String from = StringUtils.parseName(IMChatManager.getInstance().getUser());
		String to = StringUtils.parseName(getJID());
		
		HistoryHelper helper = DBUtil.getDBHelper(mContext, HistoryHelper.class);
		Cursor cursor = helper.getAllMessages(String.format("%s >= ? and ((%s = ? and %s = ?) or (%s = ? and %s = ?))", "id_", "from_",
				"to_", "from_", "to_"), new String[] {
				String.valueOf(pktId), from, to, to, from
		}, "timestamp DESC", limit);
		
		while (cursor.moveToNext()) {
			String message = cursor.getString(cursor.getColumnIndex("xml"));
			Message msg = parseXML(message);
			list.add(new IMMessage(msg));
		}
		
		cursor.close();
		helper.close();
		
		return list;
	}
	
	/**
	 * Remove a specific message by {@code pktId} from database.
	 */
	@Override
	public void removeMessage(String pktId) {
		HistoryHelper helper = DBUtil.getDBHelper(mContext, HistoryHelper.class);
		String from = StringUtils.parseName(IMChatManager.getInstance().getUser());
		// The current user's name fills both slots, so the row is deleted whether that user sent
		// or received it.
		helper.delete(String.format("%s = ? and (%s = ? or %s = ?)", "packet_id", "from_", "to_"), new String[] {
				pktId, from, from
		});
		helper.close();
	}
	
	/**
	 * Remove all messages from this conversation.
	 */
	@Override
	public void clearAllMessages() {
		HistoryHelper helper = DBUtil.getDBHelper(mContext, HistoryHelper.class);
		// Dereferences mChat directly, so setChat must have run.
		String part = StringUtils.parseName(mChat.getParticipant());
		String from = StringUtils.parseName(IMChatManager.getInstance().getUser());
		// The argument order gives (from_=me, to_=peer) or (to_=me, from_=peer), which covers both
		// directions.
		helper.delete(String.format("(%s = ? and %s = ?) or (%s = ? and %s = ?);", "from_", "to_", "to_",
				"from_"), new String[] {
				from, part, from, part
		});
		helper.close();
	}
	
	/* use internal xmpp XML Parser, just for parse the message only. */
	private Message parseXML(String strMessage) {
		BufferedReader reader = null;
		Message msg = null;
		try {
			XmlPullParser parser = PacketParserUtils.newXmppParser();
			byte[] bytes = strMessage.getBytes();
			reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)));
			parser.setInput(reader);
			// Advances from the start of the document onto the message start tag, where
			// parseMessage expects to begin.
			parser.next();
			msg = PacketParserUtils.parseMessage(parser);
		} catch (Exception e) {
			// unparsable message: return null
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		return msg;
	}
	
	@Override
	public void close() {
		// Requires setChat. shutdown lets already-queued sends finish but accepts no new ones.
		mChat.close();
		IMChatManager.mConversationList.remove(this);
		IMChatManager.getInstance().getConnection().removeConnectionListener(this);
		mThreadPool.shutdown();
	}
	
	@Override
	public boolean isSendingMessage() {
		// Always false, whatever the pool is doing.
		return false;
	}
	
	/**
	 * This and the other empty ConnectionListener callbacks do nothing; only
	 * reconnectionSuccessful acts.
	 */
	@Override
	public void connected(XMPPConnection connection) {
		
	}
	
	@Override
	public void authenticated(XMPPConnection connection) {
		
	}
	
	@Override
	public void connectionClosed() {
		
	}
	
	@Override
	public void connectionClosedOnError(Exception e) {
		
	}
	
	@Override
	public void reconnectingIn(int seconds) {
		
	}
	
	@Override
	public void reconnectionSuccessful() {
		String participant = mChat != null ? mChat.getParticipant() : null;
		if (mChat != null)
			mChat.close();
		// Uses this chat's participant, else the one saved by setChat; the old chat is closed and
		// replaced by one on the current connection.
		if (participant == null)
			participant = mContext.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE).getString("participant", null);
		// Reached only when neither a live chat nor the preferences hold a participant.
		if (participant == null) {
			throw new RuntimeException("it's buggy, no participant.");
		}
		// The new chat is bound to the current connection with no message listener.
		mChat = ChatManager.getInstanceFor(IMChatManager.getInstance().getConnection()).createChat(participant, null);
	}
	
	@Override
	public void reconnectionFailed(Exception e) {
		
	}
	
	/**
	 * Send packet implementation.
	 * 
	 * @param message
	 * @param callback
	 */
	protected abstract void sendMessageInternal(IMMessage message, IMChatCallback callback);
	
	/**
	 * reconnectionSuccessful replaces this chat, so a reference kept by a subclass can go stale.
	 */
	protected Chat getChat() {
		return mChat;
	}
	
	protected Context getContext() {
		return mContext;
	}
	
	/**
	 * For example, after it returns Integer.MAX_VALUE - 1 the counter holds MAX_VALUE, so the next
	 * call resets it and returns 0.
	 */
	protected static int generateId() {
		if (mId.get() == Integer.MAX_VALUE) {
			mId.set(0);
		}
		return mId.getAndIncrement();
	}
}
