/*
 * Runs on the looper that UpdateService passes in and turns messages from its download thread into
 * UI work on that thread. what 0 shows obj as a toast. 3 redraws the progress notification from
 * the service's lastProgress. 2 installs the downloaded file and stops the service. 4 cancels the
 * notification.
 */
package com.rd.motherbaby.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.rd.motherbaby.R;

import java.io.File;

final class UpdateHandler extends Handler {
	final UpdateService service;
	private Context context;

	public UpdateHandler(UpdateService service, Looper looper, Context context) {
		super(looper);
		this.service = service;
		this.context = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				// Reads service.lastProgress instead of msg.obj, with a bar maximum of 100. For
				// example, lastProgress 35 shows "已下载35%" and fills 35 of 100.
				service.remoteViews.setTextViewText(R.update_id.tvProcess, "已下载"
						+ service.lastProgress + "%");
				service.remoteViews.setProgressBar(R.update_id.pbDownload, 100,
						service.lastProgress, false);
				// Reassigning the content view and notifying again under the same id updates the
				// existing notification in place.
				service.notification.contentView = service.remoteViews;
				service.notificationManager.notify(service.notificationId,
						service.notification);
				break;
			case 2:
				service.lastProgress = 0;
				service.notificationManager.cancel(service.notificationId);
				// obj must be a File here. ACTION_VIEW with the package-archive MIME type hands
				// the file to the system installer, and NEW_TASK is needed because the context is
				// a service, not an activity.
				File file = (File) msg.obj;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
				service.stopSelf();
				break;
			case 4:
				service.notificationManager.cancel(service.notificationId);
				break;
			}
		}
	}
}
