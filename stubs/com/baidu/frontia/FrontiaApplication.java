/*
 * Does nothing, unlike the SDK's initialisation.
 */
package com.baidu.frontia;

import android.content.Context;

/**
 * Stand-in for the baidu frontia SDK, which no registry serves. The app starts it with
 * initFrontiaApplication from its own Application. The stand-in push (see
 * com.baidu.android.pushservice.PushManager) keeps no state, so there is nothing to set up.
 */
public class FrontiaApplication {

	public static void initFrontiaApplication(Context context) {
	}
}
