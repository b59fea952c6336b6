/*
 * Static flags shared across the whole process; both are false until something sets them.
 */
package com.rd.motherbaby.http.util;

/**
 * Which connections are up, as NetworkStateReceiver last saw them.
 */
public class NetworkConnectState {
	public static boolean GPRSConnected;
	public static boolean WifiConnected;
}
