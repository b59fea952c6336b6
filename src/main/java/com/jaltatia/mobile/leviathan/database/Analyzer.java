/*
 * Two-way column converter: declares the SQL column type and maps values into and out of a Cursor.
 */
package com.jaltatia.mobile.leviathan.database;

import android.database.Cursor;

/**
 * Converts a field type T to the value V stored in its column, and back.
 */
public interface Analyzer<T, V> {

	String getColumnType(Class<? extends T> clazz);

	V getValueForDB(T value);

	T getValueFromDB(Class<? extends T> clazz, Cursor c, int columnIndex);
}
