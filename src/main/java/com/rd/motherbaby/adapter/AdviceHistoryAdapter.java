/*
 * Shows a history of consultation orders, one reused row per OrderInfo with its views cached in a
 * ViewHolder tag. Each row shows the last five characters of the order stream number, the doctor
 * name, the order date formatted as yyyy.MM.dd by CommonUtil, and the consult and order status
 * texts. Rows whose consume status is "T" get the grey background. setData only swaps the list
 * reference, so the caller must call notifyDataSetChanged afterwards.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.OrderInfo;

import java.util.List;

public class AdviceHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<OrderInfo> orderInfos;
	private LayoutInflater mInflater;

	public AdviceHistoryAdapter(Context context, List<OrderInfo> orderInfos) {
		this.context = context;
		this.orderInfos = orderInfos;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the backing list without refreshing; the list must be non-null because getCount
	 * calls size on it.
	 */
	public void setData(List<OrderInfo> orderInfos) {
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
		return orderInfos.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_advice_history, null);
			holder = new ViewHolder();
			holder.order_id_tv = (TextView) convertView
					.findViewById(R.id.order_id_tv);
			holder.doc_name_tv = (TextView) convertView
					.findViewById(R.id.doc_name_tv);
			holder.order_time_tv = (TextView) convertView
					.findViewById(R.id.order_time_tv);
			holder.advice_state_tv = (TextView) convertView
					.findViewById(R.id.advice_state_tv);
			holder.order_state_tv = (TextView) convertView
					.findViewById(R.id.order_state_tv);
			holder.layout_history = (LinearLayout) convertView
					.findViewById(R.id.layout_history);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderInfo orderInfo = orderInfos.get(position);

		// A null entry binds nothing, so the recycled row keeps whatever the previous order put in
		// it.
		if (orderInfo != null) {

			String orderStreamNum = orderInfo.getOrderStreamNum();

			// Only the tail is shown as a short order id: "ABC1234567" becomes "34567", while a
			// value of five or fewer characters is shown whole; the stream number must not be
			// null.
			if (orderStreamNum.length() <= 5) {
				holder.order_id_tv.setText(orderStreamNum);
			} else {
				String orderNo = orderStreamNum.substring(
						orderStreamNum.length() - 5, orderStreamNum.length());
				holder.order_id_tv.setText(orderNo);
			}
			
			/**
			 * 消费状态为T的item使用灰色背景
			 */
			String consumeStsOriginal = orderInfo.getConsumeStsOriginal();
			// Both branches set a background because rows are recycled; without the else a grey
			// row could carry over to an unconsumed order. The constant-first equals also handles
			// a null status.
			if ("T".equals(consumeStsOriginal)) {
				holder.layout_history
						.setBackgroundResource(R.drawable.grid_view_style_not);
			} else {
				holder.layout_history
						.setBackgroundResource(R.drawable.grid_view_style);
			}

			holder.doc_name_tv.setText(orderInfo.getDocName());

			String orderDate = orderInfo.getOrderDate();

			// The stored date string is handed to CommonUtil, which turns it into the dotted
			// year.month.day text.
			holder.order_time_tv.setText(CommonUtil.formtDateForLong(orderDate,
					"yyyy.MM.dd"));
			holder.advice_state_tv.setText(orderInfo.getConsultStatus());
			holder.order_state_tv.setText(orderInfo.getOrderStatus());
		}

		return convertView;
	}

	private class ViewHolder {
		TextView order_id_tv;
		TextView doc_name_tv;
		TextView order_time_tv;
		TextView advice_state_tv;
		TextView order_state_tv;
		LinearLayout layout_history;
	}
}
