package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the baidu map SDK's cloud search (LBS cloud tables), a server that can't be had
 * and a library that no registry serves. It answers from a data file instead: a JSON array of
 * points, each {"geotable_id", "title", "address", "city", "latitude", "longitude", "extras":
 * {the table's own columns}}. The file is named by the system property {@code baidu.cloud.data},
 * by default {@code stubs/data/folic-points.json} (relative to the working directory).
 * <p>
 * nearbySearch answers, on the main thread, through the listener given to init: the points of
 * the asked table within the radius of the asked place, nearest first, one page of at most ten
 * (the search's page size), with status 0.
 */
public class CloudManager {
	public static final String DATA_PROPERTY = "baidu.cloud.data";
	private static final String DEFAULT_DATA = "stubs/data/folic-points.json";
	private static final int PAGE_SIZE = 10;
	private static final double EARTH_RADIUS_METRES = 6371000;
	private static CloudManager instance;

	private CloudListener listener;

	public static synchronized CloudManager getInstance() {
		if (instance == null) {
			instance = new CloudManager();
		}
		return instance;
	}

	public void init(CloudListener listener) {
		this.listener = listener;
	}

	public void nearbySearch(final NearbySearchInfo info) {
		final CloudListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onGetSearchResult(searchNearby(info), 0);
			}
		});
	}

	private static CloudSearchResult searchNearby(NearbySearchInfo info) {
		String[] place = info.location.split(",");
		double longitude = Double.parseDouble(place[0].trim());
		double latitude = Double.parseDouble(place[1].trim());
		List<CloudPoiInfo> found = new ArrayList<CloudPoiInfo>();
		try {
			for (JSONObject point : loadPoints()) {
				if (point.getInt("geotable_id") != info.geoTableId) {
					continue;
				}
				CloudPoiInfo poi = new CloudPoiInfo();
				poi.title = point.getString("title");
				poi.address = point.getString("address");
				poi.latitude = point.getDouble("latitude");
				poi.longitude = point.getDouble("longitude");
				poi.distance = (int) Math.round(distance(latitude, longitude, poi.latitude, poi.longitude));
				poi.extras = new HashMap<String, Object>();
				JSONObject extras = point.getJSONObject("extras");
				for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
					String key = keys.next();
					poi.extras.put(key, extras.get(key));
				}
				if (poi.distance <= info.radius) {
					found.add(poi);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException("bad cloud point in " + dataFile(), e);
		}
		Collections.sort(found, new Comparator<CloudPoiInfo>() {
			@Override
			public int compare(CloudPoiInfo a, CloudPoiInfo b) {
				return a.distance - b.distance;
			}
		});
		CloudSearchResult result = new CloudSearchResult();
		result.poiList = new ArrayList<CloudPoiInfo>(found.subList(0, Math.min(PAGE_SIZE, found.size())));
		return result;
	}

	/** The points of the data file; the stand-in POI search reads them too. */
	public static List<JSONObject> loadPoints() {
		File file = dataFile();
		try {
			JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			List<JSONObject> points = new ArrayList<JSONObject>();
			for (int i = 0; i < array.length(); i++) {
				points.add(array.getJSONObject(i));
			}
			return points;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read the cloud points file " + file.getAbsolutePath(), e);
		}
	}

	private static File dataFile() {
		return new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
	}
}
