/*
 * Runtime annotation giving a view id and optional listener method names, each empty by default.
 */
package com.jaltatia.mobile.leviathan.inject.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
	int id();

	String onClickListener() default "";

	String onLongClickListener() default "";

	String onItemClickListener() default "";

	String onItemLongClickListener() default "";
}
