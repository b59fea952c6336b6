/*
 * Runtime-retained annotation carrying one or more request codes for lookup by reflection.
 */
package com.jaltatia.mobile.leviathan.business.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BusinessEntity {
	String[] requestCode();
}
