package com.baidu.mapapi.model;

/**
 * Stand-in for the baidu map SDK, which no registry serves: a point, latitude and longitude in
 * degrees.
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
