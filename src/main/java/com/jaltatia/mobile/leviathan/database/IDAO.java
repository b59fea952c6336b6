/*
 * CRUD and schema contract for a single entity type: selection-based queries and deletes, single
 * and batch inserts, upsert, table creation and drop, row count, database version and close.
 */
package com.jaltatia.mobile.leviathan.database;

import java.util.List;

/**
 * Data access for one class annotated with DatabaseTable.
 */
public interface IDAO<T> {

	T query(String selection, String[] selectionArgs, String orderBy);

	List<T> queryForAll();

	List<T> queryForAll(String selection);

	List<T> queryForAll(String selection, String[] selectionArgs, String orderBy);

	List<T> queryForAll(String selection, String[] selectionArgs, String orderBy, String limit);

	void insert(T t);

	void insert(List<T> list);

	void delete();

	void delete(String selection, String[] selectionArgs);

	void addOrUpdateData(String selection, String[] selectionArgs, T t);

	void update(String whereClause, String[] whereArgs, T t);

	void dropTable();

	void dropAllTables();

	void createTable();

	boolean checkTableAvailable();

	int getRecordCount();

	int getDBVersion();

	void close();
}
