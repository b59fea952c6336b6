package com.baidu.location;

/**
 * Stand-in for the baidu location SDK, which no registry serves: receives the fixes of a
 * LocationClient.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
