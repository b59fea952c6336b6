/*
 * Maps one entity class to one SQLite table using reflection: the table name comes from its
 * DatabaseTable annotation, and the columns come from DatabaseColumn fields found in the class and
 * all its superclasses. createTable turns those field annotations into CREATE TABLE and CREATE
 * INDEX statements. insert and update read field values and bind them as statement arguments, and
 * queryForAll builds new instances and fills their fields from cursor rows. Field types are
 * handled the same way in each path: primitives and byte[] directly, and other types through
 * analyzerMap (Date, String, and every enum via the Enum.class key); an unknown type throws
 * IllegalArgumentException. Several IDAO methods throw UnsupportedOperationException instead of
 * running.
 */
package com.jaltatia.mobile.leviathan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseAutoIncrement;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseColumn;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseIndex;
import com.jaltatia.mobile.leviathan.database.annotation.DatabasePrimaryKey;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseTable;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseUnique;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
final class OldBaseDAO<T> implements IDAO<T> {

	/**
	 * Supplies every readable and writable database handle used here; close() closes this helper.
	 */
	private SQLiteOpenHelper mDbHelper;
	/**
	 * Entity class that decides the table for query, delete, dropTable, getRecordCount and
	 * createTable; insert and update use the runtime class of the objects passed in instead.
	 */
	private Class<T>         mClazz;

	OldBaseDAO(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		mDbHelper = dbHelper;
		mClazz = clazz;
		initAnalyzer();
	}

	/**
	 * Keyed by the exact field type, except that every enum is looked up under Enum.class;
	 * addAnalyzer can add or replace entries at runtime.
	 */
	private Map<Class<?>, Analyzer<?, ?>> analyzerMap;
	
	/**
	 * Runs from the constructor, so the map is filled before any read, write or createTable call
	 * looks up a field type.
	 */
	private void initAnalyzer() {
		analyzerMap = new HashMap<Class<?>, Analyzer<?, ?>>();
		analyzerMap.put(Date.class, new DateAnalyzer());
		analyzerMap.put(String.class, new StringAnalyzer());
		analyzerMap.put(Enum.class, new EnumAnalyzer());
	}

	@Override
	public final T query(String selection, String[] selectionArgs, String orderBy) {
		// Returns only the first row of the full result, or null when no row matches; every
		// matching row is still read and mapped.
		List<T> list = queryForAll(selection, selectionArgs, orderBy);
		if (list.size() == 0) {
			return null;
		} else {
			return list.get(0);
		}
	}

	@Override
	public final List<T> queryForAll() {
		List<T> list = queryForAll(null, null, null);
		return list;
	}

	@Override
	public final List<T> queryForAll(String selection) {
		throw new UnsupportedOperationException("deprected class, won't support the call");
	}

	@Override
	public final List<T> queryForAll(String selection, String[] selectionArgs, String orderBy, String limit) {
		throw new UnsupportedOperationException("deprected class, won't support the call");
	}

