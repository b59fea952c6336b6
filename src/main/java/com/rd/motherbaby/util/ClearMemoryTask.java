/*
 * Deletes files under the app's HTTP cache and image cache directories, either every file or only
 * stale ones, and reports the bytes freed. run picks the recursive walker by clearType; each
 * walker adds up the lengths of the files it deletes. If a Handler was given, the total goes back
 * to it as a Message with MESSAGE_ID and a Long in obj. The no-argument constructor leaves the
 * handler null and the type OLD, so it only deletes old files and reports nothing.
 */
package com.rd.motherbaby.util;

import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.application.MyApplication;

import java.io.File;

public class ClearMemoryTask implements Runnable {

	public static enum ClearType {
		CLEAR, OLD
	};

	public static final int MESSAGE_ID = 0x1232;
	private ClearType clearType = ClearType.OLD;

	/**
	 * 50*60*60*100 = 18,000,000 ms, i.e. five hours, compared against the millisecond age of a
	 * file.
	 */
	private static final long MAX_TIME = 50 * 60 * 60 * 100;
	private Handler mHandler;

	public ClearMemoryTask() {

	}

	public ClearMemoryTask(Handler handler, ClearType type) {
		this.mHandler = handler;
		this.clearType = type;
	}

	@Override
	public void run() {
		File cacheDir = MyApplication.getAppInstance().getHttpCacheDir();
		File imageCache = MyApplication.getAppInstance().getImageCacheDir();
		long size = 0;

		if (clearType == ClearType.OLD) {
			size = clearOlderFile(cacheDir) + clearOlderFile(imageCache);
		} else {
			size = clearAllFile(imageCache) + clearAllFile(cacheDir);
		}

		if (mHandler != null) {
			Message message = new Message();
			message.what = MESSAGE_ID;
			message.obj = size;
			mHandler.sendMessage(message);
		}
	}

	private long clearAllFile(File file) {
		long size = 0;

		if (file.exists()) {
			if (file.isFile()) {
				size = file.length();
				file.delete();
			} else {
				for (File tempFile : file.listFiles()) {
					size += clearAllFile(tempFile);
				}
			}
		}
		return size;
	}

	private long clearOlderFile(File file) {
		long size = 0;

		if (file.exists()) {
			if (file.isFile()) {
				long lastModifiedTime = file.lastModified();
				// A file is removed only if it was last modified more than MAX_TIME ago;
				// directories are walked but never deleted themselves.
				if (System.currentTimeMillis() - lastModifiedTime > MAX_TIME) {
					size = file.length();
					file.delete();
				}
			} else {
				for (File tempFile : file.listFiles()) {
					size += clearOlderFile(tempFile);
				}
			}
		}
		return size;
	}

}
