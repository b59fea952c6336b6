/*
 * Turns a push message into a system notification whose tap opens the screen picked by the
 * message's redirect type. notify() parses the JSON payload into a NotificationInfo with fastjson,
 * copies IMname onto it and passes it to notifySystem(). notifySystem() stores the redirect type
 * and parameter in fields, broadcasts a push-count update, then runs the branch for that type.
 * Most branches post with sendNo as both the notification id and the PendingIntent request code.
 * The remembrance, personal, score and reward types go through isSkipLogin(), which reads the
 * redirectType field, so it must run after notifySystem() has set that field.
 */
package com.rd.push;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.app.TaskStackBuilder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.AboutUsActivity;
import com.rd.motherbaby.activity.BaseActivity;
import com.rd.motherbaby.activity.DoctorDetailsActivity;
import com.rd.motherbaby.activity.InforDetailActivity;
import com.rd.motherbaby.activity.JifenActFra;
import com.rd.motherbaby.activity.JiyijiActivity;
import com.rd.motherbaby.activity.LoadingActivity;
import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.activity.MessageCenterActivity;
import com.rd.motherbaby.activity.MusicInfoActivity;
import com.rd.motherbaby.activity.NewDoctorListActivity;
import com.rd.motherbaby.activity.PersonalActivity;
import com.rd.motherbaby.activity.RewardDetailPendingPayActivity;
import com.rd.motherbaby.entity.RewardHelpList.RewardHelp;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.LOG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Context and its NotificationManager; each push overwrites the per-message fields
 * below, so one instance handles one message at a time.
 */
public class Notifier {

	private Context context;
	/**
	 * Redirect code of the current push; isSkipLogin() compares it to TYPE_HELP_ACCEPTED, so it
	 * must be set first.
	 */
	private String redirectType;
	private String redirectParam;
	private NotificationManager notificationManager;
	/**
	 * Starts at 0 and is set by notify(); if parsing fails it keeps the value from the previous
	 * push.
	 */
	private int sendNo;
	/** 关于 */
	private final String TYPE_ABOUT = "A";
	/** 新闻 */
	private final String TYPE_NEWS = "N";
	/** 育儿百科 */
	private final String TYPE_ENCYCLOPEDIA = "K";
	/** 本地提醒 */
	private final String TYPE_LOCAL = "KL";
	/** 医生详情 */
	private final String TYPE_DOCTOR = "D";
	/** 链接或消息中心 */
	private final String TYPE_OTHER = "O";
	/** 离线聊天 */
	private final String TYPE_OFFLINE = "R";
	/** 显示首页 */
	private final String TYPE_INDEX = "H";
	/** 音乐 */
	private final String TYPE_MUSIC = "M";
	/** 医生列表 */
	private final String TYPE_DOCTORLIST = "L";
	/** 妈宝记忆 */
	private final String TYPE_REMEMBER = "J";
	/** 个人中心 */
	private final String TYPE_PERSONAL = "G";
	/** 积分 */
	private final String TYPE_SCORE = "F";
	/** 悬赏 */
	private final String TYPE_HELP_ACCEPTED = "DA";
	public static final String ORDER_ID = "V?i7#yP5ak*T3Q@h:";
	private final String CLOSE_TAG="uO#v8@wCd%fXz*b9";

	public Dialog dialog, offlineDialog;
	/**
	 * The intent most recently built by notifySystem(); the isSkipLogin() types do not update it,
	 * so it keeps the earlier intent.
	 */
	Intent intentPushDialog;

