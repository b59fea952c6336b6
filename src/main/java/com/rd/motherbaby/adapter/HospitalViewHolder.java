/*
 * Caches a HospitalAdapter row's views, set once on inflation and read back through the row's tag.
 */
package com.rd.motherbaby.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class HospitalViewHolder {
    ImageView image;
    TextView name;
    TextView detail;
    TextView phone;
    TextView address;
    ImageButton toggle;
}
