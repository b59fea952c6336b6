/*
 * Holds an entity class. getFields gathers the declared fields of the class and each superclass,
 * subclass first and including final ones. hasRef flags fields annotated one-to-one or
 * one-to-many, and the creation-SQL methods return null.
 */
package com.jaltatia.mobile.leviathan.database.newdao;

import com.jaltatia.mobile.leviathan.database.annotation.DatabaseOneToMany;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseOneToOne;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlBuilder {

	private Class<?> mClass;
	
	public SqlBuilder(Class<?> clazz) {
		mClass = clazz;
	}
	
	public List<String> buildCreationSQL() {
		return null;
	}
	
	private String getCreationSQL() {
		return null;
	}
	
	private String getCreationSQLWithRef() {
		return null;
	}
	
	private boolean hasRef(Field field) {
		return field.isAnnotationPresent(DatabaseOneToOne.class)
				|| field.isAnnotationPresent(DatabaseOneToMany.class);
	}
	
	/**
	 * Object declares no fields, so the final superclass step adds nothing before the loop ends.
	 */
	private List<Field> getFields() {
		Class<?> clazz = mClass;
		List<Field> list = new ArrayList<Field>();
		do {
			list.addAll(Arrays.asList(clazz.getDeclaredFields()));
			clazz = clazz.getSuperclass();
		} while (clazz != null);
		
		return list;
	}
}
