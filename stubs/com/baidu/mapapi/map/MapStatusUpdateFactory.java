package com.baidu.mapapi.map;

/**
 * Stand-in for the baidu map SDK, which no registry serves: makes a map change that shows the
 * given status.
 */
public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
