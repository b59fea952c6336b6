package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the baidu location SDK, which no registry serves. The device's position comes
 * from the system property {@code baidu.location}, "latitude,longitude" or
 * "latitude,longitude,accuracy in metres" (bd09ll degrees), by default "39.915,116.404,30"
 * (central Beijing). start() hands that fix, once, to every registered listener on the main
 * thread (a device that does not move gives the same fix at every interval); stop() cancels a
 * fix not yet handed over.
 */
public class LocationClient {
	public static final String LOCATION_PROPERTY = "baidu.location";
	private static final String DEFAULT_LOCATION = "39.915,116.404,30";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	/**
	 * The context is ignored: the real baidu client uses it to reach the SDK's location service,
	 * which this stub does not have.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		handler.post(deliver);
	}

	public void stop() {
		handler.removeCallbacks(deliver);
	}

	private static BDLocation currentLocation() {
		String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
		float radius = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 30f;
		return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), radius);
	}
}
