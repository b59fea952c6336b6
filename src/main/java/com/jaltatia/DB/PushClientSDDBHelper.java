/*
 * Defines the same file name and push_client table as PushClientDBHelper but extends
 * SDSQLiteOpenHelper; the manager uses it when external storage is mounted.
 */
package com.jaltatia.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PushClientSDDBHelper extends SDSQLiteOpenHelper {

	private static final String DATABASE_NAME = ".push_client_for_fansphone.db";
	/**
	 * The manager always queries with PushClientDBHelper's constant, so this value must stay equal
	 * to it.
	 */
	public static final String TABLES_NAME__PUSH_CLIENT = "push_client";
	private static int mVersion = 1;

	/**
	 * The name and version arguments are ignored in favour of the fixed name and mVersion.
	 */
	public PushClientSDDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, mVersion);
	}

	public PushClientSDDBHelper(Context context) {
		super(context, DATABASE_NAME, null, mVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// 创建表
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(TABLES_NAME__PUSH_CLIENT + " ");
		sb.append("(_ID"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("NOTIFICATION_ALERT TEXT, ");
		sb.append("NOTIFICATION_ID TEXT, ");
		sb.append("PUSH_DATE TEXT, ");
		sb.append("ALTERNATE_ROW TEXT)");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
