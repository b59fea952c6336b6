/*
 * Callback from BusinessOrderAdapter when a row's cancel view is tapped, passing that row's order.
 */
package com.rd.motherbaby.adapter;

import com.rd.motherbaby.vo.BusinessOrderInfo;

public interface OnOrderCancelListener {
	
	void onOrderCancelled(BusinessOrderInfo order);
}
