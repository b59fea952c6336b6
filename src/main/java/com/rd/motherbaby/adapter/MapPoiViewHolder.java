/*
 * Holds the title, address and call button of a MapPoiAdapter row.
 */
package com.rd.motherbaby.adapter;

import android.widget.Button;
import android.widget.TextView;

final class MapPoiViewHolder {
    TextView title;
    TextView address;
    Button callButton;
}
