package com.baidu.mapapi.map;

/**
 * Stand-in for the baidu map SDK, which no registry serves: a place of the base map that was
 * tapped (BaiduMap.OnMapClickListener.onMapPoiClick). The stand-in map has no base map, so it
 * makes none.
 */
public class MapPoi {
}
