/*
 * Thin IDAO implementation that forwards every call to an OldBaseDAO built once from the helper
 * and the helper's entity class. All query, write, schema and close behavior, including creating
 * the table on first insert, lives in that delegate.
 */
package com.jaltatia.mobile.leviathan.database;

import java.util.List;

/**
 * DAO over the helper's entity class. Rows are mapped by OldBaseDAO; since the helper's onCreate
 * makes no tables, insert creates the entity's table the first time it is missing.
 */
public class BaseDAO<T> implements IDAO<T> {

	private OldBaseDAO<T> mDao;

	public BaseDAO(BaseDAOHelper<T> helper) {
		// The entity class is taken from the helper, so one BaseDAO always serves exactly the
		// helper's type.
		mDao = new OldBaseDAO<T>(helper, helper.getEntityClass());
	}

	/**
	 * Returns a single T for the selection; the overloads below differ only in which arguments
	 * reach the delegate.
	 */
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
		// Passes null arguments and ordering, so the selection must carry its values inline.
		return mDao.queryForAll(selection, null, null);
	}

	@Override
	public List<T> queryForAll(String selection, String[] selectionArgs, String orderBy) {
		return mDao.queryForAll(selection, selectionArgs, orderBy);
	}

	@Override
	public List<T> queryForAll(String selection, String[] selectionArgs, String orderBy, String limit) {
		return mDao.queryForAll(selection, selectionArgs, orderBy, limit);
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

	@Override
	public void dropAllTables() {
		mDao.dropAllTables();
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
