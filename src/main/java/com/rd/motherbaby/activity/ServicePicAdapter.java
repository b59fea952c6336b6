/*
 * Supplies service pictures to a list-style widget and loads each URL into a reused image row.
 * With two or more URLs it reports an effectively endless count and maps each position back onto
 * the list, so scrolling cycles through the pictures.
 */
package com.rd.motherbaby.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.ImageLoaderUtils;

import java.util.List;

final class ServicePicAdapter extends BaseAdapter{

	public ServicePicAdapter(ServiceDetailActivity activity, List picUrls) {
		super();
		this.activity = activity;
		this.picUrls = picUrls;
	}
	
	@Override
	public final int getCount() {
		if (picUrls == null || picUrls.isEmpty())
			return 0;
		if (picUrls.size() == 1)
			return 1;
		// effectively endless, so the pictures loop
		return Integer.MAX_VALUE;
	}

	private String getItemAt(int index) {
		// Position 7 over three URLs gives 7 % 3 = 1, which is the second picture.
		return (String) picUrls.get(index % picUrls.size());
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused; the image is set on every call so that a
		// recycled row shows the right picture.
		if (convertView == null)
			convertView = LayoutInflater.from(activity.appContext).inflate(R.layout.service_detail_pic, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
		ImageLoaderUtils.getInstance().displayImage(getItemAt(position), imageView, R.drawable.loading_default_img);
		return convertView;
	}

	final ServiceDetailActivity activity;
	
	private List<String> picUrls;
}
