package org.jivesoftware.smack;

import android.content.Context;

/**
 * Stand-in for smack-android's SmackAndroid, which no registry serves for Smack 4.0.x. The IM
 * code calls init(context) once, after adding its providers, to ready Smack for use. Here Smack
 * runs on the JVM from the served smack-core/tcp/extensions 4.0.7 jars, whose own start-up reads
 * their configuration and needs nothing of Android (the IM code gives the server's host, so no
 * DNS lookup is needed); init only makes sure that start-up has run, and names smack-core's console
 * debugger for connections that turn debugging on (the IM code does), as Smack's default one needs a
 * Swing display.
 */
public class SmackAndroid {

	/**
	 * smack-android's init returns a SmackAndroid and sets a DNS resolver; this returns nothing.
	 */
	public static void init(Context context) {
		SmackConfiguration.getVersion();
		System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
	}
}
