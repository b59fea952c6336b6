/*
 * Runtime-retained marker annotation without members, found by reflection.
 */
package com.jaltatia.mobile.leviathan.inject.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectManager {}
