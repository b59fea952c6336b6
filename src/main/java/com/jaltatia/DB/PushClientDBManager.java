/*
 * Stores and looks up push notifications in the push_client table through a process-wide
 * singleton. Each public method is synchronized and starts by calling openDatabase, which picks a
 * helper and obtains a database. It then runs one statement and closes the database in its finally
 * block, so the next call always reopens it. Rows are added by insertNotificationInfo, purged by
 * push date in deleteNotificationIds and matched by alert text and id in isNotificationIdExist.
 */
package com.jaltatia.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatia.pushclientsdk.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

public class PushClientDBManager {
	private SQLiteDatabase sqliteDB;
	private static PushClientDBManager instance = null;
	private PushClientDBHelper databaseHelper;
	private PushClientSDDBHelper databaseSDHelper;
	private static Context mContext;

	/**
	 * Creates the single instance lazily without locking. Every call replaces the shared static
	 * context with the one passed in, so the latest caller's context is used when a helper is next
	 * created.
	 */
	public static PushClientDBManager getInstance(Context mContext) {
		if (instance == null)
			instance = new PushClientDBManager();
		PushClientDBManager.mContext = mContext;
		return instance;
	}

	/**
	 * While databaseHelper is null, the external storage state is checked again on each open, and
	 * a new SD helper is built whenever media is mounted. A non-null SD helper always takes
	 * precedence over the internal one. If the writable database cannot be opened, this falls back
	 * to a readable one; any other exception is swallowed and leaves sqliteDB unchanged.
	 */
	private synchronized void openDatabase() {

		if (databaseHelper == null) {
			if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				databaseSDHelper = new PushClientSDDBHelper(mContext);
			} else {
				databaseHelper = new PushClientDBHelper(mContext);
			}
		}
		try {
			sqliteDB = databaseSDHelper == null ? databaseHelper
					.getWritableDatabase() : databaseSDHelper
					.getWritableDatabase();
		} catch (SQLiteException e) {
			sqliteDB = databaseSDHelper == null ? databaseHelper
					.getReadableDatabase() : databaseSDHelper
					.getReadableDatabase();
		} catch (Exception e) {

		}

	}

	/**
	 * 插入消息ID
	 */
	public synchronized boolean insertNotificationInfo(
			NotificationInfo notificationInfo, String notificationId) {
		if (notificationInfo == null) {
			Log.i(this.getClass().getName(), "notificationInfo is null");
			return false;
		}

		if (TextUtils.isEmpty(notificationId)) {
			Log.i(this.getClass().getName(), " notificationId is null");
			return false;
		}
		ContentValues values = null;
		try {
			values = new ContentValues();
			// If getAps() returns null this throws, and the catch turns that failure, like any
			// other, into a false return.
			values.put("NOTIFICATION_ALERT",
					notificationInfo.getAps().getAlert());
			values.put("NOTIFICATION_ID", notificationId);
			values.put("PUSH_DATE",
					notificationInfo.getPushDate());

			openDatabase();
			// The values carry no _ID, and _ID is the only key, so replace adds a new row each
			// time; the same id stored twice gives two rows.
			sqliteDB.replace(PushClientDBHelper.TABLES_NAME__PUSH_CLIENT, null,
					values);
		} catch (Exception e) {
			return false;
		} finally {
			if (values != null)
				values.clear();
			// Closing the database and nulling the field makes the next method reopen it through
			// openDatabase.
			if (sqliteDB != null && sqliteDB.isOpen()) {
				sqliteDB.close();
				sqliteDB = null;
			}
		}
		return true;
	}

	/**
	 * 删除推送时间不晚于给定时间的记录
	 * 
	 * @param time 时间
	 */
	public synchronized boolean deleteNotificationIds(String time) {
		boolean ret = true;
		String[] selectionArgs = new String[] { time };

		try {
			openDatabase();
			// The comparison goes through SQLite datetime(). A PUSH_DATE or time that datetime()
			// cannot parse yields NULL, the comparison is then not true, and such rows are kept.
			sqliteDB.delete(PushClientDBHelper.TABLES_NAME__PUSH_CLIENT,
					"datetime(PUSH_DATE) <= datetime(?) ",
					selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (sqliteDB != null && sqliteDB.isOpen()) {
				sqliteDB.close();

			}
		}
		return ret;
	}

	/**
	 * 查询推送记录
	 * 
	 * @param time 时间
	 */
	public synchronized void queryNotification(String time) {
		String[] selectionArgs = new String[] { time };
		Cursor cursor = null;
		List<String> pushDates = new ArrayList<String>();
		List<String> notificationIds = new ArrayList<String>();
		List<String> notificationAlerts = new ArrayList<String>();
		try {
			openDatabase();
			cursor = sqliteDB.query(PushClientDBHelper.TABLES_NAME__PUSH_CLIENT, null,
							"  (datetime(PUSH_DATE) = datetime(?)" + 
							" or NOTIFICATION_ALERT = 1038)" + "  and NOTIFICATION_ID = 6176 ",
							selectionArgs, null, null, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						pushDates.add(cursor.getString(cursor
								.getColumnIndex("PUSH_DATE")));
						notificationIds.add(cursor.getString(cursor
								.getColumnIndex("NOTIFICATION_ID")));
						notificationAlerts.add(cursor.getString(cursor
								.getColumnIndex("NOTIFICATION_ALERT")));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database that produced it.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (sqliteDB != null && sqliteDB.isOpen())
				sqliteDB.close();
		}

	}

	/**
	 * 判断Notificationid是否是存在
	 * 
	 * @param notificationId 消息ID
	 * @param content 消息内容
	 */
	public synchronized boolean isNotificationIdExist(String notificationId,
			String content) {
		Cursor cursor = null;
		// The argument order follows the placeholders: content for NOTIFICATION_ALERT, then
		// notificationId.
		String[] selectionArgs = new String[] { content, notificationId };
		try {
			openDatabase();
			cursor = sqliteDB.query(PushClientDBHelper.TABLES_NAME__PUSH_CLIENT,
					null, "NOTIFICATION_ALERT = ? and NOTIFICATION_ID = ?",
					selectionArgs, null, null, null);

			boolean isExist = false;
			if (cursor != null) {
				int count = cursor.getCount();
				// Any count above zero gives true, so duplicate rows still count as existing.
				isExist = count > 0;
			}

			// Returning inside try still runs the finally block; on an exception the stack trace
			// is printed and the method falls through to false.
			return isExist;
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (sqliteDB != null && sqliteDB.isOpen())
				sqliteDB.close();
		}
		return false;
	}
}
