/*
 * Serializable wrapper around one ServiceOrderInfo order detail; serializing it requires
 * ServiceOrderInfo to be Serializable too.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

public class QueryOrderDetailResult  implements Serializable{
 
 
	private static final long serialVersionUID = 1L;

 
	private  ServiceOrderInfo  orderDetail;

	public ServiceOrderInfo getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(ServiceOrderInfo orderDetail) {
		this.orderDetail = orderDetail;
	}
	
	
}
