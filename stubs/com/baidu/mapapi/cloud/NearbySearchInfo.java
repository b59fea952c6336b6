package com.baidu.mapapi.cloud;

/**
 * Stand-in for the baidu map SDK's cloud search, which no registry serves: a search for the
 * points of one cloud table (geoTableId) within radius metres of location ("longitude,latitude").
 * The access key (ak) is not checked: no cloud service is reached.
 */
public class NearbySearchInfo {
	public String ak;
	public int geoTableId;
	public int radius;
	public String location;
}
