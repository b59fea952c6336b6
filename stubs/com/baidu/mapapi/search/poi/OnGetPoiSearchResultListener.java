package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the baidu map SDK's place search, which no registry serves: receives a
 * PoiSearch's answers.
 */
public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
