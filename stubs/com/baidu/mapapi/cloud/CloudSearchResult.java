package com.baidu.mapapi.cloud;

import java.util.List;

/**
 * Stand-in for the baidu map SDK's cloud search, which no registry serves: the points a search
 * found, nearest first (see CloudManager).
 */
public class CloudSearchResult {
	public List<CloudPoiInfo> poiList;
}
