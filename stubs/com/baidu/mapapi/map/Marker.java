package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the baidu map SDK, which no registry serves: a marker on the map, made by
 * BaiduMap.addOverlay from its MarkerOptions.
 */
public class Marker {
	final LatLng position;
	final String title;
	final Bundle extraInfo;
	final boolean draggable;
	BitmapDescriptor icon;

	Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		extraInfo = options.extraInfo;
		draggable = options.draggable;
		icon = options.icon;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}
}
