/*
 * Lists doctors in the manner of DoctorListAdapter, using item_doctor_store rows, and adds a
 * two-state control to each row. Tapping the hint icon shows or hides a commit view. Tapping the
 * commit view hides it again and passes the doctor's user id to OnDoctorSelectListener. The shown
 * or hidden state lives only in the row's views, read back through the holder, not in the
 * adapter's data. The list must be non-null, since getCount calls size directly; setDoctors swaps
 * it without notifying observers.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.List;

public final class DoctorStoreAdapter extends BaseAdapter {

	private List<DoctorInfo> doctors;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Receives the user id string from a commit tap; it must be non-null by the time any row's
	 * commit view is tapped.
	 */
	OnDoctorSelectListener listener;

	public DoctorStoreAdapter(Context context, List<DoctorInfo> doctors, OnDoctorSelectListener listener) {
		this.context = context;
		this.doctors = doctors;
		this.listener = listener;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		return doctors.size();
	}

	@Override
	public final Object getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DoctorStoreViewHolder viewHodler = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_doctor_store, null);
			viewHodler = new DoctorStoreViewHolder();
			viewHodler.headIcon = (ImageView) convertView
					.findViewById(R.id.img_doctor_icon);
			viewHodler.msgIcon = (ImageView) convertView
					.findViewById(R.id.img_state1);
			viewHodler.telIcon = (ImageView) convertView
					.findViewById(R.id.img_state2);
			viewHodler.orderIcon = (ImageView) convertView
					.findViewById(R.id.img_state3);
			viewHodler.nameView = (TextView) convertView
					.findViewById(R.id.txt_doctor_name);
			viewHodler.stageView = (TextView) convertView
					.findViewById(R.id.txt_doctor_stage);
			viewHodler.strongPointView = (TextView) convertView
					.findViewById(R.id.txt_doctor_strong_point);
			viewHodler.allianceIcon = (ImageView) convertView
					.findViewById(R.id.iv_lianmeng);
			viewHodler.departmentView = (TextView) convertView
					.findViewById(R.id.tv_department);
			viewHodler.hospitalView = (TextView) convertView
					.findViewById(R.id.tv_hospital);
			viewHodler.skillLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_skill);
			viewHodler.commitView = (TextView) convertView.findViewById(R.id.doctor_store_commit);
			viewHodler.hintIcon = (ImageView) convertView.findViewById(R.id.doctor_store_hint);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (DoctorStoreViewHolder) convertView.getTag();
		}
		// Declared final so the commit handler can capture the doctor for this bind.
		final DoctorInfo doctor = doctors.get(position);
		// Binding and handler wiring run only for a non-null entry.
		if (doctor != null) {
			ImageLoaderUtils.getInstance().displayImage(doctor.getPicUrl(),
					viewHodler.headIcon);
			String telStatus = doctor.getTelSts();
			String msgStatus = doctor.getMsgSts();
			doctor.getViewSts();
			String orderStatus = doctor.getBookSts();
			

			// Same rule as the other doctor list: only the exact string ON selects the on
			// drawable, and null falls to off.
			if ("ON".equals(telStatus)) {
				viewHodler.telIcon.setImageResource(R.drawable.icon_tel);
			} else {
				viewHodler.telIcon.setImageResource(R.drawable.icon_tel_off);
			}

			if ("ON".equals(msgStatus)) {
				viewHodler.msgIcon.setImageResource(R.drawable.icon_ask);
			} else {
				viewHodler.msgIcon.setImageResource(R.drawable.icon_ask_off);
			}

			if ("ON".equals(orderStatus)) {
				viewHodler.orderIcon.setImageResource(R.drawable.icon_order);
			} else {
				viewHodler.orderIcon
						.setImageResource(R.drawable.icon_order_off);
			}

			viewHodler.nameView.setText(doctor.getDoctorName());
			viewHodler.stageView.setText(doctor.getJobTitle());

			// Sections are shown or collapsed both ways on each bind, to override a recycled row's
			// earlier state.
			if (StringUtils.isNullOrEmpty(doctor.getDeptName())) {
				viewHodler.departmentView.setVisibility(View.GONE);
			} else {
				viewHodler.departmentView.setVisibility(View.VISIBLE);
				viewHodler.departmentView.setText(doctor.getDeptName());
			}

			if (StringUtils.isNullOrEmpty(doctor.getHosName())) {
				viewHodler.hospitalView.setVisibility(View.GONE);
			} else {
				viewHodler.hospitalView.setVisibility(View.VISIBLE);
				viewHodler.hospitalView.setText(doctor.getHosName());
			}

			if (StringUtils.isNullOrEmpty(doctor.getSkilled())) {
				viewHodler.skillLayout.setVisibility(View.GONE);
			} else {
				viewHodler.skillLayout.setVisibility(View.VISIBLE);
				viewHodler.strongPointView.setText(doctor.getSkilled());
			}
			
			// The anonymous handlers need a final copy of the holder. Because the holder belongs
			// to the recycled view, the handlers act on whichever row currently owns these views.
			final DoctorStoreViewHolder finalHolder = viewHodler;
			// The commit view is hidden and the hint icon reset to the normal drawable before the
			// listener runs, so the row is already collapsed when the selection is handled.
			viewHodler.commitView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finalHolder.commitView.setVisibility(View.GONE);
					finalHolder.hintIcon.setImageResource(R.drawable.add_textpage_normal);
					listener.onDoctorSelected(doctor.getUserId());
				}
			});
			
			viewHodler.hintIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle is keyed on commitView visibility. GONE shows it with the pressed
					// hint drawable; VISIBLE or INVISIBLE hides it and restores the normal
					// drawable.
					if(finalHolder.commitView.getVisibility() == View.GONE){
						finalHolder.commitView.setVisibility(View.VISIBLE);
						finalHolder.hintIcon.setImageResource(R.drawable.add_popup_textpage_pressed);
					}else{
						finalHolder.hintIcon.setImageResource(R.drawable.add_textpage_normal);
						finalHolder.commitView.setVisibility(View.GONE);
					}
				}
			});
		}
		return convertView;
	}

	public final void setDoctors(List<DoctorInfo> doctors) {
		this.doctors = doctors;
	}

}
