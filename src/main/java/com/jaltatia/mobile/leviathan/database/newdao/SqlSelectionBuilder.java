/*
 * Reads an entity class's table name and non-final fields through the hierarchy, the same way
 * SQLCreationBuilder does. It can group those columns by one-to-one, one-to-many and many-to-many
 * annotation. build gathers these groups and a copy of all columns but emits no statements and
 * returns null.
 */
package com.jaltatia.mobile.leviathan.database.newdao;

import com.jaltatia.mobile.leviathan.database.Analyzer;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseManyToMany;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseOneToMany;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseOneToOne;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlSelectionBuilder {

	private Class<?> mClass;
	private String mTableName;
	private List<Column> mColumnList;
	private List<String> mSqlList;
	private Map<Class<?>, Analyzer<?, ?>> mAnalyzerMap;
	
	private boolean noORM;
	private boolean noPrimaryKey;
	
	public SqlSelectionBuilder(Class<?> clazz, Map<Class<?>, Analyzer<?, ?>> analyzerMap) {
		mAnalyzerMap = analyzerMap;
		mSqlList = new ArrayList<String>();
		mClass = clazz;
		mTableName = getTableName();
		mColumnList = getColumnList();
	}

	public List<String> build() {
		List<Column> otoList=getOTOColumn();
		List<Column> otmList=getOTMColumn();
		List<Column> mtmList=getMTMColumn();
		// A copy of every column, relation columns included, not only the unannotated ones.
		List<Column> normalList=new ArrayList<Column>(mColumnList);
		
		if(normalList.size()>0){
			for(Column col : normalList){
				col.getColumnName();
			}
		}
		if(otoList.size()>0){
			for(Column col : otoList){
				
			}
		}
		
		otmList.size();
		mtmList.size();
		
		return null;
	}
	
	private List<Column> getColumnList() {
		Class<?> clazz = mClass;
		List<Column> list = new ArrayList<Column>();
		do {
			for (Field f : clazz.getDeclaredFields()) {
				if (!Modifier.isFinal(f.getModifiers())) {
					list.add(new Column(f));
				}
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);
		
		return list;
	}
	
	/**
	 * First key or autoincrement column in subclass-first field order, or null when the class has
	 * none.
	 */
	private Column getPrimaryColumn() {
		for (Column col : mColumnList) {
			if (col.isPrimary()) {
				return col;
			}
		}
		return null;
	}
	
	/**
	 * Each group scan keeps field order; a field carrying several relation annotations appears in
	 * each matching list.
	 */
	private List<Column> getOTOColumn() {
		List<Column> list = new ArrayList<Column>();
		for (Column col : mColumnList) {
			if (col.isAnnotationPresent(DatabaseOneToOne.class)) {
				list.add(col);
			}
		}
		return list;
	}
	
	private List<Column> getOTMColumn() {
		List<Column> list = new ArrayList<Column>();
		for (Column col : mColumnList) {
			if (col.isAnnotationPresent(DatabaseOneToMany.class)) {
				list.add(col);
			}
		}
		return list;
	}
	
	private List<Column> getMTMColumn() {
		List<Column> list = new ArrayList<Column>();
		for (Column col : mColumnList) {
			if (col.isAnnotationPresent(DatabaseManyToMany.class)) {
				list.add(col);
			}
		}
		return list;
	}
	
	/**
	 * Called from the constructor, so constructing a builder for a class without DatabaseTable
	 * throws IllegalArgumentException.
	 */
	private String getTableName() {
		DatabaseTable dt = mClass.getAnnotation(DatabaseTable.class);
		if (dt == null) {
			throw new IllegalArgumentException("no DatabaseTable.");
		}
		
		return dt.name();
	}
}
