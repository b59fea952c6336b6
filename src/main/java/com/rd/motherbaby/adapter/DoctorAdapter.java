/*
 * Feeds a list of recommended doctors whose length is virtual. getCount reports that length, and
 * getDoctor folds every position back onto the real list by modulo, so getItem and getView both
 * resolve through it. Each row shows a photo, a name and an optional job title, hospital and
 * department; a field's view is hidden when its text is null or empty. A tap logs an event and
 * opens DoctorDetailsActivity with that doctor's user id.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.DoctorDetailsActivity;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.List;

public final class DoctorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Used both to inflate rows and, from row click handlers, to start activities.
	 */
	protected Context context;
	private List<DoctorInfo> doctors;
	
	@Override
	public final Object getItem(int position) {
		return getDoctor(position);
	}
	
	public DoctorAdapter(Context context, List<DoctorInfo> doctors) {
		this.context = context;
		this.doctors = doctors;
		inflater = LayoutInflater.from(context);
	}
	
	// With more than one doctor the list repeats endlessly.
	@Override
	public final int getCount() {
		// A null or empty list gives 0 and a single doctor gives 1, so one doctor is shown exactly
		// once; two or more give Integer.MAX_VALUE virtual positions.
		int num = 0;
		if (null == doctors) {
			num = 0;
		}else{
			switch (doctors.size()) {
				case 0 :{
					num = 0;
				}
				break;
				case 1 :{
					num = 1;
				}
				break;
				default: {
					num = Integer.MAX_VALUE;
				}
			}
		}
		
		return num;
	}
	
	/**
	 * Maps a virtual position onto the list: with 3 doctors, position 7 gives 7 % 3 = 1, the
	 * second doctor. It is reached only for positions below a positive getCount, so the list is
	 * non-empty here.
	 */
	private DoctorInfo getDoctor(int position){
		return doctors.get(position % doctors.size());
	}
	
	
	/**
	 * Returns the virtual position, so repeated appearances of the same doctor get distinct ids.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DoctorViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.doc_home_item, null);
			holder = new DoctorViewHolder(this);
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.deptName = (TextView) convertView.findViewById(R.id.tv_deptName);
			holder.doctorName = (TextView) convertView.findViewById(R.id.tv_docName);
			holder.jobTitle = (TextView) convertView.findViewById(R.id.tv_jobTitle);
			holder.skillView = (TextView) convertView.findViewById(R.id.tv_skill);
			holder.hospitalName = (TextView) convertView.findViewById(R.id.tv_hosName);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_convert);
			convertView.setTag(holder);
		} else {
			holder = (DoctorViewHolder) convertView.getTag();
		}
		final DoctorInfo info = getDoctor(position);
		ImageLoaderUtils.getInstance().displayImage(info.getPicUrl(), holder.photo, R.drawable.doctor_default);
		holder.doctorName.setText(info.getDoctorName());
		// Optional fields are hidden with GONE, so the row closes up. They are set VISIBLE again
		// explicitly because a recycled row may have hidden them.
		if (StringUtils.isNullOrEmpty(info.getJobTitle())) {
			holder.jobTitle.setVisibility(View.GONE);
		} else {
			holder.jobTitle.setVisibility(View.VISIBLE);
			holder.jobTitle.setText(info.getJobTitle());
		}
		if (StringUtils.isNullOrEmpty(info.getHosName())) {
			holder.hospitalName.setVisibility(View.GONE);
		} else {
			holder.hospitalName.setVisibility(View.VISIBLE);
			info.getHosName();
			holder.hospitalName.setText(info.getHosName());
		}
		if (StringUtils.isNullOrEmpty(info.getDeptName())) {
			holder.deptName.setVisibility(View.GONE);
		} else {
			holder.deptName.setVisibility(View.VISIBLE);
			holder.deptName.setText(info.getDeptName());
		}

		holder.container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event label joins name and id with an underscore; for example, name X and id
				// 12 give X_12.
				UMEventUtil.onEvent(context, "doc_detail_click", "推荐医生", info.getDoctorName()+"_"+info.getDoctorId());
				Intent intent = new Intent(context, DoctorDetailsActivity.class);
				intent.putExtra("docUserId", info.getUserId());
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
				// Activity, such as an application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
