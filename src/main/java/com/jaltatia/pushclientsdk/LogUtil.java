/*
 * Builds log tags by prefixing a class's simple name, so NotificationPacketListener gets
 * "xhrd_pushclient_NotificationPacketListener".
 */
package com.jaltatia.pushclientsdk;

public class LogUtil {
	
	private static final String LOG_PREFIX = "xhrd_pushclient_";


	public static String makeLogTag(Class cls) {
		return LOG_PREFIX + cls.getSimpleName();
	}


}
