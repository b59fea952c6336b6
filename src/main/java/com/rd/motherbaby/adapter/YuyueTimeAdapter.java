/*
 * Presents each YuyueTimeInfo as a white-text button labeled with its hour. The background depends
 * on whether the slot is enabled, and every tap is reported with the slot's position and enabled
 * flag to the callback given through setCallBack. setData replaces the list and refreshes the view
 * itself.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.rd.motherbaby.R;
import com.rd.motherbaby.vo.YuyueTimeInfo;

import java.util.List;

public class YuyueTimeAdapter extends BaseAdapter {

	private Context context;
	private List<YuyueTimeInfo> list;
	public YuyueTimeAdapter(Context context,List<YuyueTimeInfo> dats){
		this.context = context;
		this.list = dats;
		
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call builds a new Button.
		Button button = new Button(this.context);
		YuyueTimeInfo time = this.list.get(position);
		button.setPadding(2, 2, 2, 2);
		button.setText(time.getHour());
		button.setTextColor(Color.parseColor("#ffffff"));
		// The setOnClickListener calls below make the button clickable again, so taps still
		// arrive. Only focus stays off.
		button.setClickable(false);
		button.setFocusable(false);
		// Enabled and disabled slots both report taps and differ only in background and in the
		// flag passed, so the callback decides what a disabled tap means.
		if(time.isEnable()){
			button.setBackgroundResource(R.drawable.btn_have_time);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The callback must be set with setCallBack before any tap, or this
					// dereferences null.
					callback.OnClick(position, true);
				}
			});
		}else{
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.OnClick(position, false);
				}
			});
			button.setBackgroundResource(R.drawable.btn_no_time);
		}
		return button;
	}
	
	/**
	 * Notifying here redraws the buttons from the new list at once.
	 */
	public void setData(List<YuyueTimeInfo> data){
		this.list = data;
		this.notifyDataSetChanged();
	}
	
	public void setCallBack(BtnClickCallBack back){
		this.callback = back;
	}
	
	BtnClickCallBack callback;
	public interface BtnClickCallBack{
		 void OnClick(int position,boolean enable);
	}

}
