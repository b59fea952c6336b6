package com.baidu.mapapi.map;

/**
 * Stand-in for the baidu map SDK, which no registry serves: makes a marker icon from a drawable
 * resource id.
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
