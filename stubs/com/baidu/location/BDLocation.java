package com.baidu.location;

/**
 * Stand-in for the baidu location SDK, which no registry serves: one location fix (latitude and
 * longitude in degrees, accuracy radius in metres). See LocationClient for where it comes from.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
