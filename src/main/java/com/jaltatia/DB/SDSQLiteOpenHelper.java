/*
 * Opens a SQLite database kept on external storage, or an in-memory one when the name is null. It
 * brings the schema to a target version through subclass callbacks and caches one open handle.
 * getWritableDatabase opens or creates the file, runs onCreate or onUpgrade in a transaction when
 * the stored version differs, then calls onOpen. getReadableDatabase reuses any open handle, else
 * tries the writable path and falls back to a read-only open whose version must already match. All
 * entry points are synchronized and share mIsInitializing, so a callback that calls back in gets
 * an IllegalStateException.
 */
package com.jaltatia.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public abstract class SDSQLiteOpenHelper {
	private static final String TAG = SDSQLiteOpenHelper.class
			.getSimpleName();

	private final String mName;

	private final CursorFactory mFactory;

	private final int mNewVersion;

	private SQLiteDatabase mDatabase = null;

	private boolean mIsInitializing = false;

	/**
	 * The Context is not kept. A version below 1 is refused because 0 is what a fresh database
	 * reports, and that value selects onCreate.
	 */
	public SDSQLiteOpenHelper(Context context, String name,
			CursorFactory factory, int version) {
		if (version <= 0) {
			throw new IllegalArgumentException("Version must be >= 1, was "
					+ version);
		}

		mName = name;
		mFactory = factory;
		mNewVersion = version;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		// A cached handle that is read-only falls through here, so it gets reopened as writable
		// and then replaced.
		if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
			return mDatabase;
		}

		if (mIsInitializing) {
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		}

		boolean success = false;
		SQLiteDatabase db = null;
		try {
			mIsInitializing = true;

			if (mName == null) {
				// With no name, SQLiteDatabase.create gives a new in-memory database, so each
				// reopen starts empty at version 0.
				db = SQLiteDatabase.create(null);
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(mName)
						.getPath(), mFactory);
			}

			int version = db.getVersion();

			// For example, stored version 2 and mNewVersion 3 run onUpgrade(db, 2, 3) and
			// setVersion(3) in one transaction, so if the callback throws, the version stays 2.
			if (version != mNewVersion) {
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						onUpgrade(db, version, mNewVersion);
					}
					db.setVersion(mNewVersion);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}

			onOpen(db);
			success = true;
		} finally {
			// On success the earlier cached handle, possibly the read-only one, is closed and its
			// errors are ignored. On failure the half-opened db is closed instead.
			mIsInitializing = false;
			if (success) {
				if (mDatabase != null) {
					try {
						mDatabase.close();
					} catch (Exception e) {
					}
				}
				mDatabase = db;
			} else {
				if (db != null) {
					db.close();
				}
			}
		}
		return db;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			return mDatabase;
		}

		if (mIsInitializing) {
			throw new IllegalStateException(
					"getReadableDatabase called recursively");
		}

		try {
			return getWritableDatabase();
		} catch (SQLiteException e) {
			// An in-memory database has no file to reopen read-only, so the error is passed on.
			if (mName == null)
				throw e;
			Log.e(TAG, "Couldn't open " + mName
					+ " for writing (will try read-only):", e);
		}

		SQLiteDatabase db = null;
		try {
			mIsInitializing = true;
			String path = getDatabasePath(mName).getPath();
			db = SQLiteDatabase.openDatabase(path, mFactory,
					SQLiteDatabase.OPEN_READONLY);
			// A read-only handle cannot run onCreate or onUpgrade, so any version mismatch aborts.
			if (db.getVersion() != mNewVersion) {
				throw new SQLiteException(
						"Can't upgrade read-only database from version "
								+ db.getVersion() + " to " + mNewVersion + ": "
								+ path);
			}

			onOpen(db);
			Log.w(TAG, "Opened " + mName + " in read-only mode");
			mDatabase = db;
			return mDatabase;
		} finally {
			mIsInitializing = false;
			// db differs from mDatabase only when the version check or onOpen threw, so only then
			// is it closed.
			if (db != null && db != mDatabase)
				db.close();
		}
	}

	public synchronized void close() {
		if (mIsInitializing)
			throw new IllegalStateException("Closed during initialization");

		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	public void onOpen(SQLiteDatabase db) {
	}

	// Databases live in the external storage root when it is mounted
	public File getDatabasePath(String name) {
		// When storage is not mounted, mBaseDir stays null, and new File(null, name) acts like new
		// File(name).
		String mBaseDir = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			mBaseDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File file = new File(mBaseDir);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		File resultFile = new File(mBaseDir, name);
		return resultFile;
	}

}
