/*
 * Stores an enum constant in an INTEGER column as its ordinal, and reads it back by indexing the
 * class's constants with the stored integer.
 */
package com.jaltatia.mobile.leviathan.database;

import android.database.Cursor;

class EnumAnalyzer implements Analyzer<Enum<?>, Integer> {

	@Override
	public String getColumnType(Class<? extends Enum<?>> clazz) {
		return "INTEGER";
	}

	@Override
	public Integer getValueForDB(Enum<?> value) {
		return value.ordinal();
	}

	@Override
	public Enum<?> getValueFromDB(Class<? extends Enum<?>> clazz, Cursor c,
			int columnIndex) {
		try {
			// A stored ordinal outside the constants array, for example 4 when the enum has three
			// constants, surfaces as a RuntimeException wrapping the index error.
			return clazz.getEnumConstants()[c.getInt(columnIndex)];
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
