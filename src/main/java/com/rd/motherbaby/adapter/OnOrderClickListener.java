/*
 * Callback from BusinessOrderAdapter, fired only when the info area of a status A order is tapped.
 */
package com.rd.motherbaby.adapter;

import com.rd.motherbaby.vo.BusinessOrderInfo;

public interface OnOrderClickListener {
	
	void onOrderClicked(BusinessOrderInfo order);

}
