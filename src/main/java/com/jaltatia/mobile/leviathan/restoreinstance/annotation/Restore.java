/*
 * Runtime marker annotation with no members, read by reflection.
 */
package com.jaltatia.mobile.leviathan.restoreinstance.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Restore {}
