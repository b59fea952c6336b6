/*
 * Receives GPS status and location callbacks for a tracker e and updates its shared fields. i is a
 * bit field of GPS state, l and m are satellite counts refreshed by e.b(), j is the last fix time
 * and f wraps the latest fix. Accepted fixes and GPS provider changes are passed on to the
 * tracker's callback e when one is set.
 */
package com.tencent.location;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class e$c implements GpsStatus.Listener, LocationListener {

	e$c(e tracker) {
		this.a = tracker;
	}

	public final void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			this.a.i = (this.a.i | 1);
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			// OR with 0 leaves i unchanged, so a stop event only triggers the satellite recount
			// below.
			this.a.i = (this.a.i | 0);
			break;
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			this.a.i = (this.a.i | 2);
			break;
		}
		// Every status event, including ones not listed, recounts the satellites.
		this.a.b();
	}

	public final void onLocationChanged(Location location) {
		do {
			// Rejects null fixes, two specific coordinate values, coordinates within 1e-8 of zero
			// on either axis, and latitude or longitude out of range; a rejected fix changes no
			// state.
			if ((location == null)
					|| (location.getLatitude() == 29.999998211860657D)
					|| (location.getLongitude() == 103.99999916553497D)
					|| (Math.abs(location.getLatitude()) < 1.0E-08D)
					|| (Math.abs(location.getLongitude()) < 1.0E-08D)
					|| (location.getLatitude() < -90.0D)
					|| (location.getLatitude() > 90.0D)
					|| (location.getLongitude() < -180.0D)
					|| (location.getLongitude() > 180.0D)) {
				break;
			}
			this.a.j = System.currentTimeMillis();
			// Counts are refreshed before l, m, i and j are copied into the new e$a.
			this.a.b();
			this.a.i = (this.a.i | 2);
			this.a.f = new e$a(this.a,
					location, this.a.l,
					this.a.m, this.a.i,
					this.a.j);
			if (this.a.e == null)
				break;
			this.a.e.a(this.a.f);
		} while(false);		
	}

	public final void onProviderDisabled(String provider) {
		do {
			if (provider == null)
				break;
			try {
				if (!provider.equals(LocationManager.GPS_PROVIDER))
					break;
			} catch (Exception localException) {
				break;
			}

			// Disabling GPS zeroes the counts and state and reports that state; other providers
			// are ignored.
			this.a.m = 0;
			this.a.l = 0;
			this.a.i = 0;

			if (this.a.e == null)
				break;

			this.a.e.a(this.a.i);
		} while (false);
	}

	public final void onProviderEnabled(String provider) {
		do {
			if (provider == null)
				break;
			try {
				if (!provider.equals(LocationManager.GPS_PROVIDER))
					break;
			} catch (Exception localException) {
				break;
			}

			// Enabling sets i to 4, which drops any started or fix bits.
			this.a.i = 4;

			if (this.a.e == null)
				break;

			this.a.e.a(this.a.i);
		} while (false);
	}

	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	private e a;
}
