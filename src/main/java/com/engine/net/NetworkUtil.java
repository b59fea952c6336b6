/*
 * Tells HttpRequester whether requests must go through the system default proxy, returning 4 when
 * one is set and 0 otherwise.
 */
package com.engine.net;

import android.net.Proxy;

/**
 * Kind of the current connection, as HttpRequester asks it before each request.
 */
public final class NetworkUtil {

	/**
	 * 4 (cmwap): the connection has a default proxy that requests must go through, as a cmwap
	 * access point sets; otherwise 0 (direct).
	 */
	public static int getNetworkType() {
		return Proxy.getDefaultHost() != null ? 4 : 0;
	}
}
