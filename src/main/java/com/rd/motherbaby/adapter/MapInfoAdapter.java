/*
 * Shows Baidu cloud map points of interest as rows with a title, an address and a call button. The
 * listener comes in through the constructor, and each button press passes that row's CloudPoiInfo
 * to it. Rows are reused through a ViewHolder, and setData only swaps the list reference, so the
 * owner must ask the view to refresh.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.rd.motherbaby.R;

import java.util.List;

public class MapInfoAdapter extends BaseAdapter {
	private Context context;
	private List<CloudPoiInfo> CloudPoiInfos;
	private OnFavoriItemClickListener listener;

	public MapInfoAdapter(Context context, List<CloudPoiInfo> CloudPoiInfos,
			OnFavoriItemClickListener listener) {
		this.context = context;
		this.CloudPoiInfos = CloudPoiInfos;
		this.listener = listener;
	}

	public void setData(List<CloudPoiInfo> CloudPoiInfos) {
		this.CloudPoiInfos = CloudPoiInfos;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because size is called on it without a check.
		return CloudPoiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return CloudPoiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_map_info, null);
			viewHolder.map_title_tv = (TextView) convertView
					.findViewById(R.id.map_title_tv);
			viewHolder.map_addr_tv = (TextView) convertView
					.findViewById(R.id.map_addr_tv);
			viewHolder.map_call_tv = (Button) convertView
					.findViewById(R.id.map_call_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The item is declared final so the anonymous click handler below can capture the POI for
		// this bind.
		final CloudPoiInfo poiInfo = CloudPoiInfos.get(position);
		viewHolder.map_title_tv.setText(poiInfo.title);
		viewHolder.map_addr_tv.setText(poiInfo.address);
		// The handler is replaced on every bind so a recycled row's button always reports the POI
		// it currently shows. A null listener passed to the constructor would only surface when
		// the button is pressed.
		viewHolder.map_call_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnClick(poiInfo);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		private RelativeLayout news_info_item_rl;
		private TextView map_title_tv;
		private TextView map_addr_tv;
		private Button map_call_tv;
	}

	public interface OnFavoriItemClickListener {
		public void OnClick(CloudPoiInfo poiInfo);
	}

}
