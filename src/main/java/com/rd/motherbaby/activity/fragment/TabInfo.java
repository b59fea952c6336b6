/*
 * Holds a tab's name and fragment class, plus its Fragment once one is assigned; args is always
 * null.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {

	TabInfo(String paramString, Class<?> paramClass) {
		this.name = paramString;
		this.clazz = paramClass;
		this.args = null;
	}

	final Bundle args;
	final Class<?> clazz;
	Fragment fragment;
	final String name;
}
