/*
 * Observer callbacks for a service becoming bound or unbound.
 */
package com.rd.motherbaby.observer;

public interface ServiceStateListener {
	public void onServiceBound();		//服务绑定事件
	public void onServiceUnbound();		//服务取消绑定事件
}
