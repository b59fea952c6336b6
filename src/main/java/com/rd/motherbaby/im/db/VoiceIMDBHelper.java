/*
 * SQLite open helper for the voice_im.db file, which holds three tables: voice_im for chat
 * messages and their attachments, order_info for orders with VoIP account details, and person_info
 * for profile data. Android calls onCreate on first open and onUpgrade when the stored version is
 * below databaseVersion, and both go through createTables. An upgrade drops all three tables and
 * rebuilds them, so every locally stored row is lost whenever the version rises.
 */
package com.rd.motherbaby.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VoiceIMDBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes the next open run onUpgrade, which wipes and rebuilds every table.
	 */
	private static int databaseVersion = 6;

	private static final String DATABASE_NAME = "voice_im.db";

	public VoiceIMDBHelper(Context context) {
		super(context, DATABASE_NAME, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			createTables(db);
		} catch (Exception e) {
			// failures while creating the tables are ignored
		}
	}

	private void createTables(SQLiteDatabase db) {
		StringBuffer sqlBuf = new StringBuffer();

		// IF NOT EXISTS leaves an already existing table and its rows untouched.
		sqlBuf.append("CREATE TABLE IF NOT EXISTS ").append("voice_im");// 语音留言信息表(Voice
																		// IM)
		sqlBuf.append(" (");
		sqlBuf.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sqlBuf.append("ORDER_ID TEXT, ");
		sqlBuf.append("MESSAGE_ID TEXT, ");
		sqlBuf.append("THREAD_ID INTEGER,");
		sqlBuf.append("CONTACT_ID TEXT, ");// 联系人代码
		sqlBuf.append("USER_ID TEXT, ");
		sqlBuf.append("LAST_DATE TEXT, ");
		// SQLite has no LONG type; a declared type containing none of INT, CHAR, CLOB, TEXT, BLOB,
		// REAL, FLOA or DOUB gets NUMERIC affinity.
		sqlBuf.append("DURATION LONG, ");
		sqlBuf.append("MSG_TYPE INTEGER, ");
		sqlBuf.append("IM_TYPE INTEGER, ");
		// SQLite compares identifiers without regard to ASCII case, so this column also answers to
		// FILE_URL.
		sqlBuf.append("FIlE_URL TEXT, ");
		sqlBuf.append("FILE_PATH TEXT, ");
		sqlBuf.append("FILE_NAME TEXT, ");
		sqlBuf.append("FILE_SIZE TEXT, ");
		sqlBuf.append("CONTENT TEXT, ");
		sqlBuf.append("ISUNREAD INTEGER,");
		sqlBuf.append("SENDSTATUS INTEGER, ");
		sqlBuf.append("PREGWEEK TEXT, ");
		sqlBuf.append("AGE TEXT,");
		sqlBuf.append("ISDOWNLOADED INTEGER");
		sqlBuf.append(")");

		Log.i(getClass().getName(),
				" createTableForVoiceMessage : " + sqlBuf.toString());
		db.execSQL(sqlBuf.toString());

		StringBuffer sqlOrderInfo = new StringBuffer();
		sqlOrderInfo.append("CREATE TABLE IF NOT EXISTS ").append("order_info");
		// 订单及VoIP账号信息存储
		sqlOrderInfo.append(" (");
		sqlOrderInfo.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sqlOrderInfo.append("ORDER_ID TEXT, ");
		sqlOrderInfo.append("VOIP_ACCOUNT TEXT,");
		sqlOrderInfo.append("TARGET_ID TEXT, ");
		sqlOrderInfo.append("SUB_ACCOUNT TEXT, ");
		sqlOrderInfo.append("SUB_TOKEN TEXT, ");
		sqlOrderInfo.append("VOIP_PWD TEXT");
		sqlOrderInfo.append(")");

		db.execSQL(sqlOrderInfo.toString());

		StringBuffer sqlPersonInfo = new StringBuffer();
		sqlPersonInfo.append("CREATE TABLE IF NOT EXISTS ").append(
				"person_info");
		// 个人信息存储
		sqlPersonInfo.append(" (");
		// Unlike the other two tables, this ID has no AUTOINCREMENT; as an INTEGER PRIMARY KEY it
		// still receives a rowid value when inserted as null.
		sqlPersonInfo.append("ID INTEGER PRIMARY KEY ,");
		sqlPersonInfo.append("USER_ID TEXT, ");
		sqlPersonInfo.append("USER_NAME TEXT,");
		sqlPersonInfo.append("NICK_NAME TEXT, ");
		sqlPersonInfo.append("PIC_URL TEXT,");
		sqlPersonInfo.append("AMOUNT TEXT, ");
		sqlPersonInfo.append("JOB_TITLE TEXT, ");
		sqlPersonInfo.append("HOSPITAL_NAME TEXT, ");
		// With no declared type, SQLite gives this column BLOB affinity and stores values as
		// supplied.
		sqlPersonInfo.append("DEPARTMENT_NAME, ");
		sqlPersonInfo.append("SKILLED TEXT, ");
		sqlPersonInfo.append("TEL_STATUS TEXT, ");
		sqlPersonInfo.append("BOOK_STATUS TEXT, ");
		sqlPersonInfo.append("MSG_STATUS TEXT");
		sqlPersonInfo.append(")");
		db.execSQL(sqlPersonInfo.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No foreign keys link the tables, so the drop order has no effect; recreation then uses
		// the same createTables as a fresh install.
		db.execSQL("DROP TABLE IF EXISTS " + "voice_im");
		db.execSQL("DROP TABLE IF EXISTS " + "order_info");
		db.execSQL("DROP TABLE IF EXISTS " + "person_info");
		createTables(db);
	}
}
