/*
 * Receives the item whose exchange button was tapped in DuihuanAdapter.
 */
package com.rd.motherbaby.adapter;

import com.rd.motherbaby.vo.DuihuanInfo;

public interface ExchangeListener {
    void onExchange(DuihuanInfo info);
}
