/*
 * Lists hospital departments, each row showing the department name and a doctor count. The count
 * is written through the doctor_count string resource used as a format template. getCount treats a
 * null list as empty, so the adapter can be built before data arrives.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.vo.KeshiInfo;

import java.util.List;

public class KeshiListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<KeshiInfo> list;
	
	public KeshiListAdapter(Context _context,List<KeshiInfo> infos) {
		context = _context;
		inflater = LayoutInflater.from(context);
		this.list = infos;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the view is set up. Positions come from getCount, so a null list
		// never reaches this call.
		KeshiInfo keshi = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_keshi, null);
			holder = new ViewHolder();
			holder.txt_keshi_name = (TextView) convertView.findViewById(R.id.txt_keshi_name);
			holder.txt_keshi_count = (TextView) convertView.findViewById(R.id.txt_keshi_count);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_keshi_name.setText(keshi.getDeptName());
		// The doctor count is put into the doctor_count template with String.format, so the
		// placeholder in that resource must match the type getDeptCount returns.
		holder.txt_keshi_count.setText(String.format(context.getResources().getString(R.string.doctor_count), keshi.getDeptCount()));
		return convertView;
	}

	public static class ViewHolder{
		TextView txt_keshi_name;
		TextView txt_keshi_count;
	}
}
