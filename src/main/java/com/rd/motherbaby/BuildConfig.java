package com.rd.motherbaby;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
