package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the baidu map SDK, which no registry serves. The app initialises the SDK before
 * inflating a MapView; the stand-in map draws nothing and loads no engine, so there is nothing
 * to set up.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
