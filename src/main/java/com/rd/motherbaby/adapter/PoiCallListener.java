/*
 * Receives the CloudPoiInfo whose call button was pressed in a MapPoiAdapter row.
 */
package com.rd.motherbaby.adapter;

import com.baidu.mapapi.cloud.CloudPoiInfo;

public interface PoiCallListener {
    void onPoiCall(CloudPoiInfo info);
}
