/*
 * Holds the time, type and value views of a ScoreAdapter row.
 */
package com.rd.motherbaby.adapter;

import android.widget.TextView;

final class ScoreViewHolder {
    TextView time;
    TextView type;
    TextView value;
}
