/*
 * Creates an SQLiteOpenHelper subclass by reflection through its single-Context constructor, which
 * may be package-private like the helper constructors here.
 */
package com.jaltatia.mobile.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;

public class DBUtil{

	public static <T extends SQLiteOpenHelper> T getDBHelper(Context context, Class<T> helper) {
		try {
			Constructor<T> constructor = null;
			constructor = helper.getDeclaredConstructor(Context.class);
			constructor.setAccessible(true);
			return constructor.newInstance(context);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

}
