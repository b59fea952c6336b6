/*
 * Binds TelQuestionInfo entries into rows on top of EmptyItemAdapter. It hands the superclass the
 * list and two layout resources, then fills each non-empty row with the order stream number behind
 * a fixed label, the consume type's name resource and a formatted creation time.
 */
package com.rd.motherbaby.adapter;

import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.entity.TelQuestionInfoList;
import com.rd.motherbaby.entity.TelQuestionInfoList.TelQuestionInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TelQuestionListAdapter extends EmptyItemAdapter<TelQuestionInfoList.TelQuestionInfo> {
	/**
	 * Formats month-day and 24-hour time, for example 03-05 14:07. The pattern has no year.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA);
	
	public TelQuestionListAdapter(List<TelQuestionInfo> items) {
		super(items, R.layout.item_myconsultation_tel, R.layout.view_myconsultation_list_no_item);
	}
	/**
	 * Neither creation hook needs setup, since all binding happens in formatNonEmptyViewData.
	 */
	@Override
	protected void emptyViewCreated(int position, View parent, TelQuestionInfo item) {
		
	}

	@Override
	protected void nonEmptyViewCreated(int position, View parent, TelQuestionInfo item) {
		
	}

	@Override
	protected void formatNonEmptyViewData(int position, View convertView, TelQuestionInfo item) {
		TextView tv=(TextView)getHolderView(convertView,R.id.tv_desc);
		tv.setText("订单号："+item.orderStreamNum);
		tv=(TextView)getHolderView(convertView, R.id.tv_robType);
		tv.setText(item.consumeType.getNameRes());
		tv=(TextView)getHolderView(convertView, R.id.tv_time);
		// A null createTime shows an empty string instead of reaching format.
		tv.setText(item.createTime==null?"":mFormat.format(item.createTime));
		
	}
}