	@Override
	public final List<T> queryForAll(String selection, String[] selectionArgs, String orderBy) {
		DatabaseTable d = (DatabaseTable) mClazz.getAnnotation(DatabaseTable.class);
		List<T> list = null;
		if (d == null) {
			// classes without a table annotation yield no list at all
			return list;
		}

		// The existence probe runs a SELECT COUNT on the table; when the table is missing, an
		// empty list comes back instead of a query error.
		boolean isTableExisting = d != null && checkTableAvailable();

		if (!isTableExisting) {
			list = new ArrayList<T>();
			return list;
		}
		String tableName = d.name();
		List<Field> fields = getFields(mClazz);
		// Column name to field; when two fields share a column name, the superclass field wins,
		// because getFields lists subclass fields first and later puts overwrite.
		Map<String, Field> fieldMap = new HashMap<String, Field>();
		for (Field f : fields) {
			DatabaseColumn column = (DatabaseColumn) f.getAnnotation(DatabaseColumn.class);
			if (column == null) {
				continue;
			}
			f.setAccessible(true);
			fieldMap.put(column.name(), f);
		}
		// selection and orderBy are pasted in as raw SQL text and only selectionArgs are bound;
		// for example "id = ?", {"3"} and "name" give "SELECT * FROM t WHERE id = ? ORDER BY
		// name;".
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM ").append(tableName);
		if (selection != null) {
			sql.append(" WHERE ").append(selection);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		sql.append(";");

		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(sql.toString(), selectionArgs);
		list = new ArrayList<T>();
		try {
			while (c.moveToNext()) {
				// Needs a no-argument constructor the reflection call can reach; if it fails, the
				// exception is caught below and the rows built so far are returned.
				T t = (T) mClazz.newInstance();
				for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
					Field f = entry.getValue();
					Class<?> c2 = f.getType();
					if (c2.isPrimitive()) {
						if (String.class.equals(c2)) {
							f.set(t, c.getString(c.getColumnIndex(entry.getKey())));
						} else if (int.class.equals(c2)) {
							f.setInt(t, c.getInt(c.getColumnIndex(entry.getKey())));
						} else if (long.class.equals(c2)) {
							f.setLong(t, c.getLong(c.getColumnIndex(entry.getKey())));
						} else if (float.class.equals(c2)) {
							f.setFloat(t, c.getFloat(c.getColumnIndex(entry.getKey())));
						} else if (double.class.equals(c2)) {
							f.setDouble(t, c.getDouble(c.getColumnIndex(entry.getKey())));
						} else if (short.class.equals(c2)) {
							f.setShort(t, c.getShort(c.getColumnIndex(entry.getKey())));
						} else if (char.class.equals(c2)) {
							f.setChar(t, c.getString(c.getColumnIndex(entry.getKey())).charAt(0));
						} else if (boolean.class.equals(c2)) {
							// Only a stored 1 reads as true; 0, 2 or -1 all read as false.
							f.setBoolean(t, c.getInt(c.getColumnIndex(entry.getKey())) == 1 ? true : false);
						} else {
							throw new IllegalArgumentException(String.format("no matched field %s in table %s", c2, tableName));
						}
					} else if (byte[].class.equals(c2)) {
						f.set(t, c.getBlob(c.getColumnIndex(entry.getKey())));
					} else {
						Analyzer a = null;
						// Enum field types never match a map key directly, so they are routed to
						// the shared enum analyzer.
						if (c2.isEnum()) {
							a = analyzerMap.get(Enum.class);
						} else {
							a = analyzerMap.get(c2);
						}
						if (a == null) {
							throw new IllegalArgumentException(String.format("no matched field %s in table %s", c2, tableName));
						}
						f.set(t, a.getValueFromDB(c2, c, c.getColumnIndex(entry.getKey())));
					}
				}
				list.add(t);
			}
		} catch (IllegalAccessException e) {
			Log.e(BaseApplication.TAG, "", e);
		} catch (InstantiationException e) {
			Log.e(BaseApplication.TAG, "", e);
		} catch (SecurityException e) {
			Log.e(BaseApplication.TAG, "", e);
		} catch (IllegalArgumentException e) {
			Log.e(BaseApplication.TAG, "", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	@Override
	public final void dropAllTables() {
		throw new UnsupportedOperationException("deprected class, won't support the call");
	}

	@Override
	public final void insert(T t) {
		// Goes through the list version so single and batch inserts share one transaction and
		// error path.
		List<T> list = new ArrayList<T>(1);
		list.add(t);
		insert(list);
	}

	@Override
	public final void insert(List<T> list) {
		// An empty list returns before any database or table work.
		if (list.size() <= 0) {
			return;
		}

		int recordCount = list.size();
		// The table comes from the first element's class, so every element is expected to map to
		// the same table.
		Class<? extends Object> clazz = list.get(0).getClass();

		DatabaseTable d = (DatabaseTable) clazz.getAnnotation(DatabaseTable.class);
		if (d == null) {
			throw new IllegalArgumentException("illegal class to get data.");
		}
		String tableName = d.name();

		boolean isTableExisting = checkTableAvailable(tableName);

		if (!isTableExisting) {
			// The table is built from mClazz's annotations, not from clazz.
			createTable();
		}
		List<Field> fields = getFields(clazz);
		Map<String, Field> fieldMap = new HashMap<String, Field>();

		StringBuffer sbCol = new StringBuffer();
		StringBuffer sbVal = new StringBuffer();
		List<String> columns = new ArrayList<String>();
		for (Field f : fields) {
			DatabaseColumn column = (DatabaseColumn) f.getAnnotation(DatabaseColumn.class);
			DatabaseAutoIncrement autoIncrement = (DatabaseAutoIncrement) f.getAnnotation(DatabaseAutoIncrement.class);
			// Auto-increment columns are left out of the column list, so SQLite assigns their
			// values.
			if (autoIncrement != null || column == null) {
				continue;
			}
			f.setAccessible(true);
			String columnName = column.name();
			columns.add(columnName);
			fieldMap.put(columnName, f);

			sbCol.append(columnName).append(',');
			sbVal.append('?').append(',');
		}
		// Strips the trailing comma; for columns a and b this gives "a,b" and "?,?".
		if (sbCol.length() > 1)
			sbCol.deleteCharAt(sbCol.length() - 1);
		if (sbVal.length() > 1)
			sbVal.deleteCharAt(sbVal.length() - 1);

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// All rows run in one transaction so that one failing row undoes the whole batch.
		db.beginTransaction();
		try {
			String sqlStmt = String.format("INSERT INTO %s(%s) VALUES (%s);", tableName, sbCol.toString(), sbVal.toString());
			int success = 0;
			for (T t : list) {
				try {
					List<Object> paramList = new ArrayList<Object>();
					// Values are collected in the same order as columns, which is the order of the
					// placeholders in sqlStmt.
					for (String col : columns) {
						Field f = fieldMap.get(col);
						Class<?> c = f.getType();
						Object v = f.get(t);
						// Primitives and byte[] are bound as they are. Other values are converted
						// when an analyzer is registered and bound raw otherwise; nulls are bound
						// as null.
						if (!c.isPrimitive() && !byte[].class.equals(c)) {
							Analyzer a = null;
							if (c.isEnum()) {
								a = analyzerMap.get(Enum.class);
							} else {
								a = analyzerMap.get(c);
							}
							if (a != null && v != null)
								v = a.getValueForDB(v);
						}
						paramList.add(v);
					}
					db.execSQL(sqlStmt, paramList.toArray());
					success += 1;
				} catch (IllegalArgumentException e) {
					Log.e(BaseApplication.TAG, "", e);
				} catch (IllegalAccessException e) {
					Log.e(BaseApplication.TAG, "", e);
				} catch (SQLiteException e) {
					Log.e(BaseApplication.TAG, "", e);
				} catch (SecurityException e) {
					Log.e(BaseApplication.TAG, "", e);
				}
			}
			// For example, with 3 rows and 1 failure, this throws "saved count: 2, but excepted:
			// 3"; setTransactionSuccessful is skipped, so endTransaction rolls back all three.
			if (success != recordCount) {
				throw new SQLiteException(String.format("saved count: %d, but excepted: %d", success, recordCount));
			} else {
				db.setTransactionSuccessful();
			}
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final void delete() {
		DatabaseTable d = (DatabaseTable) mClazz.getAnnotation(DatabaseTable.class);
		if (d == null) {
			throw new IllegalArgumentException("illegal class to get data.");
		}

		String tableName = d.name();

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			// Unlike delete(selection, args), this does not check that the table exists; any
			// failure, including a missing table, is printed and swallowed.
			db.delete(tableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void delete(String selection, String[] selectionArgs) {
		DatabaseTable d = (DatabaseTable) mClazz.getAnnotation(DatabaseTable.class);
		if (d == null) {
			throw new IllegalArgumentException("illegal class to get data.");
		}
		
		String tableName = d.name();
		
		boolean isTableExisting = checkTableAvailable(tableName);
		
		// Deleting from a missing table does nothing rather than throwing.
		if (!isTableExisting) {
			return;
		}
		
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete(tableName, selection, selectionArgs);
	}

	@Override
	public final void addOrUpdateData(String selection, String[] selectionArgs, T t) {
		// getRecordCount returns -1 only when the table is missing, so an empty but existing table
		// still counts as present.
		boolean isTableExisting = getRecordCount() >= 0;
		if (isTableExisting) {
			List<T> select = queryForAll(selection, selectionArgs, null);
			// Any row that matches the selection turns the call into an update of all matching
			// rows; otherwise the object is inserted.
			if (select.size() > 0) {
				update(selection, selectionArgs, t);
				return;
			}
		}

		insert(Arrays.asList(t));
	}

	@Override
	public final void update(String whereClause, String[] whereArgs, T t) {
		// A null object does nothing.
		if (t == null)
			return;
		Class<?> clazz = t.getClass();

		DatabaseTable d = (DatabaseTable) clazz.getAnnotation(DatabaseTable.class);
		if (d == null) {
			throw new IllegalArgumentException("illegal class to get data.");
		}

		String tableName = d.name();

		boolean isTableExisting = checkTableAvailable(tableName);

		if (!isTableExisting) {
			throw new SQLiteException("no tableName");
		}
		List<Field> fields = getFields(clazz);
		Map<String, Field> fieldMap = new HashMap<String, Field>();

		StringBuffer sbCol = new StringBuffer();

		List<String> columns = new ArrayList<String>();
		for (Field f : fields) {
			DatabaseColumn column = (DatabaseColumn) f.getAnnotation(DatabaseColumn.class);
			DatabaseAutoIncrement autoIncrement = (DatabaseAutoIncrement) f.getAnnotation(DatabaseAutoIncrement.class);
			if (autoIncrement != null || column == null) {
				continue;
			}

			f.setAccessible(true);
			String columnName = column.name();
			columns.add(columnName);
			fieldMap.put(columnName, f);

			// Each column adds "name = ?,"; after trimming, columns a and b give "a = ?,b = ?".
			sbCol.append(columnName).append(" = ?,");
		}
		if (sbCol.length() > 1)
			sbCol.deleteCharAt(sbCol.length() - 1);

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// whereClause is pasted in as raw SQL text; only whereArgs are bound.
		String sqlStmt = String.format("UPDATE %s SET %s WHERE %s;", tableName, sbCol.toString(), whereClause);
		int success = 0;
		try {
			// The argument order is every SET value in column order, then whereArgs, which matches
			// the order of the placeholders in sqlStmt.
			List<Object> paramList = new ArrayList<Object>();
			for (String col : columns) {
				Field f = fieldMap.get(col);
				Class<?> c = f.getType();
				Object v = f.get(t);
				// byte[] is not primitive, so it does a map lookup here; with no byte[] entry it
				// is bound unchanged.
				if (!c.isPrimitive()) {
					Analyzer a = null;
					if (c.isEnum()) {
						a = analyzerMap.get(Enum.class);
					} else {
						a = analyzerMap.get(c);
					}
					if (a != null && v != null)
						v = a.getValueForDB(v);
				}
				paramList.add(v);
			}
			// whereArgs may be null or empty when whereClause has no placeholders.
			if (whereArgs != null)
				paramList.addAll(Arrays.asList(whereArgs));
			db.execSQL(sqlStmt, paramList.toArray());
			// execSQL reports no affected-row count, so an update that matches zero rows still
			// counts as success.
			success = 1;
		} catch (IllegalArgumentException e) {
			Log.e(BaseApplication.TAG, "", e);
		} catch (IllegalAccessException e) {
			Log.e(BaseApplication.TAG, "", e);
		} catch (SQLiteException e) {
			Log.e(BaseApplication.TAG, "", e);
		} catch (SecurityException e) {
			Log.e(BaseApplication.TAG, "", e);
		}

		// Errors logged above become a single SQLiteException with saved count 0.
		if (success != 1) {
			throw new SQLiteException(String.format("saved count: %d, but excepted: %d", success, 1));
		}
	}

	@Override
	public final void dropTable() {
		DatabaseTable d = (DatabaseTable) mClazz.getAnnotation(DatabaseTable.class);
		if (d == null) {
			throw new IllegalArgumentException("illegal class to get data.");
		}

		String tableName = d.name();

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// IF EXISTS makes dropping a missing table a no-op.
		db.execSQL(String.format("DROP TABLE IF EXISTS %s", tableName));
	}

	/**
	 * Probes for the table by compiling a SELECT COUNT on it; a missing table makes rawQuery throw
	 * SQLiteException, which becomes false. Opening the writable database lets the helper create
	 * or upgrade the schema first.
	 */
	public final boolean checkTableAvailable(String tableName) {
		boolean isTableExisting = false;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			String sqlStmt = String.format("SELECT COUNT(*) FROM %s", tableName);

			Cursor c = db.rawQuery(sqlStmt, null);
			isTableExisting = true;

			if (c != null) {
				c.close();
			}
		} catch (SQLiteException e) {
			isTableExisting = false;
		}

		return isTableExisting;
	}

	@Override
	public final boolean checkTableAvailable() {
		DatabaseTable d = (DatabaseTable) mClazz.getAnnotation(DatabaseTable.class);
		if (d == null) {
			throw new IllegalArgumentException("illegal class to get data.");
		}

		String tableName = d.name();

		return checkTableAvailable(tableName);
	}

	@Override
	public final int getRecordCount() {
		// Starts at -1 and stays there when the COUNT query throws, so -1 means a missing table
		// and 0 means an empty one.
		int recordCount = -1;

		DatabaseTable d = (DatabaseTable) mClazz.getAnnotation(DatabaseTable.class);
		if (d == null) {
			throw new IllegalArgumentException("illegal class to get data.");
		}

		String tableName = d.name();

		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		Cursor c = null; 
		
		try {
			String sqlStmt = String.format("SELECT COUNT(*) FROM %s;", tableName);
			c = db.rawQuery(sqlStmt, null);
			if(c.moveToFirst()){
				recordCount = c.getInt(0);
			}
		} catch (SQLiteException e) {
			// missing table: report -1
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return recordCount;
	}

	@Override
	public final void createTable() {
		DatabaseTable d = mClazz.getAnnotation(DatabaseTable.class);
		if (d == null) {
			throw new IllegalArgumentException("illegal class to get data.");
		}

		String tableName = d.name();

		List<Field> fields = getFields(mClazz);
		Map<String, Field> fieldMap = new HashMap<String, Field>();

		// Collects the names of primary-key columns for a table-level PRIMARY KEY clause; sb holds
		// the column definitions.
		StringBuffer sb_p = new StringBuffer();
		StringBuffer sb = new StringBuffer();
		List<String> indexList = new ArrayList<String>();

		for (Field f : fields) {
			DatabaseColumn column = (DatabaseColumn) f.getAnnotation(DatabaseColumn.class);
			if (column == null) {
				continue;
			}
			fieldMap.put(column.name(), f);
			Class<?> c = f.getType();
			sb.append(column.name()).append(" ");
			if (c.isPrimitive()) {
				// Every numeric primitive, plus char and boolean, is declared INTEGER, including
				// float and double.
				if (int.class.equals(c) || long.class.equals(c) || float.class.equals(c) || double.class.equals(c) || short.class.equals(c)
						|| char.class.equals(c) || boolean.class.equals(c)) {
					sb.append("INTEGER");
					// Only int and long fields can become an inline auto-increment primary key.
					if (f.isAnnotationPresent(DatabaseAutoIncrement.class) && (int.class.equals(c) || long.class.equals(c))) {
						sb.append(" PRIMARY KEY AUTOINCREMENT");
					}
				} else {
					throw new IllegalArgumentException(String.format("no matched field %s to create table %s", c, tableName));
				}
			} else if (byte[].class.equals(c)) {
				sb.append("BLOB");
			} else {
				Analyzer a = null;
				if (c.isEnum()) {
					a = analyzerMap.get(Enum.class);
				} else {
					a = analyzerMap.get(c);
				}
				if (a == null) {
					throw new IllegalArgumentException(String.format("no matched field %s to create table %s", c, tableName));
				}
				sb.append(a.getColumnType(c));

			}
			// UNIQUE is not added to auto-increment columns.
			if (f.isAnnotationPresent(DatabaseUnique.class) && !f.isAnnotationPresent(DatabaseAutoIncrement.class)) {
				sb.append(" UNIQUE");
			}

			if (f.isAnnotationPresent(DatabasePrimaryKey.class)) {
				sb_p.append(column.name()).append(',');
			}
			if (f.isAnnotationPresent(DatabaseIndex.class)) {
				indexList.add(column.name());
			}
			sb.append(',');
		}

		if (sb_p.length() > 0)
			sb_p.deleteCharAt(sb_p.length() - 1);
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);

		String sqlStmt = null;
		// For example, id and name both marked as primary key give "CREATE TABLE t (id
		// INTEGER,name TEXT, PRIMARY KEY(id,name));".
		if (sb_p.length() > 0) {
			sqlStmt = String.format("CREATE TABLE %s (%s, PRIMARY KEY(%s));", tableName, sb.toString(), sb_p.toString());
		} else {
			sqlStmt = String.format("CREATE TABLE %s (%s);", tableName, sb.toString());
		}

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			// The table and its indexes, named like t_name_index, are created in one transaction,
			// so if one index fails neither is kept. The table's existence is not checked first,
			// so this fails if the table already exists.
			db.beginTransaction();
			db.execSQL(sqlStmt);
			for (String s : indexList) {
				sqlStmt = String.format("CREATE INDEX %s_%s_index on %s(%s);", tableName, s, tableName, s);
				db.execSQL(sqlStmt);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public final void updateDatabseIfNeedUpdate() {
		// Opening the writable database makes SQLiteOpenHelper run its onCreate or onUpgrade when
		// the stored version differs.
		mDbHelper.getWritableDatabase();
	}

	/**
	 * Forwards to the helper's writable database; pair it with endTransaction in a finally block,
	 * and call setTransactionSuccessful before that to commit.
	 */
	public final void beginTransaction() {
		mDbHelper.getWritableDatabase().beginTransaction();
	}

	public final void endTransaction() {
		mDbHelper.getWritableDatabase().endTransaction();
	}

	public final void setTransactionSuccessful() {
		mDbHelper.getWritableDatabase().setTransactionSuccessful();
	}

	@Override
	public final int getDBVersion() {
		return mDbHelper.getWritableDatabase().getVersion();
	}

	@Override
	public final void close() {
		mDbHelper.close();
	}

	/**
	 * Walks from the class up through every superclass to Object, subclass fields first; it
	 * includes static fields and fields without annotations, which callers skip.
	 */
	private static List<Field> getFields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		do {
			list.addAll(Arrays.asList(clazz.getDeclaredFields()));
			clazz = clazz.getSuperclass();
		} while (clazz != null);

		return list;
	}

	/**
	 * A registration for a class that is already mapped replaces the old analyzer. The key must be
	 * the exact field type, and enums use Enum.class.
	 */
	public final void addAnalyzer(Class<?> clazz, Analyzer<?, ?> analyzer) {
		analyzerMap.put(clazz, analyzer);
	}

}
