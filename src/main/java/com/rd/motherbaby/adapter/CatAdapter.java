/*
 * Lists categories as rows of a picture and a name. getView recycles rows through CatViewHolder
 * and loads each category picture with FinalBitmap at pixel sizes fixed in the constructor. It
 * hands the tapped CatInfo to the OnCatClickListener. setCats replaces the backing list without
 * notifying observers.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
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

public final class CatAdapter extends BaseAdapter {

	private List<CatInfo> cats;
	private Context context;
	private FinalBitmap bitmap;
	private int imageWidth;
	private int imageHeight;
	OnCatClickListener listener;

	
	public CatAdapter(Context context, List<CatInfo> cats,OnCatClickListener listener) {
		this.context = context;
		this.cats = cats;
		this.listener = listener;
		// One FinalBitmap and one pair of pixel sizes serve every row; the sizes come from 80 and
		// 66 dp passed through CommonUtil.dip2px.
		bitmap = FinalBitmap.create(context);
		imageWidth = CommonUtil.dip2px(context, 80f);
		imageHeight = CommonUtil.dip2px(context, 66f);
	}

	public final void setCats(List<CatInfo> cats) {
		this.cats = cats;
	}

	@Override
	public final int getCount() {
		return cats.size();
	}

	@Override
	public final Object getItem(int position) {
		return cats.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CatViewHolder holder = null;
		if (convertView == null) {
			holder = new CatViewHolder();
			convertView = View.inflate(context, R.layout.item_catinfo, null);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.cat_info_item_rl);
			holder.image = (ImageView) convertView.findViewById(R.id.cat_info_iv);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.cat_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (CatViewHolder) convertView.getTag();
		}

		final CatInfo info = cats.get(position);
		bitmap.display(holder.image, info.getCatPicUrl(), 
				imageWidth, imageHeight, 4);
	
		holder.nameView.setText(info.getCatName());
		// The click handler is set again on every bind, so a recycled row reports its current
		// category; the listener must be non-null by the time a row is tapped.
		holder.container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCatSelected(info);
			}
		});
		return convertView;
	}
}
