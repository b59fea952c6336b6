package com.rd.motherbaby.adapter;

import android.content.Context;

import com.rd.motherbaby.vo.ServiceInfo;

import java.util.List;

/**
 * The service rows (item_servicelist) of the home tab and the offer pages: ServiceInfoAdapter under
 * the name and setter its callers use.
 */
public class ServiceListAdapter extends ServiceInfoAdapter {

	public ServiceListAdapter(Context context, List<ServiceInfo> services, ServiceListener listener) {
		super(context, services, null);
	}

	public void setServices(List<ServiceInfo> services) {
		setData(services);
	}
}
