/*
 * Lists score records, one row each, showing the record time as "yyyy.MM.dd", how the score was
 * obtained and its value. The constructor gets the LayoutInflater once, and getView reuses
 * inflated rows through a ViewHolder. setData only replaces the list reference, so the caller must
 * trigger notifyDataSetChanged for the list to redraw.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.ScoreInfo;

import java.util.List;

public class JifenAdapter extends BaseAdapter {
	private Context context;
	private List<ScoreInfo> orderInfos;
	private LayoutInflater mInflater;

	public JifenAdapter(Context context, List<ScoreInfo> orderInfos) {
		this.context = context;
		this.orderInfos = orderInfos;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<ScoreInfo> orderInfos) {
		this.orderInfos = orderInfos;
	}

	@Override
	public Object getItem(int position) {
		return orderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// The list must be non-null; unlike some adapters there is no null check here.
		return orderInfos.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Inflating with a null parent means the root layout params from the item XML are not
			// applied to the row.
			convertView = mInflater.inflate(R.layout.item_jifen_item, null);
			holder = new ViewHolder();
			holder.jien_time_tv = (TextView) convertView
					.findViewById(R.id.jien_time_tv);
			holder.jifen_fangshi_tv = (TextView) convertView
					.findViewById(R.id.jifen_fangshi_tv);
			holder.jifen_value_tv = (TextView) convertView
					.findViewById(R.id.jifen_value_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScoreInfo orderInfo = orderInfos.get(position);
		// A null entry skips all three setText calls, so a reused row keeps the values of the
		// record it showed before.
		if (orderInfo != null) {
			// The score time is handled as a long, and the formatter turns it into a dotted
			// year.month.day string.
			holder.jien_time_tv.setText(CommonUtil.formtDateForLong(orderInfo.getScoreTime(), "yyyy.MM.dd"));
			holder.jifen_fangshi_tv.setText(orderInfo.getGetType());
			holder.jifen_value_tv.setText(orderInfo.getScoreVal());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView jien_time_tv;
		TextView jifen_fangshi_tv;
		TextView jifen_value_tv;
	}
}
