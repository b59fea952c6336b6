package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the baidu map SDK's place search, which no registry serves: one place found
 * (see com.baidu.mapapi.search.poi.PoiSearch).
 */
public class PoiInfo {
	public String name;
	public String address;
	public LatLng location;
}
