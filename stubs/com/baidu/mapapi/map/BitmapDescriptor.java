package com.baidu.mapapi.map;

/**
 * Stand-in for the baidu map SDK, which no registry serves: a marker's icon (see
 * BitmapDescriptorFactory).
 */
public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
