/*
 * Holds the name and count views of a KeshiAdapter row.
 */
package com.rd.motherbaby.adapter;

import android.widget.TextView;

public final class KeshiViewHolder {
    TextView name;
    TextView count;
}
