package com.baidu.mapapi.cloud;

import java.util.Map;

/**
 * Stand-in for the baidu map SDK's cloud search, which no registry serves: one point of a cloud
 * table, with its distance in metres from the searched place and its table's own columns
 * (extras, e.g. "phone", "tel").
 */
public class CloudPoiInfo {
	public String title;
	public String address;
	public double latitude;
	public double longitude;
	public int distance;
	public Map<String, Object> extras;
}
