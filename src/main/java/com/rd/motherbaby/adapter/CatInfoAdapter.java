/*
 * Binds a list of CatInfo categories to reusable rows of the item_catinfo layout, each showing a
 * category picture and name. The picture size is 80 by 66 dp, converted to pixels once in the
 * constructor and passed to FinalBitmap for every row. A tap anywhere on the row's RelativeLayout
 * goes to the listener supplied at construction, carrying that row's CatInfo.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.CatInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CatInfoAdapter extends BaseAdapter {

	private Context context;
	private List<CatInfo> catInfos;
	private OnCatInfoItemClickListener listener;
	private FinalBitmap fb;
	private int width;
	private int height;

	public CatInfoAdapter(Context context, List<CatInfo> catInfos,
			OnCatInfoItemClickListener listener) {
		this.context = context;
		this.catInfos = catInfos;
		this.listener = listener;

		fb = FinalBitmap.create(context);

		// Converted once so every getView call reuses the same pixel size instead of recomputing
		// it.
		width = CommonUtil.dip2px(context, 80);
		height = CommonUtil.dip2px(context, 66);

	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged and must not pass null,
	 * because getCount reads its size.
	 */
	public void setData(List<CatInfo> catInfos) {
		this.catInfos = catInfos;
	}

	@Override
	public int getCount() {
		return catInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return catInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_catinfo, null);

			viewHolder.cat_info_item_rl = (RelativeLayout) convertView
					.findViewById(R.id.cat_info_item_rl);

			viewHolder.cat_info_iv = (ImageView) convertView
					.findViewById(R.id.cat_info_iv);

			viewHolder.cat_name_tv = (TextView) convertView
					.findViewById(R.id.cat_name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final CatInfo catInfo = catInfos.get(position);
		fb.display(viewHolder.cat_info_iv, catInfo.getCatPicUrl(), width,
				height, 4);
		viewHolder.cat_name_tv.setText(catInfo.getCatName());

		// Re-registered on each bind so a recycled row forwards the category now shown, not the
		// one it first displayed.
		viewHolder.cat_info_item_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.OnClick(catInfo);
			}
		});

		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		private RelativeLayout cat_info_item_rl;
		private ImageView cat_info_iv;
		private TextView cat_name_tv;

	}

	public interface OnCatInfoItemClickListener {
		void OnClick(CatInfo catInfo);
	}

}
