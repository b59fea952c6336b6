/*
 * Runtime annotation listing view ids and flags choosing which listener kinds to attach; every
 * flag defaults to false.
 */
package com.jaltatia.mobile.leviathan.inject.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectListener {
	int[] ids();

	boolean isClick() default false;

	boolean isLongClick() default false;

	boolean isItemClick() default false;

	boolean isItemLongClick() default false;

	boolean isGroupClick() default false;

	boolean isChildClick() default false;

	boolean isGroupCollapse() default false;

	boolean isGroupExpand() default false;
}
