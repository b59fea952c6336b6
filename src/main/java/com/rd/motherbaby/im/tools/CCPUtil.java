/*
 * Shared helpers for the IM screens: formatting call durations and timestamps, building message
 * sequence strings, posting new-message notifications, playing asset sounds and showing a
 * reconnect dialog. Static fields hold state shared across calls. The counter K advances with each
 * sequence string, and later calls replace the single MediaPlayer and the single reconnect dialog.
 */
package com.rd.motherbaby.im.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.WindowManager;

import com.rd.motherbaby.R;
import com.rd.motherbaby.im.BussinessIMChatActivity;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.model.ConversationInfo;
import com.rd.motherbaby.util.StringUtils;
import com.jaltatia.mobile.im.IMMessage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class CCPUtil {

	public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	public static final SimpleDateFormat sequenceFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
	/**
	 * Built once at class load by nextHexString, so every sequence string from getSequenceFormat
	 * carries the same 49 characters.
	 */
	public static final String HOLDPLACE = nextHexString(49);
	static final long seed = System.currentTimeMillis();
	/**
	 * Counter appended to each sequence string; it advances by one per call.
	 */
	public static int K = 1;

	public static boolean isExistExternalStore() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Formats seconds as mm:ss, or as hh:mm:ss once an hour is reached: 45 gives 00:45, 75 gives
	 * 01:15 and 3725 gives 01:02:05.
	 */
	public static String getCallDurationShow(long time) {
		String show;

		if (time / 60 == 0) {
			show = "00:" + (time < 10 ? "0" + time : time + "");
		} else {
			String hour = "00";
			String min;
			// Minutes from 10 to 59 need no padding and take the last branch; above 59, the
			// minutes wrap modulo 60 under the hour.
			if (time / 60 < 10) {
				min = "0" + (time / 60);
			} else if (time / 60 > 59) {
				if (time / 3600 < 10) {
					hour = "0" + (time / 3600);
				} else {
					hour = (time / 3600) + "";
				}

				if (((time / 60) % 60) < 10) {
					min = "0" + ((time / 60) % 60);
				} else {
					min = ((time / 60) % 60) + "";
				}

			} else {
				min = (time / 60) + "";
			}

			String sec;
			if (time % 60 < 10) {
				sec = "0" + (time % 60);
			} else {
				sec = (time % 60) + "";
			}

			if (hour.equals("00")) {

				show = min + ":" + sec;
			} else {
				show = hour + ":" + min + ":" + sec;
			}

		}

		return show;
	}

	public static void showNewTextMessageNoti(Context context, IMMessage msg) {

		String orderId = msg.getExtensionValue("orderid");
		String nickName = msg.getExtensionValue("nickName");
		String picUrl = msg.getExtensionValue("picUrl");
		String account = msg.getExtensionValue("account");
		if(account==null){
			account = msg.getFrom();
		}
		ConversationInfo info = new ConversationInfo(orderId, account, nickName, picUrl);

		// The numeric order id is both the notification id and the PendingIntent request code, so
		// a newer message from the same order replaces the earlier notification. A non-numeric or
		// missing id falls back to the app_name resource id.
		int notifyId;
		try {
			notifyId = Integer.parseInt(orderId);
		} catch (NumberFormatException e) {
			notifyId = R.string.app_name;
			e.printStackTrace();
		}
		
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.icon, context.getString(R.string.notification_new_message_receive), System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_SOUND;
		n.audioStreamType = -1;

		// An empty or missing order id opens the business chat screen and any other id opens the
		// mother chat screen; both get the conversation info.
		Intent intent = new Intent(context, StringUtils.isNullOrEmpty(orderId) ? BussinessIMChatActivity.class : MotherIMChatActivity.class);
		intent.putExtra("conversationInfo", info);
		intent.putExtra("isNotifer", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		n.setLatestEventInfo(context, nickName, msg.getBody() != null ? msg.getBody() : "【语音图片消息】", contentIntent);


		nm.notify(notifyId, n);

	}

	static MediaPlayer mediaPlayer = null;

	/**
	 * Plays an asset file through one shared MediaPlayer. A sound that is already playing is
	 * stopped and the player is reset to idle, which setDataSource requires, before the new file
	 * is prepared and started. A missing asset throws IOException before the player is touched.
	 */
	public static void playNotifycationMusic(Context context, String voicePath) throws IOException {
		AssetManager am = context.getAssets();
		AssetFileDescriptor fileDescriptor = am.openFd(voicePath);
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.reset();

		mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	/**
	 * 移除指定字符串
	 * 
	 * @param strings 原列表
	 * @param target 要移除的字符串
	 * @return 不含target的新列表，参数为空时返回null
	 */
	public static ArrayList<String> removeString(List<String> strings, String target) {
		ArrayList<String> newArr = null;
		if (strings == null || target == null)
			return newArr;
		newArr = new ArrayList<String>();
		for (String item : strings) {
			// Every item equal to target is dropped, and null items are kept.
			if (!target.equals(item)) {
				newArr.add(item);
			}
		}
		return newArr;

	}

	public static String getDateCreate() {
		SimpleDateFormat dateformat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.US);
		return dateformat.format(new Date());
	}

	public static String getSequenceFormat(long t) {
		Date d = new Date(t);
		String date = sequenceFormat.format(d);
		// Joins the date, the counter, HOLDPLACE and the raw millis: with K at 1 the result reads
		// date$1%HOLDPLACE@t and K becomes 2.
		return date + "$" + K++ + "%" + HOLDPLACE + "@" + t;
	}

	public static String nextHexString(int len) {
		byte[] buff = new byte[len];
		for (int i = 0; i < len; i++) {
			int n = nextInt(16);
			// Maps 0-9 to ASCII digits and 10-15 to lowercase a-f; for example, 11 becomes 98, the
			// letter b.
			buff[i] = (byte) (n < 10 ? n + 48 : n + 87);
		}
		return new String(buff);
	}

	public static int nextInt(int n) {
		// Each call makes a new Random from the class seed and takes its first int, made
		// non-negative, modulo n.
		Random rand = new Random(seed);
		return Math.abs(rand.nextInt()) % n;

	}

	public static interface ChoiceResult {
		/**
		 * isCancel is false for the reconnect button and true for the exit button.
		 */
		void getChoiceResult(boolean isCancel);
	}

	public static Dialog dialog = null;

	public static void registerDialog(Activity activity, final ChoiceResult choiceResult) {

		String title= "提示";
		String msg="抱歉，通讯连接错误，可能是网络异常\n您可以尝试重新连接或先退出咨询稍候再试";
		String confirm="重新连接";
		String cancel="退出咨询";

		try {
			// Any earlier dialog is dismissed first, so only the latest one stays in the static
			// field; dismiss errors are printed and ignored.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);// "提示"
		builder.setMessage(msg);// "抱歉，通讯连接错误，可能是网络异常\n您可以尝试重新连接或先退出咨询稍候再试"
		builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {// 重新连接
				choiceResult.getChoiceResult(false);
				if (dialog != null)
					dialog.dismiss();
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {// 退出咨询
				choiceResult.getChoiceResult(true);
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog = builder.create();
		// Neither the back key nor outside taps close it, so the user must pick one of the two
		// buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);// 点击屏幕是否取消dialog
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
}
