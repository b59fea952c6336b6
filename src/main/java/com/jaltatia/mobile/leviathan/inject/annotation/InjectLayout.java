/*
 * Runtime layout-id annotation that subclasses inherit, so a base class can supply the layout for
 * them.
 */
package com.jaltatia.mobile.leviathan.inject.annotation;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Inherited: an abstract base (BaseQuestionRecordListFragment) names the layout of its subclasses.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectLayout {
	int id();
}
