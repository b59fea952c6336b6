package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Stand-in for the baidu map SDK's place search, which no registry serves: the places a search
 * found, null when none.
 */
public class PoiResult {
	private final List<PoiInfo> pois;

	PoiResult(List<PoiInfo> pois) {
		this.pois = pois;
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
