/*
 * Binds HospitalInfo entries to item_hospital rows and reuses views through a HospitalViewHolder
 * kept in each row's tag. getView loads the hospital image when a URL exists and fills the name,
 * detail, prefixed phone and address. It also wires an arrow button that toggles the detail text
 * between two lines and unlimited lines. That folded state is reset on every bind, so a recycled
 * row always starts collapsed.
 */
package com.rd.motherbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.vo.HospitalInfo;

import java.util.List;

/**
 * 医院信息列表
 */
public final class HospitalAdapter extends BaseAdapter {
	private Context context;
	private List<HospitalInfo> hospitals;
	private LayoutInflater inflater;
	private int offsetX = 0;
	private int offsetY = 0;
	int minLines = 1;
	int defaultLines = 1;

	public HospitalAdapter(Context context, List<HospitalInfo> hospitals) {
		this.context = context;
		this.hospitals = hospitals;

		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Swaps the backing list without notifying; notifyDataSetChanged must follow for the list to
	 * refresh.
	 */
	public final void setHospitals(List<HospitalInfo> hostipals) {
		this.hospitals = hostipals;
	}

	public int getCount() {
		// A null list counts as empty; getItem and getView still expect a non-null list and a
		// valid index.
		return hospitals == null ? 0 : hospitals.size();
	}

	public Object getItem(int position) {
		return hospitals.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final HospitalInfo info = hospitals.get(position);
		// Final so the toggle's click listener can capture this row's holder.
		final HospitalViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hospital, null);

			holder = new HospitalViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_hospital);
			holder.name = (TextView) convertView.findViewById(R.id.txt_hos_name);
			holder.detail = (TextView) convertView.findViewById(R.id.txt_hos_context);
			holder.phone = (TextView) convertView.findViewById(R.id.txt_hos_phone);
			holder.address = (TextView) convertView.findViewById(R.id.txt_hos_address);
			holder.toggle = (ImageButton) convertView.findViewById(R.id.ibtn_updown);

			convertView.setTag(holder);
		} else {
			holder = (HospitalViewHolder) convertView.getTag();
		}

		String hospImage = info.getHospitalImage();
		// Rows without an image URL hide the ImageView entirely.
		if (!TextUtils.isEmpty(hospImage)) {
			holder.image.setVisibility(View.VISIBLE);
			ImageLoaderUtils.getInstance().displayImage(hospImage,
					holder.image, 0);
		} else {
			holder.image.setVisibility(View.GONE);
		}

		// Resetting to the collapsed state keeps a recycled row from showing the previous
		// hospital's expanded detail.
		holder.detail.setMaxLines(2);
		holder.toggle.setImageResource(R.drawable.down_trigle_big_gray);
		holder.toggle.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Two lines means collapsed. Expanding sets Integer.MAX_VALUE so all text shows,
				// and any other value folds back to two. getMaxLines is a newer TextView API,
				// hence the NewApi suppression.
				if (holder.detail.getMaxLines() == 2) {
					holder.detail.setMaxLines(Integer.MAX_VALUE);
					holder.toggle
							.setImageResource(R.drawable.up_trigle_big_gray);
				} else {
					holder.detail.setMaxLines(2);
					holder.toggle
							.setImageResource(R.drawable.down_trigle_big_gray);
				}
			}
		});

		holder.name.setText(info.getHospitalName());
		holder.detail.setText(info.getHospitalDetail());
		holder.phone
				.setText("\u7535\u8bdd\uff1a"
						+ info.getHospitalContact());

		// Only a null address hides the row; an empty string still shows the prefix alone.
		if (info.getDetailAddress() != null) {
			holder.address.setVisibility(View.VISIBLE);
		
			holder.address.setText("\u5730\u5740\uff1a"
					+ info.getDetailAddress());
		} else {
			holder.address.setVisibility(View.GONE);
		}

		return convertView;
	}

}
