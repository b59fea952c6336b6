/*
 * Shows a finite list of doctors. Each row gets a head picture and three service icons switched
 * between on and off drawables. It also shows a name and job title, plus department, hospital and
 * skill sections that collapse when their text is null or empty. Rows are recycled through
 * DoctorListViewHolder, and the adapter wires no click handlers. A null list counts as empty, and
 * setDoctors swaps the list without notifying observers.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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

public final class DoctorListAdapter extends BaseAdapter {

	private List<DoctorInfo> doctors;
	private Context context;
	private LayoutInflater inflater;

	public DoctorListAdapter(Context context, List<DoctorInfo> doctors) {
		this.context = context;
		this.doctors = doctors;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		// A null list yields 0, so the list view asks for no rows and getItem and getView are not
		// reached.
		return doctors == null ? 0 : doctors.size();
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
		// All eleven child views are looked up once per inflated row and kept in the tag; later
		// binds of a recycled view read them back.
		DoctorListViewHolder viewHodler = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_doctor, null);
			viewHodler = new DoctorListViewHolder();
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
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (DoctorListViewHolder) convertView.getTag();
		}
		DoctorInfo doctor = doctors.get(position);
		// Binding runs only for a non-null entry; with a null entry the view is returned as
		// inflated or as last bound.
		if (doctor != null) {
			ImageLoaderUtils.getInstance().displayImage(doctor.getPicUrl(),
					viewHodler.headIcon, R.drawable.head_default);
			String telStatus = doctor.getTelSts();
			String msgStatus = doctor.getMsgSts();
			doctor.getViewSts();
			String orderStatus = doctor.getBookSts();

			// Each icon is on only for the exact string ON. Null or any other value, including
			// lowercase on, selects the off drawable, because calling equals on the constant
			// handles null.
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

			// Each optional section is switched both ways on every bind, because a recycled row
			// may carry the previous doctor's visibility.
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

			// An empty skill hides the whole skillLayout container, not only strongPointView.
			if (StringUtils.isNullOrEmpty(doctor.getSkilled())) {
				viewHodler.skillLayout.setVisibility(View.GONE);
			} else {
				viewHodler.skillLayout.setVisibility(View.VISIBLE);
				viewHodler.strongPointView.setText(doctor.getSkilled());
			}
		}
		return convertView;
	}

	public final void setDoctors(List<DoctorInfo> doctors) {
		this.doctors = doctors;
	}

}
