/*
 * Handles Baidu location fixes for LBSFolicActivity. It shows the user's position on the map,
 * chooses a search point, centres the map on that point at zoom 14 and requests nearby results.
 * The search point comes from the intent's latitude and longitude extras when both are non-empty,
 * and from the fix otherwise. Clearing keepMarkers after a handled fix makes later fixes ignored
 * until the activity sets the flag again.
 */
package com.rd.motherbaby.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.rd.motherbaby.util.CommonUtil;

/**
 * 百度Lbs定位监听类
 *
 */
public final class LbsLocationListener implements BDLocationListener {

    /**
     * 构造Lbs定位监听对象
     *
     * @param activity 界面
     */
    public LbsLocationListener(LBSFolicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        // A null fix, a cleared keepMarkers flag or a missing map each make this callback do
        // nothing.
        if (location != null && activity.keepMarkers && activity.baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            activity.baiduMap.setMyLocationData(locData);
            activity.startLatitude = activity.getIntent().getStringExtra("latitude");
            activity.startLongitude = activity.getIntent().getStringExtra("longitude");

            // A null or empty value in either extra falls back to the fix. Extras that are present
            // but non-numeric make parseDouble throw NumberFormatException.
            if (activity.startLatitude == null || activity.startLongitude == null ||
                    "".equals(activity.startLatitude) || "".equals(activity.startLongitude)) {
                activity.clickedPoint = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                activity.clickedPoint = new LatLng(Double.parseDouble(activity.startLatitude),
                        Double.parseDouble(activity.startLongitude));
            }
            // centerPoint always holds the device's own fix, even when the map is centred on the
            // point from the intent.
            activity.centerPoint = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(
                            activity.clickedPoint).zoom(14).build());
            activity.baiduMap.setMapStatus(statusUpdate);

            // The dialog returned by CommonUtil.getDialog is dismissed once the first usable fix
            // has been applied.
            CommonUtil.getDialog().dismiss();
            activity.keepMarkers = false;

            if (activity.clickedPoint != null) {
                activity.requestNearby(activity.clickedPoint);
            }
        }
    }

    /**
     * 变量activity
     */
    final LBSFolicActivity activity;
}
