/*
 * Feeds a list view with service rows, each showing a service's first main image, its name, and
 * its original and current prices prefixed with a yuan sign. The constructor computes the image
 * height once from the screen width, and getView applies it only to newly inflated rows. Views are
 * reused through a ViewHolder kept in each row's tag. setData only swaps the list, so callers must
 * call notifyDataSetChanged themselves to redraw.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.vo.ServiceInfo;

import java.util.List;

public class ServiceInfoAdapter extends BaseAdapter {
	
	private Context context; 
	private List<ServiceInfo> serviceInfos;
	/**
	 * The width is derived once in the constructor and serves only to compute the height.
	 */
	int imageOriginalWidth = 0;
	int imageOriginalHeight = 0;
	private OnServiceItemClickListener listener;
	
	public ServiceInfoAdapter(Context context, List<ServiceInfo> serviceInfos, OnServiceItemClickListener listener){
		this.context = context;
		this.serviceInfos = serviceInfos;
		this.listener = listener;
		
		// Image spans the screen minus an 18dp margin, with a fixed height/width ratio
		imageOriginalWidth = CommonUtil.getDisplayWidth(context) - CommonUtil.dip2px(context, 18.0F);
		// For example, on a 1080 px wide screen where 18dp comes to 54 px, the width is 1026 and
		// the height is (int)(0.36650082 × 1026) = 376 px.
		imageOriginalHeight = (int)(0.36650082F * imageOriginalWidth);
	}
	public void setData(List<ServiceInfo> serviceInfos){
		this.serviceInfos = serviceInfos;
	}
	@Override
	public int getCount() {
		// A null list throws here, and an empty list yields no rows.
		return this.serviceInfos.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.serviceInfos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row needs inflating, binding and sizing. A recycled row gets its holder
		// back from the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_servicelist, null);
			viewHolder.service_bg_iv = (ImageView)convertView.findViewById(R.id.service_bg_iv);
			viewHolder.service_title_tv = (TextView)convertView.findViewById(R.id.service_title_tv);
			viewHolder.old_price_tv = (TextView)convertView.findViewById(R.id.old_price_tv);
			viewHolder.new_price_tv = (TextView)convertView.findViewById(R.id.new_price_tv);
            // The height is set only at inflation because a recycled row already carries it.
            viewHolder.service_bg_iv.getLayoutParams().height = imageOriginalHeight;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final ServiceInfo serviceInfo = serviceInfos.get(position);
        List<String> mainImage = serviceInfo.getMainImage();
		// Only the first image is used, passed along with a loading drawable. Nothing is requested
		// when the list is null or empty.
		if(mainImage != null && mainImage.size()>0){
			ImageLoaderUtils.getInstance().displayImage(mainImage.get(0), viewHolder.service_bg_iv, R.drawable.loading_default_img);
		}
		viewHolder.service_title_tv.setText(serviceInfo.getName());
		viewHolder.old_price_tv.setText("￥" + serviceInfo.getOriginalPrice());
		viewHolder.new_price_tv.setText("￥" + serviceInfo.getCurrentPrice());
		return convertView;
	}
	
	private static class ViewHolder {
		private ImageView service_bg_iv;
		private TextView service_title_tv;
		private TextView old_price_tv;
		private TextView new_price_tv;
	}
	
	public interface OnServiceItemClickListener {
		void OnClick(ServiceInfo serviceInfo, int position);
	}
	
}
