/*
 * Tracks the GPS provider for one caller: a(callback, context) registers an e$c for GPS status and
 * for location updates every 1000 ms, and a() unregisters it. Both run under the lock h and check
 * the flag g. A second start while running returns true without registering again, and a stop
 * while not running does nothing. b() refreshes the satellite counts that e$c reads. The
 * LocationManager is held in a static field shared by all instances.
 */
package com.tencent.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.Iterator;

/**
 * Gps跟踪器，需要设备支持Gps，否则无法使用
 */
public final class e {

	/**
	 * 构造方法
	 */
	public e() {
		this.a = null;
		this.c = null;
		this.e = null;
		this.f = null;
		this.g = false;
		this.h = new byte[0];
		// i stays 1024 until a start sets it to 4 or 0, depending on whether the GPS provider is
		// enabled.
		this.i = 1024;
		this.j = 0L;
		this.k = false;
		this.l = 0;
		this.m = 0;
	}

	final void b() {
		this.m = 0;
		this.l = 0;
		// Passing null makes LocationManager return a new GpsStatus instead of filling an existing
		// one.
		GpsStatus status = b.getGpsStatus((GpsStatus) null);
		if (status != null) {
			int maxCount = status.getMaxSatellites();
			@SuppressWarnings("rawtypes")
			Iterator satellites = status.getSatellites().iterator();
			if (satellites != null) {
				// The loop stops once l exceeds maxCount, so at most maxCount+1 satellites are
				// counted; m counts those used in the fix.
				while ((satellites.hasNext())
						&& (this.l <= maxCount)) {
					this.l += 1;
					GpsSatellite satellite = (GpsSatellite) satellites.next();
					if (satellite.usedInFix())
						this.m += 1;
				}
			}
		}
	}

	/**
	 * 停止Gps跟踪器，停止后不会能收到定位信息
	 */
	public final void a() {
		synchronized (this.h) {
			if (this.g) {
				if (b != null) {
					if (this.c != null) {
						b.removeGpsStatusListener(this.c);
						b.removeUpdates(this.c);
					}
				}
				this.g = false;
			}
		}
	}

	/**
	 * 启动Gps跟踪器
	 * 
	 * @param callback Gps回调
	 * @param context  Context环境
	 * @return 启动成功则返回true，否则返回false
	 */
	public final boolean a(e$b callback, Context context) {
		boolean ret = true;
		synchronized (this.h) {
			do {
				if (this.g) {
					break;
				}
				try {
					if ((context == null) || (callback == null)) {
						ret = false;
						break;
					}
					this.a = context;
					this.e = callback;
					b = ((LocationManager) this.a
							.getSystemService(Context.LOCATION_SERVICE));
					this.c = new e$c(this);
					if (b == null) {
						ret = false;
						break;
					}
					if (this.c != null) {
						try {
							// minTime is 1000 ms and minDistance 0, so updates are paced by time
							// alone.
							b.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, this.c);
							b.addGpsStatusListener(this.c);
							if (b.isProviderEnabled(LocationManager.GPS_PROVIDER))
								this.i = 4;
							else
								this.i = 0;
						} catch (Exception localException1) {
							// On failure, removing both registrations is attempted before false is
							// returned, and errors from the removal are ignored.
							try {
								b.removeGpsStatusListener(this.c);
								b.removeUpdates(this.c);
							} catch (Exception localException3) {
							}
							ret = false;
							break;
						}
						this.g = true;
					} else {
						ret = false;
					}
				} catch (Exception localException2) {
					ret = false;
					break;
				}
			} while (false);
			// The result is always g: true if the tracker was already running or has just started,
			// otherwise false.
			ret = this.g;
		}
		return ret;
	}

	private e$c c;
	private static LocationManager b;
	e$b e;
	e$a f;
	private Context a;
	private static float d;
	private boolean g;
	/**
	 * This empty array serves only as the lock object for start and stop.
	 */
	private byte[] h;
	int i;
	long j;
	private boolean k;
	int l;
	int m;

	static {
		d = 0.0F;
	}
}
