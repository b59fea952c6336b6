/*
 * Binds a SQLite open helper to one entity class, whose DatabaseTable annotation names the table
 * it manages. Creation does nothing, and any version change, up or down, drops that table; nothing
 * in this class recreates it. The three constructors differ only in which SQLiteOpenHelper
 * constructor they call.
 */
package com.jaltatia.mobile.leviathan.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltatia.mobile.leviathan.database.annotation.DatabaseTable;

/**
 * Base DAO database helper
 */
public abstract class BaseDAOHelper<T> extends SQLiteOpenHelper {
    /**
     * Entity class whose annotation supplies the table name used by the upgrade and downgrade
     * drops.
     */
    protected Class<T> mClazz;

    public BaseDAOHelper(Context context, String name, int version, Class<T> clazz) {
        super(context, name, null, version);
        this.mClazz = clazz;
    }

    public BaseDAOHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                         DatabaseErrorHandler errorHandler, Class<T> clazz) {
        super(context, name, factory, version, errorHandler);
        this.mClazz = clazz;
    }

    public BaseDAOHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<T> clazz) {
        super(context, name, factory, version);
        this.mClazz = clazz;
    }

    @Override
    final public void onCreate(SQLiteDatabase db) { }

    @Override
    final public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop table, if upgrade
        db.execSQL("DROP TABLE IF EXISTS " + getTableName(mClazz));
    }

    @Override
    final public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop table, if downgrade
        db.execSQL("DROP TABLE IF EXISTS " + getTableName(mClazz));
    }

    /**
     * To get the table name of the class
     */
    protected static String getTableName(Class<?> clazz) {
        DatabaseTable table = clazz.getAnnotation(DatabaseTable.class);
        // A class without a DatabaseTable annotation yields null.
        if(table!=null && table.name()!=null) {
            return table.name();
        } else {
            return null;
        }
    }

    public Class<T> getEntityClass() {
        return mClazz;
    }
}
