/*
 * Runtime annotation naming a column and the target entity class.
 */
package com.jaltatia.mobile.leviathan.database.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseManyToMany {
	String columnName();

	Class<?> targetClass();
}
