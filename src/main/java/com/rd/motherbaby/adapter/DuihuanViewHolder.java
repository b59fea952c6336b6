/*
 * Holds one exchange row's child views, kept as the row tag by DuihuanAdapter.
 */
package com.rd.motherbaby.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class DuihuanViewHolder {
    Button exchangeButton;
    TextView integralView, titleView;
    ImageView picView;
    Button notExchangeButton;
}
