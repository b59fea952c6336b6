/*
 * Shows recommended doctors in a list that loops when there is more than one: getCount returns
 * Integer.MAX_VALUE and getItem folds every position with position % size. Each row loads the
 * doctor photo through ImageLoaderUtils with a default placeholder and shows name, job title,
 * hospital and department. The three optional text fields are hidden when empty and shown again
 * otherwise. A tap logs an analytics event and opens DoctorDetailsActivity for that doctor.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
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

public class DocAdviceAdapter extends BaseAdapter {
	protected Context context;
	private List<DoctorInfo> list;
	private LayoutInflater inflater;

	public DocAdviceAdapter(Context context, List<DoctorInfo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Three cases: no data gives 0 rows; a single doctor gives exactly 1 so it is not
		// repeated; two or more give the largest int so the list can keep scrolling while getItem
		// wraps.
		if (list == null || list.isEmpty()) {
			return 0;
		} else if (list.size() == 1) {
			return 1;
		} else {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public DoctorInfo getItem(int position) {
		// Wraps the virtual position onto the real list; with 3 doctors, position 7 maps to index
		// 1.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.doc_home_item, null);
			holderView = new HolderView();
			holderView.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holderView.tv_deptName = (TextView) convertView
					.findViewById(R.id.tv_deptName);
			holderView.tv_docName = (TextView) convertView
					.findViewById(R.id.tv_docName);
			holderView.tv_jobTitle = (TextView) convertView
					.findViewById(R.id.tv_jobTitle);
			holderView.tv_skill = (TextView) convertView
					.findViewById(R.id.tv_skill);
			holderView.tv_hosName = (TextView) convertView
					.findViewById(R.id.tv_hosName);
			holderView.rl_convert = (RelativeLayout) convertView
					.findViewById(R.id.rl_convert);

			convertView.setTag(holderView);

		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		// Going through getItem applies the wrap, so any virtual position returns a real doctor.
		final DoctorInfo doctorInfo = getItem(position);
		
		ImageLoaderUtils.getInstance().displayImage(doctorInfo.getPicUrl(), holderView.iv_photo,R.drawable.doctor_default);
		holderView.tv_docName.setText(doctorInfo.getDoctorName());
		// Visibility is set in both branches because rows are reused; a field hidden for one
		// doctor must be shown again for the next.
		if(StringUtils.isNullOrEmpty(doctorInfo.getJobTitle())){
			holderView.tv_jobTitle.setVisibility(View.GONE);
		}else{
			holderView.tv_jobTitle.setVisibility(View.VISIBLE);
			holderView.tv_jobTitle.setText(doctorInfo.getJobTitle());
		}
		if(StringUtils.isNullOrEmpty(doctorInfo.getHosName())){
			holderView.tv_hosName.setVisibility(View.GONE);
		}else{
			holderView.tv_hosName.setVisibility(View.VISIBLE);
			doctorInfo.getHosName();
			holderView.tv_hosName.setText(doctorInfo.getHosName());
		}
		
		if(StringUtils.isNullOrEmpty(doctorInfo.getDeptName())){
			holderView.tv_deptName.setVisibility(View.GONE);
		}else{
			holderView.tv_deptName.setVisibility(View.VISIBLE);
			holderView.tv_deptName.setText(doctorInfo.getDeptName());
		}
		
		holderView.rl_convert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event label joins doctor name and doctor id with an underscore, for example
				// "Li_42".
				UMEventUtil.onEvent(context,
						"doc_detail_click", "推荐医生", doctorInfo.getDoctorName()+"_"+doctorInfo.getDoctorId());
				Intent intent = new Intent(context, DoctorDetailsActivity.class);
				// The detail screen is keyed by the doctor's user id, not by the doctor id used in
				// the event label.
				intent.putExtra("docUserId", doctorInfo.getUserId());
				// Needed because context may not be an Activity, and Android refuses to start an
				// activity from a non-Activity context without a new-task flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public class HolderView {
		public ImageView iv_photo;
		public TextView tv_docName;// 医生的名字
		public TextView tv_jobTitle;// 医生的职级信息
		public TextView tv_hosName;// 医生的医院信息
		public TextView tv_skill;// 医生的擅长信息
		public TextView tv_deptName;// 医生的科室信息
		public RelativeLayout rl_convert;
	}

}
