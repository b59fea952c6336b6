/*
 * Plays one shared MediaPlayer over a playlist set by initPlayer, and reports each playback step
 * to registered ChatActionListener observers and to a status-bar notification. initPlayer must run
 * before start, because start reads the list, index and type that initPlayer stores. start
 * rebuilds the player and calls prepareAsync; onPrepared then begins playback, pushes the title
 * and description to observers and redraws the notification. onCompletion and onError call back
 * into start or next, so playback keeps moving through the list. The static musicId and isSingle
 * are visible to other classes: musicId follows the current item, and isSingle makes completion
 * replay the same item.
 */
package com.rd.motherbaby.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.MusicInfoActivity;
import com.rd.motherbaby.observer.ChatActionListener;
import com.rd.motherbaby.observer.ServiceStateListener;
import com.rd.motherbaby.service.MusicService;
import com.rd.motherbaby.vo.EducationMusicInfo;
import com.rd.motherbaby.vo.NewsInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicControl implements OnBufferingUpdateListener,OnCompletionListener,OnErrorListener, OnPreparedListener {
	public static String musicId = null;
	private ArrayList<ChatActionListener> observers = new ArrayList<ChatActionListener>();
	private ServiceStateListener musicobs = null;
	public static boolean isSingle = false;
	/**
	 * State codes sent through notifyStateChange, numbered 1 to 5 in this order;
	 * notificationPlayOrPause only reacts to PLAY and PAUSE.
	 */
	public static final int ACYNPREPARE = 1;
	public static final int PREPARED = ACYNPREPARE + 1;
	public static final int PLAY = PREPARED + 1;
	public static final int PAUSE = PLAY + 1;
	public static final int REFRESH = PAUSE + 1;
	/**
	 * Only one of the two lists is read at a time, chosen by inputType; the other can still hold a
	 * list from an earlier initPlayer call.
	 */
	private List<NewsInfo> newMusicList;
	private List<EducationMusicInfo> mainMusicList;
	public List<EducationMusicInfo> getMusicList() {
		return mainMusicList;
	}
	private RemoteViews remoteView;
	/**
	 * Size of the active list; it is -1 until initPlayer runs, and start treats that as empty
	 * because it needs musicCount > 0.
	 */
	int musicCount = -1;
	private Notification noti;
	private MediaPlayer mediaPlayer;
	private static final int NOTIFICATION_ID = 1;
	private NotificationManager manager;
	private Context mContext;
	private static MusicControl instance;
	/**
	 * Lazy singleton with a double check under the class lock; the first caller's context is kept
	 * and later context arguments are ignored.
	 */
	public static MusicControl getInstance(Context context) {
		if (instance == null) {
			synchronized (MusicControl.class) {
				if (instance == null) {
					instance = new MusicControl(context);
				}
			}
		}
		return instance;
	}
	/**
	 * Chooses the active list: 1 and 3 use mainMusicList and 2 uses newMusicList; any other value
	 * makes the switches in start, updatePlayer and onPrepared do nothing.
	 */
	private int inputType = -1;
	private int index;
	/**
	 * Stores the list, start index and type, and sets musicId from the chosen item without
	 * starting playback. The list's elements must be EducationMusicInfo for types 1 and 3 and
	 * NewsInfo for type 2, otherwise reading the chosen item throws ClassCastException; an index
	 * outside the list, such as 5 in a 5-item list, throws IndexOutOfBoundsException here.
	 */
	@SuppressWarnings({"unchecked"})
	public void initPlayer(List<?> Musiclist, int countnum, int typechoose) {
		index = countnum;
		inputType = typechoose;
		switch (inputType) {
		case 1:
			mainMusicList = (List<EducationMusicInfo>) Musiclist;
			musicCount = mainMusicList.size();
			musicId = mainMusicList.get(index).getMusicId();
			break;
		case 2:
			newMusicList = (List<NewsInfo>) Musiclist;
			musicCount = newMusicList.size();
			musicId = newMusicList.get(index).getNewsId();
			break;
		case 3:
			mainMusicList = (List<EducationMusicInfo>) Musiclist;
			musicCount = mainMusicList.size();
			musicId = mainMusicList.get(index).getMusicId();
			break;
		}
	}
	/**
	 * Creates the RemoteViews, one Notification and the NotificationManager once; later updates
	 * change noti and post it again under NOTIFICATION_ID, so the status bar shows a single entry.
	 */
	private MusicControl(Context context) {
		mContext = context;
		remoteView = new RemoteViews(mContext.getPackageName(),
				R.layout.view_notification);
		noti = new Notification();
		manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	/**
	 * Duplicates are ignored, so a listener registered twice is called once per event and one
	 * unRegist removes it.
	 */
	public void regist(ChatActionListener listener) {
		synchronized (observers) {
			if (!observers.contains(listener)) {
				observers.add(listener);
			}
		}
	}
	/**
	 * Only one ServiceStateListener is kept; a new registration replaces the previous one.
	 */
	public void main_regist(ServiceStateListener listener) {
		musicobs = listener;
	}
	public void main_unRegist() {
		musicobs = null;
	}
	public void unRegist(ChatActionListener listener) {
		synchronized (observers) {
			if (observers.contains(listener)) {
				observers.remove(listener);
			}
		}
	}
	/**
	 * Every notify method holds the observers lock while calling listeners, so a listener must not
	 * call regist or unRegist from inside its callback, which would change the list during
	 * iteration.
	 */
	public void notifyStateChange(int code) {
		synchronized (observers) {
			for (ChatActionListener listener : observers) {
				listener.onCodeChanged(code);
			}
		}
	}
	public void notifyNameChange(String name) {
		synchronized (observers) {
			for (ChatActionListener listener : observers) {
				listener.onNameChanged(name);
			}
		}
	}
	public void notifyDescChange(String message) {
		synchronized (observers) {
			for (ChatActionListener listener : observers) {
				listener.onPathChanged(message);
			}
		}
	}
	/**
	 * Despite its name, it sends the current item id through onMessageReceived; start,
	 * updatePlayer and onPrepared all pass musicId.
	 */
	public void idDescChange(String message) {
		synchronized (observers) {
			for (ChatActionListener listener : observers) {
				listener.onMessageReceived(message);
			}
		}
	}
	public void notifyMessageChange(String message) {
		synchronized (observers) {
			for (ChatActionListener listener : observers) {
				listener.onMessageSent(message);
			}
		}
	}
	public void notifyBufferChange(int complete) {
		synchronized (observers) {
			for (ChatActionListener listener : observers) {
				listener.onCountChanged(complete);
			}
		}
	}
	public void start() {
		MobclickAgent.onEvent(mContext, "MusicPlay");
		// Observers and the notification switch to loading before the list is checked, so the
		// loading state shows even when the list turns out empty.
		notifyStateChange(ACYNPREPARE);
		// Below API 11 the notification is built with setLatestEventInfo; from 11 on the custom
		// RemoteViews layout is used.
		if (Build.VERSION.SDK_INT < 11) {
			updateAcynprepareAtOlderNotification();
		} else {
			updateAcynprepareNotification();
		}
		manager.notify(NOTIFICATION_ID, noti);
		// The previous player is stopped and released first so that only one MediaPlayer exists
		// and the old item's callbacks cannot fire.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		// Guards the index: with musicCount 4 and index 4 the empty-list message is sent instead
		// of reading past the end.
		if (musicCount > 0 && index < musicCount) {
			String path = null;
			String message = null;
			switch (inputType) {
			case 1:
				path = mainMusicList.get(index).getMusicUrl();
				// musicId is read again here so that it follows index changes made by next and
				// previous.
				musicId = mainMusicList.get(index).getMusicId();
				message = mainMusicList.get(index).getMusicOverview();
				break;
			case 2:
				path = newMusicList.get(index).getVideoUrl();
				musicId = newMusicList.get(index).getNewsId();
				message = newMusicList.get(index).getMusicDesc();
				break;
			case 3:
				path = mainMusicList.get(index).getMusicUrl();
				musicId = mainMusicList.get(index).getMusicId();
				message = mainMusicList.get(index).getMusicOverview();
				break;
			}
			notifyDescChange(message);
			idDescChange(musicId);
			mediaPlayer.reset();
			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// An empty URL leaves the new player unprepared, so onPrepared never runs and the
				// loading notification stays.
				if (TextUtils.isEmpty(path)) {
					notifyDescChange("当前音乐资源错误，请选择其它资源播放");
				} else {
					mediaPlayer.setDataSource(path);
					// prepareAsync returns at once; playback begins in onPrepared once loading
					// finishes.
					mediaPlayer.prepareAsync();
					notifyNameChange("正在加载中....");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			notifyMessageChange("播放列表为空");
		}
	}
	/**
	 * Wraps around: from index 0 in a 4-item list it moves to 3. A one-item list does nothing;
	 * with musicCount 0 or -1 start is still called and sends the empty-list message.
	 */
	public void previous() {
		if (musicCount!=1) {
			if (index - 1 >= 0) {
				index--;
				start();
			} else {
				index = musicCount - 1;
				start();
			}
		}
	}
	/**
	 * Wraps from the last item to 0, so index 3 of 4 becomes 0. A one-item list is left alone,
	 * which is why onCompletion without isSingle stops after that item.
	 */
	public void next() {
		if (musicCount!=1) {
			if (index + 1 < musicCount) {
				index++;
				start();
			} else {
				index = 0;
				start();
			}
		}
	}
	/**
	 * Resends the current title, description, id, buffer percent and play state to all observers
	 * without changing playback. It calls mediaPlayer.isPlaying without a null check, so start
	 * must have run since the last closePlayer.
	 */
	public void updatePlayer() {
		String name = null;
		String message = null;
		switch (inputType) {
		case 1:
		case 3:
			name = mainMusicList.get(index).getMusicTitle();
			message = mainMusicList.get(index).getMusicOverview();
			break;
		case 2:
			name = newMusicList.get(index).getNewsTitle();
			message = newMusicList.get(index).getMusicDesc();
			break;
		}
		notifyDescChange(message);
		idDescChange(musicId);
		notifyNameChange(name);
		notifyStateChange(REFRESH);
		notifyBufferChange(mPercent);
		// The button shows the action that is available, so PAUSE means music is playing and the
		// pause image is drawn, while PLAY draws the play image.
		if (mediaPlayer.isPlaying()) {
			notificationPlayOrPause(PAUSE);
		} else {
			notificationPlayOrPause(PLAY);
		}
	}
	/**
	 * Starts playback at once, then sets the pause button because music is now running.
	 */
	public void onPrepared(MediaPlayer player) {
		mediaPlayer.start();
		notificationPlayOrPause(PAUSE);
		String name = null;
		String message = null;
		switch (inputType) {
		case 1:
		case 3:
			name = mainMusicList.get(index).getMusicTitle();
			message = mainMusicList.get(index).getMusicOverview();
			break;
		case 2:
			name = newMusicList.get(index).getNewsTitle();
			message = newMusicList.get(index).getMusicDesc();
			break;
		}
		notifyDescChange(message);
		idDescChange(musicId);
		notifyNameChange(name);
		notifyStateChange(PREPARED);
		notifyMessageChange("准备完毕");
		if (Build.VERSION.SDK_INT < 11) {
			updatePreparedAtOlderNotification(name);
		} else {
			updatePreparedNotification(name);
		}
		manager.notify(NOTIFICATION_ID, noti);
	}
	private int mPercent;
	/**
	 * Keeps the latest buffering percent, from 0 to 100, so updatePlayer can send it again.
	 */
	public void onBufferingUpdate(MediaPlayer MediaPlayer, int percent) {
		mPercent = percent;
		notifyBufferChange(mPercent);
	}
	/**
	 * With a network connection it restarts the same item from the start; without one it does
	 * nothing more. Returning true marks the error as handled, so MediaPlayer does not also call
	 * onCompletion.
	 */
	public boolean onError(MediaPlayer MediaPlayer, int arg1, int arg2) {
		if (NetUtil.hasNetwork(mContext)) {
			start();
		}
		return true;
	}
	/**
	 * With isSingle the same index is played again; otherwise next moves on and wraps around.
	 */
	public void onCompletion(MediaPlayer mp) {
		if (musicCount > 0) {
			if (isSingle) {
				start();
			}else{
				next();
			}
		} else {
			notifyMessageChange("播放列表为空");
		}
	}
	public void musicSeekTo(int seekto) {
		if (mediaPlayer!=null) {
			mediaPlayer.seekTo(seekto);
		}
	}
	/**
	 * Resume reports through onServiceUnbound and pause through onServiceBound, so the listener
	 * has to read those callbacks in that sense.
	 */
	public void musicStart() {
		if (musicobs!=null) {
			musicobs.onServiceUnbound();
		}
		if (mediaPlayer!=null) {
			mediaPlayer.start();
		}
	}
	public void musicPause() {
		if (mediaPlayer!=null) {
			mediaPlayer.pause();
		}
		if (musicobs!=null) {
			musicobs.onServiceBound();
		}
	}
	public boolean isPlaying() {
		return mediaPlayer!=null&&mediaPlayer.isPlaying();
	}
	public boolean isPlayerNull() {
		return mediaPlayer!=null;
	}
	/**
	 * -1 means there is no player, as after closePlayer; getDuration uses the same value.
	 */
	public int getCurrentPosition() {
		return mediaPlayer!=null?mediaPlayer.getCurrentPosition():-1;
	}
	public int getDuration() {
		return mediaPlayer!=null?mediaPlayer.getDuration():-1;
	}
	// 开始播放的Notification
	private void updateAcynprepareNotification() {
		remoteView.setTextViewText(R.id.music_name, "正在加载中....");
		noti.icon = R.drawable.icon;
		// The flag is OR-ed in here, keeping bits already set; the older-API methods assign flags
		// instead.
		noti.flags |= Notification.FLAG_ONGOING_EVENT;
		noti.contentView = remoteView;
		// While loading, only the close button gets an action. The close action and request code 3
		// are the same as in updatePreparedNotification, so FLAG_UPDATE_CURRENT updates one
		// PendingIntent rather than making another.
		Intent inClose = new Intent("close");
		PendingIntent pClose = PendingIntent.getBroadcast(mContext, 3, inClose,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.statusbar_close, pClose);
	}

	// 准备完毕的notification
	@SuppressWarnings("deprecation")
	private void updatePreparedNotification(String name) {
		// A new RemoteViews loses the actions and images set on the previous one, so all three
		// buttons are wired again below.
		remoteView = new RemoteViews(mContext.getPackageName(),
				R.layout.view_notification);
		remoteView.setTextViewText(R.id.music_name, name);
		Intent in = new Intent("play");
		PendingIntent p = PendingIntent.getBroadcast(mContext, 1, in,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.statusbar_pause, p);
		Intent in1 = new Intent("next");
		PendingIntent p1 = PendingIntent.getBroadcast(mContext, 2, in1,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.statusbar_next, p1);
		Intent in2 = new Intent("close");
		PendingIntent p2 = PendingIntent.getBroadcast(mContext, 3, in2,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.statusbar_close, p2);
		noti.icon = R.drawable.icon;
		noti.flags |= Notification.FLAG_ONGOING_EVENT;
		noti.contentView = remoteView;
		// Tapping the notification body opens an activity through an implicit action string; the
		// older-API path targets MusicInfoActivity directly.
		Intent pushintent = new Intent("com.md.MusicInfo.activity");
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				pushintent, 0);
		// 指定内容意图
		noti.contentIntent = contentIntent;
	}

	// API 11以下加载中通知
	@SuppressWarnings("deprecation")
	private void updateAcynprepareAtOlderNotification() {
		noti.icon = R.drawable.icon;
		noti.defaults = Notification.DEFAULT_LIGHTS
				| Notification.DEFAULT_VIBRATE;
		// Ongoing, as on newer systems: the player's notification stays until the music closes.
		noti.flags = Notification.FLAG_ONGOING_EVENT;
		noti.when = System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(
				mContext, MusicInfoActivity.class), 0);
		// setLatestEventInfo uses the standard layout, so these versions show no buttons, and
		// image changes made by notificationPlayOrPause go to remoteView, which is not attached
		// here.
		noti.setLatestEventInfo(mContext, "正在加载中....", "育教音乐", pendingIntent);
	}

	// API 11以下准备完毕通知栏
	@SuppressWarnings("deprecation")
	private void updatePreparedAtOlderNotification(String name) {
		noti.icon = R.drawable.ic_launcher;
		noti.defaults = Notification.DEFAULT_LIGHTS
				| Notification.DEFAULT_VIBRATE;
		noti.flags = Notification.FLAG_ONGOING_EVENT;
		noti.when = System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(
				mContext, MusicInfoActivity.class), 0);
		noti.setLatestEventInfo(mContext, name, "育教音乐", pendingIntent);
	}
	/**
	 * Changes the shared button image and posts noti again; any other action code is ignored.
	 */
	public void notificationPlayOrPause(int action) {
		switch (action) {
		case PLAY:
			remoteView.setImageViewResource(R.id.statusbar_pause,
					android.R.drawable.ic_media_play);
			notifyStateChange(PLAY);
			manager.notify(NOTIFICATION_ID, noti);
			break;
		case PAUSE:
			remoteView.setImageViewResource(R.id.statusbar_pause,
					android.R.drawable.ic_media_pause);
			notifyStateChange(PAUSE);
			manager.notify(NOTIFICATION_ID, noti);
			break;
		}
	}
	/**
	 * Removes the notification and releases the player but keeps the lists, index and musicId, so
	 * a later start plays the same item again.
	 */
	public void closePlayer() {
		if (manager!=null) {
			manager.cancel(NOTIFICATION_ID);
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	/**
	 * Tells the main listener through onServiceBound and every ChatActionListener through
	 * onClosed, then stops MusicService; it does not release the player itself.
	 */
	public void closeService() {
		if (musicobs!=null) {
			musicobs.onServiceBound();
		}
		synchronized (observers) {
			for (ChatActionListener listener : observers) {
				listener.onClosed();
			}
		}
		Intent intent = new Intent(mContext, MusicService.class);
		mContext.stopService(intent);
	}
}
