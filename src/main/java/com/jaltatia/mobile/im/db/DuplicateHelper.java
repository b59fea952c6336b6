/*
 * Records which received messages have been seen, keyed by the sender's bare address and packet
 * id, so callers can check exists before handling a message and insert it afterwards. A unique
 * index on that pair makes a second insert of the same message fail, which insert reports as
 * false. The date column holds insertion time, so deleteBefore can prune old records. Each query
 * method is synchronized on the helper instance.
 */
package com.jaltatia.mobile.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

public class DuplicateHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "received_message";
	private static final int DBVERSION = 5;

	static final String SQL_CREATE = "CREATE TABLE received_message (jid TEXT, message_id TEXT, date BIGINT);";
	static final String SQL_CREATE_INDEX = "CREATE UNIQUE INDEX received_message_index ON received_message (jid, message_id);";
	
	DuplicateHelper(Context context){
		super(context, DBNAME, null, DBVERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
		db.execSQL(SQL_CREATE_INDEX);
	}

	/**
	 * Any version change drops the table, and its index with it, so all seen-message records are
	 * lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists received_message;");
		db.execSQL(SQL_CREATE);
		db.execSQL(SQL_CREATE_INDEX);
	}
	
	public synchronized boolean exists(Message message) {
		// The resource is stripped, so one message id from the same user on different devices maps
		// to one key.
		String jid = StringUtils.parseBareAddress(message.getFrom());
		String packetId = message.getPacketID();
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select message_id from received_message where jid = ? and message_id = ?",
				new String[]{jid, packetId});
		boolean existes = cursor.getCount() > 0;
		cursor.close();
		return existes;
	}
	
	public synchronized boolean insert(Message message) {
		ContentValues values = new ContentValues();
		values.put("jid", StringUtils.parseBareAddress(message.getFrom()));
		values.put("message_id", message.getPacketID());
		values.put("date", System.currentTimeMillis());
		SQLiteDatabase db = this.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure, including a conflict on the unique (jid,
		// message_id) index.
		return db.insert("received_message", null, values) > -1;
	}
	
	public synchronized boolean delete(Message message) {
		String jid = StringUtils.parseBareAddress(message.getFrom());
		String packetId = message.getPacketID();
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("received_message", "jid = ? and message_id = ?", new String[]{jid, packetId}) > 0;
	}
	
	public synchronized int getCount(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from received_message", null);
		int count = 0;
		if(cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		// Logs the count on every call.
		Log.e("-----count::------->", "" + count);
		return count;
	}
	
	public synchronized boolean deleteBefore(Date date){
		long time = date.getTime();
		SQLiteDatabase db = this.getWritableDatabase();
		// Compares against insertion time in milliseconds, e.g. a date of 5000 removes rows
		// inserted before epoch ms 5000; returns false if nothing was removed.
		return db.delete("received_message", "date < ?", new String[]{String.valueOf(time)}) > 0;
	}
}
