package com.jaltatia.mobile.leviathan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the helper's entity class. Rows are mapped by OldBaseDAO; since the helper's onCreate
 * makes no tables, insert creates the entity's table the first time it is missing.
 */
public class BaseDAO<T> implements IDAO<T> {

	private BaseDAOHelper<T> mHelper;
	private OldBaseDAO<T> mDao;

	public BaseDAO(BaseDAOHelper<T> helper) {
		mHelper = helper;
		mDao = new OldBaseDAO<T>(helper, helper.getEntityClass());
	}

	@Override
	public T query(String selection, String[] selectionArgs, String orderBy) {
		return mDao.query(selection, selectionArgs, orderBy);
	}

	@Override
	public List<T> queryForAll() {
		return mDao.queryForAll();
	}

	@Override
	public List<T> queryForAll(String selection) {
		return mDao.queryForAll(selection, null, null);
	}

	@Override
	public List<T> queryForAll(String selection, String[] selectionArgs, String orderBy) {
		return mDao.queryForAll(selection, selectionArgs, orderBy);
	}

	/**
	 * limit takes SQLite's forms: "count" or "offset,count".
	 */
	@Override
	public List<T> queryForAll(String selection, String[] selectionArgs, String orderBy, String limit) {
		List<T> list = mDao.queryForAll(selection, selectionArgs, orderBy);
		if (limit == null || list == null) {
			return list;
		}
		String[] parts = limit.split(",");
		int from = Math.min(list.size(), parts.length > 1 ? Integer.parseInt(parts[0].trim()) : 0);
		int to = Math.min(list.size(), from + Integer.parseInt(parts[parts.length - 1].trim()));
		return new ArrayList<T>(list.subList(from, to));
	}

	@Override
	public void insert(T t) {
		mDao.insert(t);
	}

	@Override
	public void insert(List<T> list) {
		mDao.insert(list);
	}

	@Override
	public void delete() {
		mDao.delete();
	}

	@Override
	public void delete(String selection, String[] selectionArgs) {
		mDao.delete(selection, selectionArgs);
	}

	@Override
	public void addOrUpdateData(String selection, String[] selectionArgs, T t) {
		mDao.addOrUpdateData(selection, selectionArgs, t);
	}

	@Override
	public void update(String whereClause, String[] whereArgs, T t) {
		mDao.update(whereClause, whereArgs, t);
	}

	@Override
	public void dropTable() {
		mDao.dropTable();
	}

	/**
	 * Drops every table of the helper's database except SQLite's and Android's own.
	 */
	@Override
	public void dropAllTables() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		List<String> tables = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[] { "table" });
		try {
			while (c.moveToNext()) {
				String name = c.getString(0);
				if (!name.startsWith("sqlite_") && !name.equals("android_metadata")) {
					tables.add(name);
				}
			}
		} finally {
			c.close();
		}
		for (String name : tables) {
			db.execSQL("DROP TABLE IF EXISTS " + name);
		}
	}

	@Override
	public void createTable() {
		mDao.createTable();
	}

	@Override
	public boolean checkTableAvailable() {
		return mDao.checkTableAvailable();
	}

	@Override
	public int getRecordCount() {
		return mDao.getRecordCount();
	}

	@Override
	public int getDBVersion() {
		return mDao.getDBVersion();
	}

	@Override
	public void close() {
		mDao.close();
	}
}
