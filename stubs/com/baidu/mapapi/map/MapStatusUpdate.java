package com.baidu.mapapi.map;

/**
 * Stand-in for the baidu map SDK, which no registry serves: a change of what the map shows
 * (see MapStatusUpdateFactory).
 */
public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
