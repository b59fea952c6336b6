package com.baidu.location;

/**
 * Stand-in for the baidu location SDK, which no registry serves: how a LocationClient should
 * locate (GPS, coordinate system, interval, address). The stand-in's fix comes from a setting
 * (see LocationClient), so none of these change it.
 */
public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int millis) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}
}
