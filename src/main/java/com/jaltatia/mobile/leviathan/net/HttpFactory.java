/*
 * Static accessor that returns the shared HttpCacheManager instance as an HttpSessionUCManager.
 */
package com.jaltatia.mobile.leviathan.net;

public class HttpFactory {

	/**
	 * The manager that BusinessAsyncLoader uses by default (its cache is on unless turned off).
	 */
	public static HttpSessionUCManager getInstance() {
		return HttpCacheManager.getInstance();
	}
}
