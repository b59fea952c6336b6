/*
 * Builds system notifications for incoming IM messages. It also holds shared helpers: date
 * formatters, a random session ID generated once at class load, and a few static fields.
 * showMessageNotification reads the conversation details from the message extensions and picks the
 * chat screen by whether an order ID is present. It then posts an auto-cancelling notification
 * with the default sound that opens that screen.
 */
package com.rd.motherbaby.im.tools;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.rd.motherbaby.R;
import com.rd.motherbaby.im.BussinessIMChatActivity;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.util.StringUtils;
import com.jaltatia.mobile.im.IMMessage;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * message notify and so on.
 */
public final class MessageNotifier {
    public static Dialog dialog = null;

    static MediaPlayer player = null;


    /**
     * formatter used to create date time in message.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * formatter used to create compact date time strings.
     */
    public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    /**
     * random session ID.
     */
    public static final String sessionId = generateSessionId();
    final static long startTime = System.currentTimeMillis();

    public static int counter = 1;

    /**
     * 显示消息提示.
     */
    @SuppressWarnings("deprecation")
    public static void showMessageNotification(Context context, IMMessage packet) {
        // Extension values may be absent; a missing account falls back to the sender address.
        String orderId = packet.getExtensionValue("orderid");
        String nickName = packet.getExtensionValue("nickName");
        String picUrl = packet.getExtensionValue("picUrl");
        String userId = packet.getExtensionValue("account");
        if (userId == null) {
            userId = packet.getFrom();
        }
        ConversationInfo conversationInfo = new ConversationInfo(orderId, userId, nickName, picUrl);
        int notifyId = 0;
        // orderId becomes the ID when it parses as an integer, so "1024" gives 1024. Otherwise,
        // including when orderId is null, the hash of the user ID is used.
        try {
            notifyId = Integer.parseInt(orderId);
        } catch (NumberFormatException e) {
            notifyId = userId.hashCode();
            e.printStackTrace();
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon, context.getString(R.string.notification_new_message_receive), System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = -1;
        Intent intent;
        // A message without an order ID opens BussinessIMChatActivity, and one with an order ID
        // opens MotherIMChatActivity.
        if (StringUtils.isNullOrEmpty(orderId)) {
            intent = new Intent(context, BussinessIMChatActivity.class);
        } else {
            intent = new Intent(context, MotherIMChatActivity.class);
        }
        intent.putExtra("conversationInfo", conversationInfo);
        intent.putExtra("isNotifer", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same notifyId serves as both the request code and the notification ID, so a later
        // message for the same conversation replaces the earlier notification. FLAG_CANCEL_CURRENT
        // replaces the old PendingIntent, so its extras are always those of the latest message.
        PendingIntent pi = PendingIntent.getActivity(context, (int) notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        String body = packet.getBody();
        // A null body shows a fixed placeholder instead of message text.
        CharSequence charSequence = body != null ? body : "【语音图片消息】";

        notification.setLatestEventInfo(context, nickName, charSequence, pi);
        nm.notify((int) notifyId, notification);
    }


    /**
     * format the date to the String.
     */
    public static String formatNow() {
        // A new formatter is created on each call; the output is month and day with Chinese unit
        // characters, followed by hours and minutes.
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.US).format(new Date());
    }

    /**
     * generate session ID, 49 random lowercase hex digits.
     */
    private static String generateSessionId() {
        // Each of the 49 bytes becomes an ASCII hex digit. Values 0 to 9 plus 48 give '0' to '9',
        // and values 10 to 15 plus 87 give 'a' to 'f'; for example, 12 becomes 99, which is 'c'.
        byte[] sessionId = new byte[49];
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < 49; i++) {
            int mod = r.nextInt(16);
            if (mod < 10) {
                mod += 48;
            } else {
                mod += 87;
            }
            sessionId[i] = (byte) mod;
        }
        return new String(sessionId);
    }
}
