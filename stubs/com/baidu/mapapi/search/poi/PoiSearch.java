package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the baidu map SDK's place search, a service that can't be had and a library that
 * no registry serves. The only places known here are the points of the stand-in cloud search's
 * data file (see CloudManager): searchInCity answers, on the main thread, with those of the
 * asked city whose title or address holds the keyword, in the file's order, the asked page of
 * ten; a PoiResult without places (getAllPoi() null) when none.
 */
public class PoiSearch {
	private static final int PAGE_SIZE = 10;

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(final PoiCitySearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A search destroyed before its answer comes answers no one.
				if (listener != null) {
					listener.onGetPoiResult(search(option));
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	private static PoiResult search(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		try {
			for (JSONObject point : CloudManager.loadPoints()) {
				String title = point.getString("title");
				String address = point.getString("address");
				if (point.getString("city").equals(option.city)
						&& (title.contains(option.keyword) || address.contains(option.keyword))) {
					PoiInfo poi = new PoiInfo();
					poi.name = title;
					poi.address = address;
					poi.location = new LatLng(point.getDouble("latitude"), point.getDouble("longitude"));
					found.add(poi);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException("bad cloud point", e);
		}
		int from = Math.min(option.pageNum * PAGE_SIZE, found.size());
		List<PoiInfo> page = new ArrayList<PoiInfo>(found.subList(from, Math.min(from + PAGE_SIZE, found.size())));
		return new PoiResult(page.isEmpty() ? null : page);
	}
}
