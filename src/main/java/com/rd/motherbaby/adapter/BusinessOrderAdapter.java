/*
 * Backs a list of business orders. getView inflates or recycles a row and fills it from the
 * BusinessOrderInfo at that position: title, amount, count, a status label and a thumbnail. It
 * also wires two taps. A tap on the info area reaches OnOrderClickListener only for status A
 * orders. The cancel control is shown and wired only when the four-argument constructor supplied
 * an OnOrderCancelListener. The list is held by reference, and setOrders swaps it without calling
 * notifyDataSetChanged, so the caller refreshes the view itself.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.BusinessOrderInfo;
import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public final class BusinessOrderAdapter extends BaseAdapter {

	/**
	 * Rows read this list directly, so getCount and getView assume it is non-null.
	 */
	List<BusinessOrderInfo> orders;

	Context context;

	OnOrderClickListener orderClickListener;

	/**
	 * Null when the three-argument constructor is used; getView then leaves the cancel view's
	 * visibility and click handler as they are.
	 */
	OnOrderCancelListener cancelListener;

	private FinalBitmap bitmap;

	private int imageSize;
	
	private int itemHeight;

	public BusinessOrderAdapter(Context context,
			List<BusinessOrderInfo> orders, OnOrderClickListener listener) {
		this.context = context;
		this.orders = orders;
		this.orderClickListener = listener;
		this.bitmap = FinalBitmap.create(context);
		// Pixel sizes are computed once per adapter from fixed dp values through
		// CommonUtil.dip2px, not once per row.
		this.imageSize = CommonUtil.dip2px(context,200.f);
		this.itemHeight = CommonUtil.dip2px(context,66.f);
	}

	public BusinessOrderAdapter(Context context,
			List<BusinessOrderInfo> orders, OnOrderClickListener listener,
			OnOrderCancelListener cancelListner) {
		this.context = context;
		this.orders = orders;
		this.orderClickListener = listener;
		this.cancelListener = cancelListner;
		this.bitmap = FinalBitmap.create(context);
		this.imageSize = CommonUtil.dip2px(context,200.f);
		this.itemHeight = CommonUtil.dip2px(context,66.f);
	}

	public final void setOrders(List<BusinessOrderInfo> orders) {
		this.orders = orders;
	}

	@Override
	public final int getCount() {
		return orders.size();
	}

	@Override
	public final Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Holder pattern: a new row is inflated and its child views looked up once, then kept in
		// the view's tag, so a recycled convertView skips findViewById.
		OrderViewHolder holder = null;
		if (convertView == null) {
			holder = new OrderViewHolder();
			convertView = View.inflate(context,
					R.layout.item_business_order_list, null);
			holder.image = (RoundedImageView) convertView
					.findViewById(R.id.order_bg_iv);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.order_title_tv);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.order_price_tv);
			holder.countView = (TextView) convertView
					.findViewById(R.id.order_count_tv);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.order_status_tv);
			holder.infoLayout = (RelativeLayout) convertView
					.findViewById(R.id.order_info_main_rl);
			holder.cancelView = (TextView) convertView
					.findViewById(R.id.order_cancel_tv);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// The listeners below capture this final reference, so each rebinding of a recycled row
		// replaces the handlers with ones for the current order.
		final BusinessOrderInfo info = orders.get(position);
		holder.titleView.setText(info.getOrderName());
		holder.priceView.setText(info.getTotalAmount());
		holder.countView.setText(info.getNumber());
		// Status codes A to E each map to a fixed label; any other code, including null, sets no
		// text, leaving the label's text unchanged.
		if ("B".equals(info.getOrderStatus())) {
			holder.statusView.setText("未消费");
		} else if ("C".equals(info.getOrderStatus())) {
			holder.statusView.setText("已消费");
		} else if ("D".equals(info.getOrderStatus())) {
			holder.statusView.setText("退款中");
		} else if ("E".equals(info.getOrderStatus())) {
			holder.statusView.setText("退款处理完成");
		} else if ("A".equals(info.getOrderStatus())) {
			holder.statusView.setText("未付款");
		}
		ImageLoaderUtils.getInstance().displayImage(info.getThumbnail(), holder.image);
		
		holder.infoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only status A orders respond: the tap is logged with the order name as label,
				// then forwarded to orderClickListener.
				if("A".equals(info.getOrderStatus())){
					UMEventUtil.onEvent(context, "myorder_unpay", "未付款订单点击", info.getOrderName());
					orderClickListener.onOrderClicked(info);
				}
			}
		});
		if (cancelListener != null) {
			holder.cancelView.setVisibility(View.VISIBLE);
			// Each tap logs the cancel_myorder event before handing this row's order to the cancel
			// listener.
			holder.cancelView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UMEventUtil.onEvent(context, "cancel_myorder");
					cancelListener.onOrderCancelled(info);
				}
			});

		}
		return convertView;
	}

}
