/*
 * Creates the push_client table in an SQLite database that PushClientDBManager opens through this
 * helper when external storage is not mounted.
 */
package com.jaltatia.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushClientDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = ".push_client_for_fansphone.db";
	public static final String TABLES_NAME__PUSH_CLIENT = "push_client";
	/**
	 * Schema version passed to SQLiteOpenHelper; onUpgrade is empty, so raising it leaves an
	 * existing table as it is.
	 */
	private static int mVersion = 1;

	/**
	 * The name and version arguments are ignored, so every instance uses the fixed file name and
	 * mVersion and they all share one database file.
	 */
	public PushClientDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, mVersion);
	}

	public PushClientDBHelper(Context context) {
		super(context, DATABASE_NAME, null, mVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// 创建表
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(TABLES_NAME__PUSH_CLIENT + " ");
		sb.append("(_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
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
