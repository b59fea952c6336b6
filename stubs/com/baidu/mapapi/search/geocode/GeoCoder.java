package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the baidu map SDK's geocoder, which no registry serves. The app makes one and
 * releases it but asks it nothing.
 */
public class GeoCoder {

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void destroy() {
	}
}
