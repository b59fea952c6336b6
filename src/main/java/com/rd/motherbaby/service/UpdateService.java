/*
 * Downloads the file named by the "url" intent extra into an apk folder on external storage on a
 * background thread, and shows progress in a custom notification built from R.layout.update. The
 * worker thread never touches the UI. It posts messages to UpdateHandler, which runs on the looper
 * of the thread that called onStart: what 3 carries a percentage, what 2 the finished file, and
 * what 4 an error text. The shared cancelled flag ends the copy loop and causes the partial file
 * to be deleted.
 */
package com.rd.motherbaby.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.rd.motherbaby.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UpdateService extends Service {

	UpdateHandler updateHandler;
	Notification notification;
	NotificationManager notificationManager;
	RemoteViews remoteViews;
	File apkFile = null;
	/**
	 * The worker thread reads this flag. When it is true, copying stops, the file is deleted, and
	 * no completion message is sent.
	 */
	boolean cancelled = false;
	/**
	 * This holds the last percentage that was reported. A new one is sent only after a rise of at
	 * least 5 points, so there are about twenty updates per download.
	 */
	int lastProgress = 0;
	int notificationId = 1234;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Restarted by the system after its process was killed, it has no download to make.
		if (intent == null) {
			stopSelf();
			return;
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;

		remoteViews = new RemoteViews(getPackageName(), R.layout.update);
		notification.contentView = remoteViews;
		notificationManager.notify(notificationId, notification);
		updateHandler = new UpdateHandler(this, Looper.myLooper(),
				UpdateService.this);
		// Posting 0% right away shows the notification in its starting state before any bytes
		// arrive.
		Message msg = updateHandler.obtainMessage(3, 0);
		updateHandler.sendMessage(msg);
		final String url = intent.getStringExtra("url");
		new Thread() {
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);

					HttpEntity httpEntity = response.getEntity();
					long length = httpEntity.getContentLength();
					InputStream is = httpEntity.getContent();

					if (is != null) {
						File rootFile = new File(
								android.os.Environment
										.getExternalStorageDirectory(), "/apk");
						if (!rootFile.exists() && !rootFile.isDirectory()) {
							rootFile.mkdir();
						}
						// The file name is the URL text after its last slash, so ".../app.apk"
						// becomes apk/app.apk. Any existing file with that name is replaced.
						apkFile = new File(Environment
								.getExternalStorageDirectory(), "/apk/"
								+ url.substring(url.lastIndexOf("/") + 1));
						if (apkFile.exists()){
							apkFile.delete();
						}
						apkFile.createNewFile();

						BufferedInputStream bis = new BufferedInputStream(is);
						FileOutputStream fos = new FileOutputStream(apkFile);
						BufferedOutputStream bos = new BufferedOutputStream(fos);

						long currentSize = 0;
						byte[] buffer = new byte[1024];
						int temp = -1;
						int currentProgress = 0;
						while ((temp = bis.read(buffer)) != -1 && !cancelled) {
							bos.write(buffer, 0, temp);
							currentSize += temp;
							// For example, 51200 bytes of a 1024000-byte body gives 5. That is 5
							// more than the starting lastProgress of 0, so a what 3 message is
							// sent.
							currentProgress = (int) (((double) currentSize / length) * 100);

							if (currentProgress - lastProgress >= 5) {
								lastProgress = currentProgress;
								Message msg = updateHandler.obtainMessage(3,
										lastProgress);
								updateHandler.sendMessage(msg);
							}
						}
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();

						is.close();
						bis.close();
					}

					// A download that finishes without cancellation hands the file to the handler
					// with what 2.
					if (!cancelled) {
						Message msg = updateHandler.obtainMessage(2, apkFile);
						updateHandler.sendMessage(msg);
					} else {
						apkFile.delete();
					}
				} catch (ClientProtocolException e) {
					// Protocol errors, I/O errors and any other exception all send the same what 4
					// message with the error text.
					Message msg = updateHandler.obtainMessage(4, "下载更新文件失败");
					updateHandler.sendMessage(msg);
				} catch (IOException e) {
					Message msg = updateHandler.obtainMessage(4, "下载更新文件失败");
					updateHandler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = updateHandler.obtainMessage(4, "下载更新文件失败");
					updateHandler.sendMessage(msg);
				}
			};
		}.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
