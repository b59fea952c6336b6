/*
 * Maps integer ids to participant strings in a one-table database, with at most one row per id
 * enforced by a unique constraint. getParticipantAndDelete reads and then removes a mapping, so
 * each id is consumed once. None of these methods are synchronized.
 */
package com.jaltatia.mobile.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IMConversationHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "IMConversation.db";
	private static final String TABLE_NAME = "conversation_id";
	private static final int VERSION = 1;
	
	IMConversationHelper(Context context){
		super(context, DB_NAME, null, VERSION);
	}
	
	/**
	 * Returns the new row id, or -1 when the insert fails, e.g. when the id already exists or
	 * participant is null.
	 */
	public long insert(int id, String participant) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("participant", participant);
		SQLiteDatabase db = this.getWritableDatabase();
		long result = db.insert(TABLE_NAME, null, values);
		return result;
	}
	
	public long deleteById(int id){
		SQLiteDatabase db = this.getWritableDatabase();
		long result = db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
		return result;
	}
	
	/**
	 * Reads at most one row and returns null when the id is unknown.
	 */
	public String getParticipant(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[]{"id", "participant"},  
				"id = ?", new String[]{String.valueOf(id)}, null, null, null, "1");
		
		String participant = null;
		if(cursor.moveToFirst()){
			participant = cursor.getString(1);
		}
		cursor.close();
		return participant;
	}
	
	/**
	 * The read and the delete are separate statements, not one transaction.
	 */
	public String getParticipantAndDelete(int id) {
		String participant = this.getParticipant(id);
		deleteById(id);
		return participant;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// %S upper-cases the table name to CONVERSATION_ID; SQLite names ignore case, so the
		// lower-case name used elsewhere still matches.
		String sql = String.format("CREATE TABLE %S (id INTEGER unique NOT NULL, participant TEXT NOT NULL);", TABLE_NAME);
		String indexSql = String.format("CREATE UNIQUE INDEX index_%s_id ON %s(%s);", TABLE_NAME, TABLE_NAME, "id");
		db.execSQL(sql);
		db.execSQL(indexSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the index, then the table, and onCreate rebuilds both, discarding every stored
		// mapping.
		String indexSql = String.format("DROP INDEX IF EXISTS index_%s_id;", TABLE_NAME);
		db.execSQL(indexSql);
		String dropSql = String.format("DROP TABLE IF EXISTS %s", TABLE_NAME);
		db.execSQL(dropSql);
		onCreate(db);
	}
}
