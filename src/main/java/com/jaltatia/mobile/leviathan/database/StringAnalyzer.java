/*
 * Passes String values unchanged into a TEXT column, and reads them back with the cursor's
 * getString at the given column index.
 */
package com.jaltatia.mobile.leviathan.database;

import android.database.Cursor;

class StringAnalyzer implements Analyzer<String, String> {

	@Override
	public String getColumnType(Class<? extends String> clazz) {
		return "TEXT";
	}

	@Override
	public String getValueForDB(String value) {
		return value;
	}

	@Override
	public String getValueFromDB(Class<? extends String> clazz, Cursor c,
			int columnIndex) {
		return c.getString(columnIndex);
	}

}
