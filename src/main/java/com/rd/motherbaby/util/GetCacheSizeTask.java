/*
 * Adds up the bytes held in the app's HTTP and image cache directories by walking them
 * recursively, without deleting anything. The total is sent to the Handler as a Long in a Message
 * whose what is MESSAGE_ID, which differs from ClearMemoryTask's, so one handler can tell the two
 * results apart.
 */
package com.rd.motherbaby.util;

import android.os.Handler;
import android.os.Message;

import com.rd.motherbaby.application.MyApplication;

import java.io.File;

public class GetCacheSizeTask implements Runnable {

	public static final int MESSAGE_ID = 0x123;
	private Handler mHandler;
	
	public GetCacheSizeTask(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void run() {
		File cacheDir = MyApplication.getAppInstance().getHttpCacheDir();
		File imageCache = MyApplication.getAppInstance().getImageCacheDir();
		
		long size = getSizeOfFile(cacheDir) + getSizeOfFile(imageCache) ;
		
		if (mHandler != null) {
			Message message = new Message();
			message.what = MESSAGE_ID;
			message.obj = size;
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * A file counts its own length, a directory sums its children recursively, and a missing path
	 * counts as 0.
	 */
	private long getSizeOfFile(File file){
		long size = 0;
		if(file.exists()){
			if (file.isFile()) {
				size = file.length();
			} else {
				for (File f : file.listFiles()) {
					size += getSizeOfFile(f);
				}
			}
		}
		return size;
	}

}
