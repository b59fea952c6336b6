/*
 * Relays IM events from IMChatManager broadcasts into app broadcasts and login state. A new
 * message is fetched by id and passed with the handler to a DownloadAttachmentTask submitted to
 * MultithreadManager; the handler then rebroadcasts it as a ChatRecord and notifies unless its
 * chat is open. Presence, receipt and notice actions update CommonUtil's IM login status and send
 * the offline, closed, receipt, success or failed broadcasts.
 */
package com.rd.motherbaby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.rd.motherbaby.activity.BaseActivity;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.im.consult.ChatRecord;
import com.rd.motherbaby.im.db.QuestionListUnread;
import com.rd.motherbaby.im.task.DownloadAttachmentTask;
import com.rd.motherbaby.im.tools.MessageNotifier;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.MultithreadManager;
import com.rd.motherbaby.util.StringUtils;
import com.jaltatia.mobile.im.IMChatManager;
import com.jaltatia.mobile.im.IMMessage;

/**
 * @ClassName IMReceiver.java
 * 
 */
public class IMReceiver extends BroadcastReceiver {
	/**
	 * Public action names other components listen for; receiptAction carries the "message_id"
	 * extra.
	 */
	public static String receiptAction="com.rd.motherbaby.im.received.receipt";
	public static String offlineAction="com.rd.motherbaby.im.received.connect.offline";
	public static String closedAction="com.rd.motherbaby.im.received.connect.closed";
	/** Held only by apps signed as this one; below Android 13 the chat receivers require it of a sender. */
	public static final String broadcastPermission = "com.rd.motherbaby.permission.IM_BROADCAST";
	/**
	 * context and message are set on each onReceive and read later by the handler, so the handler
	 * sees whichever message was stored last.
	 */
	Context context;

	IMMessage message;
	/**
	 * Built without a Looper argument, so it runs on the thread that created this receiver; what
	 * value 4 is the only case handled.
	 */
	private Handler handler = new Handler() {

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				// The record is rebroadcast to chat screens before a notification is decided on.
				Intent intent = new Intent("com.rd.motherbaby.im.receiver");
				final ChatRecord imChatMsg = (ChatRecord) msg.obj;
				intent.putExtra("imChatMsg", imChatMsg);
				context.sendBroadcast(intent);

				// With no order id the chat is matched by account, otherwise by order id, and only
				// that second branch counts unread questions. A notification is skipped only when
				// the matching chat activity is on top and its id equals
				// MyApplication.currentSessionId.
				if (StringUtils.isNullOrEmpty(imChatMsg.getOrderId())) {// 商家
					if (BaseActivity.isTaskTop(context, "BussinessIMChatActivity") && imChatMsg.getAccount().equals(MyApplication.currentSessionId)) {// 是不是当前session
					} else {
						MessageNotifier.showMessageNotification(context, message);
					}
				} else {// 母婴顾问
					if (BaseActivity.isTaskTop(context, "MotherIMChatActivity") && imChatMsg.getOrderId().equals(MyApplication.currentSessionId)) {// 是不是当前session
					} else {
						MessageNotifier.showMessageNotification(context, message);
						saveUnreadQuestion(message);
					}
				}

				break;
			}
		}

	};

	protected final void saveUnreadQuestion(IMMessage message) {
		QuestionListUnread unread = new QuestionListUnread();
		// Nothing is counted when the message has no "orderid" extension; otherwise the stored
		// count for that order is opened, raised by one and closed.
		if (!StringUtils.isNullOrEmpty(message.getExtensionValue("orderid"))) {
			unread.orderId = message.getExtensionValue("orderid");
			unread.open(context);
			unread.increment();
			unread.close();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String messageId = intent.getStringExtra("message_id");
		if (IMChatManager.getMessageAction().equals(intent.getAction())) {
			message = IMChatManager.getInstance().getMessage(messageId);
			if (message != null) {
				MultithreadManager.getInstance().submit(new DownloadAttachmentTask(handler, message));
			}
		} else if (IMChatManager.getPresenceAction().equals(intent.getAction())) {
			// Only presence for the logged-in user counts, tested as its IM user name starting
			// with "from"; availability is stored, and losing it also sends offlineAction.
			boolean isAvaible = intent.getBooleanExtra("available", false);
			String from = intent.getStringExtra("from");
			if (!TextUtils.isEmpty(IMChatManager.getInstance().getUser()) && IMChatManager.getInstance().getUser().startsWith(from)) {
				CommonUtil.setIMLoginStatus(isAvaible);
				if (!isAvaible) {
					CommonUtil.setIMLoginStatus(false);
					Log.e("---------->", "已被踢了");
					context.sendBroadcast(new Intent(offlineAction));
				}
			}
		} else if (IMChatManager.getReceiptAction().equals(intent.getAction())) {
			Intent i=new Intent(receiptAction);
			i.putExtra("message_id", messageId);
			context.sendBroadcast(i);
		} else if (IMChatManager.getNoticeAction().equals(intent.getAction())) {
			// Missing extras default to -1. The two checks below are independent, so one notice
			// can send both a success or failure broadcast and an offline or closed one.
			int error = intent.getIntExtra("error", -1);
			int notice = intent.getIntExtra("notice", -1);
			if (notice == 6) {
				// 成功建立链接
				CommonUtil.setIMLoginStatus(true);
				context.sendBroadcast(new Intent("com.rd.motherbaby.im.receiver.success"));
			} else if (error == 5 || notice == 8 || error == 7) {
				// 链接失败
				CommonUtil.setIMLoginStatus(false);
				context.sendBroadcast(new Intent("com.rd.motherbaby.im.receiver.failed"));
			}
			if (error == 9) {// 被踢
				CommonUtil.setIMLoginStatus(false);
				context.sendBroadcast(new Intent(offlineAction));
			} else if (error == 10) {// 连接被关闭
				CommonUtil.setIMLoginStatus(false);
				context.sendBroadcast(new Intent(closedAction));
			}
		}
	}
}
