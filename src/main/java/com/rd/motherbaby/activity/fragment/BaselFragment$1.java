package com.rd.motherbaby.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rd.motherbaby.activity.OrderDetailAct;
import com.rd.motherbaby.vo.OrderInfo;

final class BaselFragment$1 implements android.widget.AdapterView.OnItemClickListener {
	final BaselFragment owner;

	BaselFragment$1(BaselFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {


		// The first two positions hold no order, so position 2 maps to index 0. Taps outside the
		// list are ignored.
		if ((owner.orderList.isEmpty()) || (position - 2 < 0) || (position - 2 >= owner.orderList.size()))
		{
			return;
		}
		OrderInfo orderInfo = (OrderInfo)owner.orderList.get(position - 2);

		Intent intent = new Intent(owner.activity, OrderDetailAct.class);
		intent.putExtra("orderInfo", orderInfo);
		// The order id is sent both inside the object and on its own.
		intent.putExtra("orderId", orderInfo.getOrderId());

		owner.startActivity(intent);
    }
}
