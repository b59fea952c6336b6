/*
 * Feeds a list view with stored-service rows, each showing a thumbnail, a name, two yuan-prefixed
 * prices and a hint icon that reveals a commit button. Tapping the row body reports the
 * ServiceInfo to one listener, and tapping the commit button hides it and reports the service id
 * to the other. Views are reused through a tag-held ViewHolder. Every getView call re-attaches all
 * three click handlers so that each closure captures the item now shown in that row. setData swaps
 * the list without notifying the view.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.vo.ServiceInfo;
import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ServiceInfoStoreAdapter extends BaseAdapter {
	
	private Context context; 
	private List<ServiceInfo> serviceInfos;
	private OnServiceStoreHintItemClickListener onServiceStoreHintItemClickListener;
	private FinalBitmap fb;
	private int width;
	private int height;
	
	private OnServiceItemClickListener listener;
	
	/**
	 * Both listeners are invoked without null checks, so callers must pass non-null ones whenever
	 * the row body or the commit button can be tapped.
	 */
	public ServiceInfoStoreAdapter(Context context, List<ServiceInfo> serviceInfos
			, OnServiceStoreHintItemClickListener onServiceStoreHintItemClickListener
			, OnServiceItemClickListener listener){
		this.context = context;
		this.serviceInfos = serviceInfos;
		this.onServiceStoreHintItemClickListener = onServiceStoreHintItemClickListener;
		this.listener = listener;
		fb = FinalBitmap.create(context);
		width = CommonUtil.dip2px(context, 200.0F);
		height = CommonUtil.dip2px(context, 66.0F);
	}
	
	public void setData(List<ServiceInfo> serviceInfos){
		this.serviceInfos = serviceInfos;
	}
	@Override
	public int getCount() {
		return serviceInfos.size();
	}
	
	@Override
	public Object getItem(int position) {
		return serviceInfos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder caches all seven child views so that recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_service_store_list, null);
			viewHolder.service_bg_iv = (RoundedImageView)convertView.findViewById(R.id.service_bg_iv);
			viewHolder.service_title_tv = (TextView)convertView.findViewById(R.id.service_title_tv);
			viewHolder.old_price_tv = (TextView)convertView.findViewById(R.id.old_price_tv);
			viewHolder.new_price_tv = (TextView)convertView.findViewById(R.id.new_price_tv);
			viewHolder.service_store_commit = (TextView)convertView.findViewById(R.id.service_store_commit);
			viewHolder.service_store_hint = (ImageView)convertView.findViewById(R.id.service_store_hint);
			viewHolder.service_info_item_rl = (RelativeLayout)convertView.findViewById(R.id.service_info_item_rl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final ServiceInfo serviceInfo = serviceInfos.get(position);
		viewHolder.old_price_tv.setText("￥" + serviceInfo.getOriginalPrice());
		viewHolder.new_price_tv.setText("￥" + serviceInfo.getCurrentPrice());
		// A null thumbnail skips the image load for this row.
		if(serviceInfo.getThumbnail() != null){
			ImageLoaderUtils.getInstance().displayImage(serviceInfo.getThumbnail(), viewHolder.service_bg_iv);
		}
		
		viewHolder.service_title_tv.setText(serviceInfo.getName());
		
		// This handler is reassigned on every bind. On a recycled row, the old handler would still
		// point at the item previously shown there.
		viewHolder.service_info_item_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnClick(serviceInfo);
			}
		});
		
		// This is a final copy so the anonymous handlers below can reach the holder's views.
		final ViewHolder holder = viewHolder;
		viewHolder.service_store_commit.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
					// The button is hidden and the normal hint icon restored before reporting, so
					// the row returns to its closed state whatever the listener does.
					holder.service_store_commit.setVisibility(View.GONE);
					holder.service_store_hint.setImageResource(R.drawable.add_textpage_normal);
					onServiceStoreHintItemClickListener.OnClick(serviceInfo.getId());
				}
			});
		
		// Toggles the visibility of the commit button
		viewHolder.service_store_hint.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
					// The commit button's visibility is the only state. GONE counts as closed, so
					// a tap opens it with the pressed icon, and any other visibility closes it
					// with the normal icon.
					if(holder.service_store_commit.getVisibility() == View.GONE){
						holder.service_store_commit.setVisibility(View.VISIBLE);
						holder.service_store_hint.setImageResource(R.drawable.add_popup_textpage_pressed);
					}else{
						holder.service_store_hint.setImageResource(R.drawable.add_textpage_normal);
						holder.service_store_commit.setVisibility(View.GONE);
					}
				}
			});
		return convertView;
	}
	private static class ViewHolder {
		private RoundedImageView service_bg_iv;
		private TextView service_title_tv;
		private TextView old_price_tv;
		private TextView new_price_tv;
		private TextView service_store_commit;
		private ImageView service_store_hint;
		private RelativeLayout service_info_item_rl;
	}
	/**
	 * Receives row-body taps with the whole ServiceInfo.
	 */
	public interface OnServiceItemClickListener {
		void OnClick(ServiceInfo serviceInfo);
	}
	/**
	 * Receives commit-button taps with only the service id.
	 */
	public interface OnServiceStoreHintItemClickListener {
		void OnClick(String serviceInfoId);
	}
	
}