	public Notifier(Context context) {
		this.context = context;
		// Fetched once here and reused for every notify() call on this instance.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 在通知栏显示通知
	 */
	public void notifySystem(NotificationInfo info) {
		// Stored in fields so the branches below, and isSkipLogin(), read the same values.
		redirectType = info.getRedirectType();
		redirectParam = info.getRedirectParam();
		// The alert text becomes the ticker and body text in every branch.
		String pushContent = info.getAps().getAlert();
		info.getUnReadCount();
		// 通知更新推送数
		Intent intent = new Intent("update push count");
		// Sent on every call before any branch runs, including when the O branch returns early or
		// the type matches no branch.
		context.sendBroadcast(intent);

		int icon = R.drawable.icon;
		// Only the legacy branches use this object; the TaskStackBuilder branches and
		// isSkipLogin() build their own notification.
		Notification n = new Notification();
		n.icon = icon;
		n.defaults = Notification.DEFAULT_LIGHTS;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.when = System.currentTimeMillis();
		Intent mIntent;
		PendingIntent pIntent;
		// A type that matches no branch posts nothing; a null or empty type falls through to the
		// home branch near the end.
		if (TYPE_NEWS.equals(redirectType)) {
			// 新闻
			mIntent = new Intent();
			mIntent.setClass(context, InforDetailActivity.class);
			mIntent.putExtra("haveread", true);
			mIntent.putExtra("newsId", redirectParam);
			mIntent.putExtra("isNotifier", true);
			intentPushDialog = mIntent;
			// FLAG_UPDATE_CURRENT with request code sendNo means a second push with the same
			// sendNo, e.g. 5, replaces the first notification's extras. Tapping it then opens the
			// newer newsId.
			pIntent = PendingIntent.getActivity(context, sendNo, mIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.tickerText = pushContent;
			n.setLatestEventInfo(context,
					context.getResources().getString(R.string.app_name),
					pushContent, pIntent);
			notificationManager.notify(sendNo, n);
		} else if (TYPE_DOCTOR.equals(redirectType)) {
			// 医生
			mIntent = new Intent();
			mIntent.setClass(context, DoctorDetailsActivity.class);
			mIntent.putExtra("docUserId", redirectParam);
			mIntent.putExtra("isNotifier", true);
			mIntent.putExtra("haveread", true);
			intentPushDialog = mIntent;
			pIntent = PendingIntent.getActivity(context, sendNo, mIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.tickerText = pushContent;
			n.setLatestEventInfo(context, context.getString(R.string.app_name),
					pushContent, pIntent);
			notificationManager.notify(sendNo, n);
		} else if (TYPE_ENCYCLOPEDIA.equals(redirectType)) {
			// 育儿百科
			mIntent = new Intent();
			mIntent.setClass(context, InforDetailActivity.class);
			mIntent.putExtra("newsId", redirectParam);
			mIntent.putExtra("isNotifier", true);
			mIntent.putExtra("haveread", true);
			intentPushDialog = mIntent;
			pIntent = PendingIntent.getActivity(context, sendNo, mIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.tickerText = pushContent;
			n.setLatestEventInfo(context, context.getString(R.string.app_name),
					pushContent, pIntent);
			notificationManager.notify(sendNo, n);
		}  else if (TYPE_LOCAL.equals(redirectType)) {
			// 本地提醒
			mIntent = new Intent();
			mIntent.setClass(context, InforDetailActivity.class);
			mIntent.putExtra("newsId", redirectParam);
			mIntent.putExtra("isNotifier", true);
			mIntent.putExtra("haveread", true);
			mIntent.putExtra("KL", true);
			// Only this branch passes the day count to InforDetailActivity.
			mIntent.putExtra("days", info.getDays());
			intentPushDialog = mIntent;
			pIntent = PendingIntent.getActivity(context, sendNo, mIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Set directly because this branch uses a custom contentView instead of
			// setLatestEventInfo().
			n.contentIntent = pIntent;
			// 改变notification文本
			RemoteViews view = new RemoteViews(context.getPackageName(),
					R.layout.notification);
			view.setTextViewText(R.id.tv_info, pushContent);
			n.contentView = view;

			// 按钮点击时发送广播
			Intent buttonIntent = new Intent(
					"com.rd.motherbaby.LOCALNOTIFICATIONKNOW");
			buttonIntent.putExtra("newsId", redirectParam);
			// Sent as a String, e.g. sendNo 7 becomes "7", so the receiver gets text rather than
			// an int.
			buttonIntent.putExtra("notificationId", sendNo + "");
			buttonIntent.putExtra("days", info.getDays() + "");

			// The request code is sendNo, so each local-reminder button keeps its own
			// PendingIntent with its own newsId, notificationId and days.
			PendingIntent openPendingIntent = PendingIntent.getBroadcast(
					context, sendNo, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Only the bt_ok button fires the broadcast; tapping elsewhere on the layout uses
			// contentIntent.
			view.setOnClickPendingIntent(R.id.bt_ok, openPendingIntent);

			notificationManager.notify(sendNo, n);
		} else if (TYPE_OFFLINE.equals(redirectType)) {
			// 离线聊天
			try {
				// The conversation id becomes the notification id, e.g. "1024" gives 1024, so new
				// messages from one conversation replace its earlier notification. A non-numeric
				// id keeps the previous sendNo.
				sendNo = Integer.parseInt(redirectParam);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			info.getImType();
			String redirectId = info.getRedirectParam();
			String imname= info.getIMname();
			String name = info.getName();
			String photoPath = info.getPicUrl();
			ConversationInfo cInfo = new ConversationInfo(redirectId, imname, name, photoPath);
			Intent notifierIntent = new Intent();
			// Chat opens only when both user id and token are non-empty; otherwise LoginActivity
			// gets the chat class in "skipActivity".
			if (!TextUtils.isEmpty(CommonUtil.getUserId(context))
					&& !TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
				notifierIntent.setClass(context, MotherIMChatActivity.class);
			}else {
				notifierIntent.setClass(context, LoginActivity.class);
				notifierIntent.putExtra("skipActivity", MotherIMChatActivity.class);
				notifierIntent.putExtra("isNotifier", true);
			}
			// The chat, also when the login hands this on, needs the conversation.
			notifierIntent.putExtra("conversationInfo", cInfo);
			// The chat reads "isNotifer"; LoginActivity reads "isNotifier" (set above).
			notifierIntent.putExtra("isNotifer", true);
			intentPushDialog = notifierIntent;
			// 需要设置的TaskStackBuilder
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context)
					.addNextIntentWithParentStack(notifierIntent);

			PendingIntent resultPendingIntent = stackBuilder
					.getPendingIntent(sendNo,
							PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context).setContentIntent(resultPendingIntent)
					.setContentTitle(context.getString(R.string.app_title))
					.setContentText(pushContent)
					.setSmallIcon(R.drawable.icon).setDefaults(-1)
					.setAutoCancel(true);

			Notification resultN = mBuilder.getNotification();
			notificationManager.notify(sendNo, resultN);
		} else if (TYPE_OTHER.equals(redirectType)) {

			// An empty parameter or the literal text "null" posts nothing, though the count
			// broadcast has already gone out.
			if(TextUtils.isEmpty(redirectParam)||(redirectParam.equals("null"))) return;
			Intent notifierIntent;
            // addLinks returns true if any web address is found anywhere in the text. The whole
            // parameter is then parsed as the Uri to view; otherwise the message center opens.
            if(Linkify.addLinks(new SpannableString(redirectParam), Linkify.WEB_URLS))
            {
            	 notifierIntent = new Intent(Intent.ACTION_VIEW,
			            Uri.parse(redirectParam));
        		
            }else {
            	 notifierIntent = new Intent(context,MessageCenterActivity.class);

			}          
	           
			intentPushDialog = notifierIntent;
			pIntent = PendingIntent.getActivity(context, sendNo, notifierIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.tickerText = pushContent;
			n.setLatestEventInfo(context, context.getString(R.string.app_title), pushContent, pIntent);
			notificationManager.notify(sendNo, n);
		} else if (TYPE_ABOUT.equals(redirectType)) {

			Intent notifierIntent = new Intent(context, AboutUsActivity.class);
			intentPushDialog = notifierIntent;
			pIntent = PendingIntent.getActivity(context, sendNo, notifierIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.tickerText = pushContent;
			n.setLatestEventInfo(context, context.getString(R.string.app_title),
					pushContent, pIntent);
			notificationManager.notify(sendNo, n);
		} else if (TYPE_MUSIC.equals(redirectType)) {
			// 音乐
			mIntent = new Intent();
			mIntent.setClass(context, MusicInfoActivity.class);
			// inputType 4 and isPush tell MusicInfoActivity the screen was opened from a push.
			mIntent.putExtra("inputType", 4);
			mIntent.putExtra("haveread", true);
			mIntent.putExtra("newsId", redirectParam);
			mIntent.putExtra("isNotifier", true);
			mIntent.putExtra("haveread", true);
			mIntent.putExtra("isPush", true);
			intentPushDialog = mIntent;
			pIntent = PendingIntent.getActivity(context, sendNo, mIntent,
					PendingIntent.FLAG_ONE_SHOT);
			Log.v("hello", "aaaaaaaaaaaaaaaa:::" + redirectParam);
			n.tickerText = pushContent;
			// This branch passes an empty title, unlike the others, which use an app string.
			n.setLatestEventInfo(context, "", pushContent, pIntent);
			notificationManager.notify(sendNo, n);
		} else if (TYPE_INDEX.equals(redirectType)
				|| TextUtils.isEmpty(redirectType)) {
			// 服务器没填值 或者 首页
			Intent notifierIntent;
			// If BaseActivity.isTaskBase reports false for "MainActivity", LoadingActivity starts
			// the app. Otherwise the intent has no target set.
			if (!BaseActivity.isTaskBase(context, "MainActivity")) {
				notifierIntent = new Intent(context, LoadingActivity.class);
			} else {
				notifierIntent = new Intent();
			}
			intentPushDialog = notifierIntent;
			pIntent = PendingIntent.getActivity(context, sendNo, notifierIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.tickerText = pushContent;
			n.setLatestEventInfo(context, context.getString(R.string.app_title),
					pushContent, pIntent);
			notificationManager.notify(sendNo, n);
		} else if(TYPE_DOCTORLIST.equals(redirectType)){
			// 医生列表
			Intent notifierIntent = new Intent();
			notifierIntent.setClass(context, NewDoctorListActivity.class);
			notifierIntent.putExtra("isNotifier", true);
			notifierIntent.putExtra("haveread", true);
			intentPushDialog = notifierIntent;
			// 需要设置的TaskStackBuilder
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context)
					.addNextIntentWithParentStack(notifierIntent);

			// Same request code and update rule as the other branches, so a repeat sendNo
			// refreshes this PendingIntent.
			PendingIntent resultPendingIntent = stackBuilder
					.getPendingIntent(sendNo,
							PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context).setContentIntent(resultPendingIntent)
					.setContentTitle(context.getString(R.string.app_title))
					.setContentText(pushContent)
					.setSmallIcon(R.drawable.icon).setDefaults(-1)
					.setAutoCancel(true);

			Notification resultN = mBuilder.getNotification();
			notificationManager.notify(sendNo, resultN);
		}else if(TYPE_REMEMBER.equals(redirectType)){
			// 记忆
			isSkipLogin(info,JiyijiActivity.class);
		}else if(TYPE_PERSONAL.equals(redirectType)){
			// 个人中心
			isSkipLogin(info,PersonalActivity.class);
		}else if(TYPE_SCORE.equals(redirectType)){
			// 积分
			isSkipLogin(info,JifenActFra.class);
		}else if(TYPE_HELP_ACCEPTED.equals(redirectType)){
			// 悬赏
			isSkipLogin(info,RewardDetailPendingPayActivity.class);
		}
	}

	public void notify(String notificationId, String notificationAppkey,
			String notificationMsgType, String notificationMsgContent,
			String notificationSendno) throws JSONException {
		LOG.LOG(3, getClass().getName(), "notify()...");
		LOG.LOG(3, getClass().getName(), "notificationId="
				+ notificationId);
		LOG.LOG(3, getClass().getName(), "notificationAppkey="
				+ notificationAppkey);
		LOG.LOG(3, getClass().getName(), "notificationMsgType="
				+ notificationMsgType);
		LOG.LOG(3, getClass().getName(),
				"notificationMsgContent=" + notificationMsgContent);
		LOG.LOG(3, getClass().getName(), "notificationSendno="
				+ notificationSendno);
		try {
			// A non-numeric sendno leaves sendNo at its previous value instead of aborting the
			// push.
			sendNo = Integer.parseInt(notificationSendno);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Throws JSONException for malformed content; the caller must handle it.
		JSONObject object = new JSONObject(notificationMsgContent);
		// get() throws JSONException when the "notification" key is missing.
		JSONObject mJson = (JSONObject) object.get("notification");
		String imName ="";
		// Read with org.json and copied onto info after the fastjson parse, so info carries this
		// value, or "" when the key is absent.
		if(mJson.has("IMname")){
			 imName = mJson.getString("IMname");
		}
		// The same "notification" object is parsed a second time, this time by fastjson into the
		// entity.
		NotificationInfo info = JSON.parseObject(object.getString("notification"), NotificationInfo.class);
		info.setIMname(imName);
		LOG.LOG(3, getClass().getName(), "getPushContent="
				+ info.getAps().getAlert());
		notifySystem(info);
	}
	
	/**
	 * 是否跳转到登录界面
	 * @param mActivity 需要跳转到的页面
	 */
	private void isSkipLogin(NotificationInfo info, Class<? extends Activity> mActivity){

		Intent intent = new Intent();
		if (!TextUtils.isEmpty(CommonUtil.getUserId(context))
				&& !TextUtils.isEmpty(CommonUtil.getTokenId(context))) {
			intent.setClass(context, mActivity);
			intent.putExtra("haveread", true);
		} else {
			intent.setClass(context, LoginActivity.class);
			intent.putExtra("skipActivity", mActivity);
		}
		// SINGLE_TOP reuses the target if it is already on top of its task instead of stacking a
		// second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("isNotifier", true);
		// Reads the redirectType field set by notifySystem(), not a value from info.
		if(TYPE_HELP_ACCEPTED.equals(redirectType)){
			if(info.getRedirectParam()!=null){
				RewardHelp winnerHelpListItem=new RewardHelp();
				// Only the id is filled in; the reward screen receives a RewardHelp with no other
				// fields set.
				winnerHelpListItem.id=info.getRedirectParam();
				intent.putExtra("reward_help_data", winnerHelpListItem);
			}
			
		}
		// 需要设置的TaskStackBuilder
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context)
				.addNextIntentWithParentStack(intent);

		// Uses info.getSendNo() rather than the sendNo field that notify() parsed, so the id comes
		// from the payload body.
		PendingIntent resultPendingIntent = stackBuilder
				.getPendingIntent(info.getSendNo(),
						PendingIntent.FLAG_UPDATE_CURRENT);

		Notification resultN = new NotificationCompat.Builder(
				context)
				.setContentIntent(resultPendingIntent)
				.setContentTitle(context.getString(R.string.app_title))
				.setContentText(info.getAps().getAlert())
				.setSmallIcon(R.drawable.icon).setDefaults(-1)
				.setAutoCancel(true).getNotification();
		// A second push with the same payload sendNo replaces this notification and its
		// PendingIntent extras.
		notificationManager.notify(info.getSendNo(), resultN);
	
	
	}
}
