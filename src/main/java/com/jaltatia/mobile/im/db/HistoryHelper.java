/*
 * Stores message history in one table, one row per message: packet id, message type name, sender,
 * recipient, timestamp in epoch milliseconds and the message XML. Callers supply their own where
 * clauses, ordering and limits to getAllMessages and delete. Every public method is synchronized
 * on the helper instance.
 */
package com.jaltatia.mobile.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltatia.mobile.im.IMChatManager;
import com.jaltatia.mobile.im.MessageType;

import java.util.Date;

public final class HistoryHelper extends SQLiteOpenHelper {
	
	public static final String COLUMN_ID = "id_";
	public static final String COLUMN_PACKET_ID = "packet_id";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_FROM = "from_";
	public static final String COLUMN_TO = "to_";
	public static final String COLUMN_TIME_STAMP = "timestamp";
	public static final String COLUMN_XML = "xml";
	private static final String DBNAME = "message_history";
	private static final int DBVERSION = 7;
	private static final String TABLE_NAME = "message_history";

	private static final String SQL_CREATE =
			String.format("CREATE TABLE %s (%s INTEGER primary key autoincrement, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s BIGINT, %s TEXT);",
					TABLE_NAME, COLUMN_ID, COLUMN_PACKET_ID, COLUMN_TYPE, COLUMN_FROM, COLUMN_TO, COLUMN_TIME_STAMP, COLUMN_XML);
	/**
	 * The index includes id_, which is already unique on its own, so this index never rejects a
	 * row and one packet id can be stored more than once.
	 */
	private static final String SQL_CREATE_INDEX = 
			String.format("CREATE UNIQUE INDEX received_message_index ON message_history (%s, %s, %s, %s, %s, %s);",
					COLUMN_ID, COLUMN_PACKET_ID, COLUMN_FROM, COLUMN_TO, COLUMN_TIME_STAMP, COLUMN_FROM);
	
	HistoryHelper(Context context){
		super(context, DBNAME, null, DBVERSION);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
		db.execSQL(SQL_CREATE_INDEX);
	}

	/**
	 * Any version change drops the table and all stored history, then rebuilds it through
	 * onCreate.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(String.format("drop table if exists %s;", TABLE_NAME));
		onCreate(db);
	}
	
	/**
	 * Matches on packet id alone, whatever the sender or recipient.
	 */
	public final synchronized boolean exists(String packetId) {
		IMChatManager.getInstance().getUser();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = 
				db.query(TABLE_NAME, null, COLUMN_PACKET_ID + "=?", new String[]{packetId}, null, null, null);
		boolean existes = cursor.getCount() > 0;
		cursor.close();
		return existes;
	}
	
	/**
	 * The type is stored by enum name and the date as epoch milliseconds; a null type or date
	 * throws before anything is written.
	 */
	public final synchronized boolean insert(String packetId, MessageType type, String from, String to, Date date, String xml) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_PACKET_ID, packetId);
		values.put(COLUMN_TYPE, type.name());
		values.put(COLUMN_FROM, from);
		values.put(COLUMN_TO, to);
		values.put(COLUMN_TIME_STAMP, date.getTime());
		values.put(COLUMN_XML, xml);
		SQLiteDatabase db = this.getWritableDatabase();
		return db.insert(TABLE_NAME, null, values) > -1;
	}
	
	/**
	 * len becomes the SQL LIMIT, e.g. 20 returns at most 20 rows. The returned Cursor stays open
	 * and the caller must close it.
	 */
	public final synchronized Cursor getAllMessages( String selection, String[] selectionArgs, String order, int len) {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(TABLE_NAME, null, selection, selectionArgs, null, null, order, String.valueOf(len));
	}
	
	/**
	 * A null whereClause deletes every row; returns true only if at least one row was removed.
	 */
	public final synchronized boolean delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(TABLE_NAME, whereClause, whereArgs) > 0;
	}
	
	public final synchronized int getCount(){
		String sql = String.format("select count(%s) from %s", COLUMN_ID, TABLE_NAME);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		if(cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		return count;
	}
}
