package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the baidu map SDK's place search, which no registry serves: a search for a
 * keyword in one city, one page (of ten) at a time.
 */
public class PoiCitySearchOption {
	String city;
	String keyword;
	int pageNum;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
