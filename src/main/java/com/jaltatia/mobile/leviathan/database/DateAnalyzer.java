/*
 * Stores a Date in an INTEGER column as its millisecond timestamp from getTime(), and rebuilds an
 * equal Date from that long when reading a cursor column.
 */
package com.jaltatia.mobile.leviathan.database;

import android.database.Cursor;

import java.util.Date;

class DateAnalyzer implements Analyzer<Date, Long> {

	@Override
	public String getColumnType(Class<? extends Date> clazz) {
		return "INTEGER";
	}

	@Override
	public Long getValueForDB(Date value) {
		return value.getTime();
	}

	@Override
	public Date getValueFromDB(Class<? extends Date> clazz, Cursor c,
			int columnIndex) {
		return new Date(c.getLong(columnIndex));
	}

}
