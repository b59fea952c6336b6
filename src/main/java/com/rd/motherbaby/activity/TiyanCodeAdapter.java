/*
 * Shows TwoRCodeInfo entries as rows of bfq_item, each with a service name, an expiry line and a
 * status badge. Row views are cached in a ViewHolder stored as the row's tag, so recycled rows
 * skip the view lookups. The adapter is also a click listener that opens ServiceDetailActivity for
 * the service id held in the clicked view's tag. It inflates rows with the given context and
 * starts activities through the owning activity.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.vo.TwoRCodeInfo;

import java.util.List;

final class TiyanCodeAdapter extends BaseAdapter implements View.OnClickListener {

	public TiyanCodeAdapter(TiyanCodeListActivity activity, Context cont,
			List list) {
		super();
		this.activity = activity;
		this.context = cont;
		this.infos = list;
	}

	@Override
	public int getCount() {
		return null == this.infos ? 0 : this.infos.size();
	}

	private TwoRCodeInfo getItemAt(int i) {
		// An out-of-range position gives null instead of throwing.
		if (i >= 0 && i < this.infos.size()) {
			return this.infos.get(i);
		}
		return null;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// A new row is inflated and its views are looked up once; a recycled row gets its holder
		// back from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.bfq_item, null);

			viewHolder = new ViewHolder(this, (byte) 0);
			viewHolder.serviceName = (TextView) convertView
					.findViewById(R.id.tv_serviceName);

			viewHolder.serviceName = (TextView) convertView
					.findViewById(R.id.tv_serviceName);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.tv_status);
			viewHolder.endDate = (TextView) convertView
					.findViewById(R.id.tv_endTime);
			viewHolder.originalPrice = (TextView) convertView
					.findViewById(R.id.tv_originalPrice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TwoRCodeInfo info = getItemAt(position);

		viewHolder.serviceName.setText(info.getServiceName());
		viewHolder.endDate.setText("有效期至:" + info.getEndDate());

		// Status "1" shows the not-consumed text on the normal red badge, "3" shows the consumed
		// text on the disabled badge, and every other value, null included, shows the expired
		// text.
		if ("1".equals(info.getStatus())) {
			viewHolder.status.setText("未消费");
			viewHolder.status.setBackgroundResource(R.drawable.btn_red_normal);
		} else if ("3".equals(info.getStatus())) {
			viewHolder.status.setText("已消费");
			viewHolder.status
					.setBackgroundResource(R.drawable.bg_button_round_red_disabled);
		} else {
			viewHolder.status.setText("已过期");
			viewHolder.status
					.setBackgroundResource(R.drawable.bg_button_round_red_disabled);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold the service id as a String.
		String serviceId = (String) v.getTag();
		Intent intent = new Intent(activity, ServiceDetailActivity.class);
		intent.putExtra("serviceId", serviceId);
		activity.startActivity(intent);
	}

	final TiyanCodeListActivity activity;

	private Context context;
	private List<TwoRCodeInfo> infos;

}
