/*
 * Lists followed doctors in a ListView. getView inflates one row layout for each new view, keeps
 * its child views in a ViewHolder stored as the view's tag, and fills them from the DoctorInfo at
 * that position. Each row shows the doctor's picture and three service icons, each set on or off
 * by an "ON" status string. It also shows name and title, plus department, hospital and skill
 * text, which are hidden when empty. A hint icon toggles a commit button; pressing that button
 * hides it and passes the doctor's user id to the listener given to the constructor.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * 我的关注－医生
 * 
 * 
 */
public class DoctorStoreListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Receives the doctor's user id when a row's commit button is pressed; it is called without a
	 * null check, so it must be non-null.
	 */
	private OnStoreItemClickListener itemClickListener;
	private OnStoreCancelItemClickListener iteCancelItemClickListener;
	/**
	 * Backing list, read by getCount, getItem and getView, so it must not be null.
	 */
	private List<DoctorInfo> doctorInfos;
	private LayoutInflater inflater;

	public DoctorStoreListAdapter(Context context, List<DoctorInfo> doctorInfos, OnStoreItemClickListener itemClickListener) {
		this.context = context;
		this.doctorInfos = doctorInfos;
		this.itemClickListener = itemClickListener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return doctorInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a new row is inflated; recycled rows reuse the
		// holder kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_doctor_store, null);
			holder = new ViewHolder();
			holder.img_doctor_icon = (ImageView) convertView.findViewById(R.id.img_doctor_icon);
			holder.img_state1 = (ImageView) convertView.findViewById(R.id.img_state1);
			holder.img_state2 = (ImageView) convertView.findViewById(R.id.img_state2);
			holder.img_state3 = (ImageView) convertView.findViewById(R.id.img_state3);
			holder.txt_doctor_name = (TextView) convertView.findViewById(R.id.txt_doctor_name);
			holder.txt_doctor_stage = (TextView) convertView.findViewById(R.id.txt_doctor_stage);
			holder.txt_doctor_strong_point = (TextView) convertView.findViewById(R.id.txt_doctor_strong_point);
			holder.iv_lianmeng = (ImageView) convertView.findViewById(R.id.iv_lianmeng);
			holder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
			holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			holder.ll_skill = (LinearLayout) convertView.findViewById(R.id.ll_skill);
			holder.doctor_store_commit = (TextView) convertView.findViewById(R.id.doctor_store_commit);
			holder.doctor_store_hint = (ImageView) convertView.findViewById(R.id.doctor_store_hint);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DoctorInfo doctorInfo = doctorInfos.get(position);
		// A null entry skips all binding and listener setup.
		if (doctorInfo != null) {
			ImageLoaderUtils.getInstance().displayImage(doctorInfo.getPicUrl(), holder.img_doctor_icon);

			String tel_count = doctorInfo.getTelSts();
			String img_count = doctorInfo.getMsgSts();
			String view_count = doctorInfo.getViewSts();
			String bookSts = doctorInfo.getBookSts();

			// Only the exact string "ON" counts as available; null or any other value shows the
			// off icon.
			if ("ON".equals(tel_count)) {
				holder.img_state2.setImageResource(R.drawable.icon_tel);
			} else {
				holder.img_state2.setImageResource(R.drawable.icon_tel_off);
			}
			if ("ON".equals(img_count)) {
				holder.img_state1.setImageResource(R.drawable.icon_ask);
			} else {
				holder.img_state1.setImageResource(R.drawable.icon_ask_off);
			}
			if ("ON".equals(bookSts)) {
				holder.img_state3.setImageResource(R.drawable.icon_order);
			} else {
				holder.img_state3.setImageResource(R.drawable.icon_order_off);
			}
			holder.txt_doctor_name.setText(doctorInfo.getDoctorName());
			holder.txt_doctor_stage.setText(doctorInfo.getJobTitle());
			// Visibility is set in both branches because a recycled row may still carry the
			// previous doctor's state.
			if (StringUtils.isNullOrEmpty(doctorInfo.getDeptName())) {
				holder.tv_department.setVisibility(View.GONE);
			} else {
				holder.tv_department.setVisibility(View.VISIBLE);
				holder.tv_department.setText(doctorInfo.getDeptName());
			}
			if (StringUtils.isNullOrEmpty(doctorInfo.getHosName())) {
				holder.tv_hospital.setVisibility(View.GONE);
			} else {
				holder.tv_hospital.setVisibility(View.VISIBLE);
				holder.tv_hospital.setText(doctorInfo.getHosName());
			}
			// An empty skill hides the whole skill container, not just its text view.
			if (StringUtils.isNullOrEmpty(doctorInfo.getSkilled())) {
				holder.ll_skill.setVisibility(View.GONE);
			} else {
				holder.ll_skill.setVisibility(View.VISIBLE);
				holder.txt_doctor_strong_point.setText(doctorInfo.getSkilled());
			}
			// Final copy so the listeners below act on this row's views; listeners are reattached
			// on each bind, so they use the doctor now shown rather than the one the recycled row
			// held before.
			final ViewHolder itemHolder = holder;

			holder.doctor_store_commit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					itemHolder.doctor_store_commit.setVisibility(View.GONE);
					itemHolder.doctor_store_hint.setImageResource(R.drawable.add_textpage_normal);
					itemClickListener.OnClick(doctorInfo.getUserId());
				}
			});

			holder.doctor_store_hint.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each press flips between a shown commit button with the pressed icon and a
					// hidden button with the normal icon.
					if (itemHolder.doctor_store_commit.getVisibility() == View.GONE) {
						itemHolder.doctor_store_commit.setVisibility(View.VISIBLE);
						itemHolder.doctor_store_hint.setImageResource(R.drawable.add_popup_textpage_pressed);
					} else {
						itemHolder.doctor_store_hint.setImageResource(R.drawable.add_textpage_normal);
						itemHolder.doctor_store_commit.setVisibility(View.GONE);
					}

				}
			});

		}
		return convertView;
	}

	/**
	 * Stored as the row view's tag so each recycled row keeps its own looked-up child views.
	 */
	public static class ViewHolder {
		TextView doctor_store_commit;
		ImageView doctor_store_hint;
		LinearLayout doctor_store_ll;
		ImageView img_doctor_icon;
		ImageView img_state1;
		ImageView img_state2;
		ImageView img_state3;
		TextView txt_doctor_name;
		TextView txt_doctor_stage;
		TextView txt_doctor_strong_point;
		TextView tv_department;
		TextView tv_hospital;
		ImageView iv_lianmeng;
		LinearLayout ll_skill;
	}

	/**
	 * Replaces the list reference only; the caller must call notifyDataSetChanged for the ListView
	 * to redraw.
	 */
	public void setData(List<DoctorInfo> doctorInfos) {
		this.doctorInfos = doctorInfos;
	}

	/**
	 * 判断是否为联盟医生
	 * 
	 * @param doctorBadge
	 * @return
	 */
	private boolean isLianmeng(String doctorBadge) {
		// Splits the comma-separated badge string and looks for a part equal to "UNION_DOC". For
		// example, "A,UNION_DOC" gives true, but "A, UNION_DOC" gives false because parts are not
		// trimmed. Null or empty input gives false.
		if (!TextUtils.isEmpty(doctorBadge)) {
			String[] badge = doctorBadge.split(",");
			for (int i = 0; i < badge.length; i++) {
				if ("UNION_DOC".equals(badge[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public interface OnStoreItemClickListener {
		void OnClick(String storeid);
	}

	public interface OnStoreCancelItemClickListener {
		void OnClick(String storeid);
	}
}
