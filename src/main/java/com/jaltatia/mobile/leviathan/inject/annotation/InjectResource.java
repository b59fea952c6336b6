/*
 * Runtime annotation of resource ids for text, colors, background and image source; each defaults
 * to -1 when not given.
 */
package com.jaltatia.mobile.leviathan.inject.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectResource {
	int textRes() default -1;

	int textColorRes() default -1;

	int textColorStateList() default -1;

	int backgroundRes() default -1;

	int backgroundColorRes() default -1;

	int srcRes() default -1;
}
