/*
 * Plays music in the background and is driven two ways: start intents choose a playlist and a
 * position, and "play", "next" and "close" broadcasts control playback. The service publishes
 * itself in MyApplication.musicService and hands all playback work to the shared MusicControl
 * instance it gets in onStart.
 */
package com.rd.motherbaby.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.util.MusicControl;

import java.util.ArrayList;

public class MusicService extends Service {

	private BroadcastReceiver musicReceiver;
	/**
	 * Assigned in onStart from MusicControl.getInstance; the receiver and onDestroy both read it.
	 */
	MusicControl musicControl;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MyApplication.musicService = this;
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("play");
		filter.addAction("next");
		filter.addAction("close");
		musicReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// "play" works as a toggle. While playing, it pauses and passes 4 to the
				// notification; otherwise it starts and passes 3. In both cases updatePlayer runs
				// afterwards.
				if (intent.getAction().equals("play")) {
					if (musicControl.isPlaying()) {
						musicControl.musicPause();
						musicControl.notificationPlayOrPause(4);
					} else {
						musicControl.musicStart();
						musicControl.notificationPlayOrPause(3);
					}
					musicControl.updatePlayer();
				} else if (intent.getAction().equals("next")) {
					musicControl.next();
				} else if (intent.getAction().equals("close")) {
					musicControl.closeService();
				}
			}
		};
		registerReceiver(musicReceiver, filter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			musicControl =MusicControl.getInstance(this);
			// inputType picks which extra holds the list: 1 reads "mainMusicList", 2 reads
			// "musicList" and 3 reads "favoriteMusicList", each with an "index" that defaults to
			// -1. Any other value, including a missing extra (-1), skips initPlayer, but start is
			// still called.
			int inputType = intent.getIntExtra("inputType", -1);
			ArrayList mainMusicList;
			ArrayList musicList;
			ArrayList favoriteMusicList;
			int index = -1;
			switch (inputType) {
			case 1:
				mainMusicList = intent
						.getParcelableArrayListExtra("mainMusicList");
				index = intent.getIntExtra("index", -1);
				musicControl.initPlayer(mainMusicList, index, inputType);
				break;
			case 2:
				musicList = intent.getParcelableArrayListExtra("musicList");
				index = intent.getIntExtra("index", -1);
				musicControl.initPlayer(musicList, index, inputType);
				break;
			case 3:
				favoriteMusicList = intent
						.getParcelableArrayListExtra("favoriteMusicList");
				index = intent.getIntExtra("index", -1);
				musicControl.initPlayer(favoriteMusicList, index, inputType);
				break;
			default:
				break;
			}
			musicControl.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy with no earlier non-null start intent, since
		// musicControl is never assigned in that case.
		if (musicControl != null)
			musicControl.closePlayer();
		unregisterReceiver(musicReceiver);
	}
}
