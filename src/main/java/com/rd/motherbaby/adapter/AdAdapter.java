/*
 * Feeds a banner that seems to scroll without end: getCount reports Integer.MAX_VALUE, and
 * drawView folds each position onto at most the first five ads with position % count. Each
 * recycled row keeps its child views in a ViewHolder tag. The ad image loads through FinalBitmap
 * at a size computed once in the constructor, the caption shows the ad name, and a tap on the
 * image hands the folded ad to the listener set through setListener.
 */
package com.rd.motherbaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.AdInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 主页Banner
 */
public class AdAdapter extends BaseAdapter {

	private FinalBitmap fb;

	private Activity context;
	private List<AdInfo> adInfos;
	private int count;
	private LayoutInflater mInflater;
	private int width;
	private int higth;

	public void setListener(AdOnClickListener listener) {
		this.listener = listener;
	}

	private AdOnClickListener listener;

	public AdAdapter(Activity context, List<AdInfo> adInfos) {
		this.context = context;
		this.adInfos = adInfos;

		// count is the number of ads actually cycled, capped at five; with 8 ads, position 12
		// shows ad 12 % 5 = 2, and an empty list leaves count at 0, so the modulo in drawView
		// divides by zero.
		count = adInfos.size();

		if (count > 5) {
			count = 5;
		}

		fb = FinalBitmap.create(context);
		width = CommonUtil.getDisplayWidth(context, 0);
		higth = CommonUtil.getDisplayHighdth(context, 4);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not an AdInfo; callers that need the ad must fold the position
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return drawView(position, convertView);

	}

	@Override
	public int getCount() {
		// Reporting the largest int lets the banner keep paging in one direction; drawView maps
		// every position back into the capped range.
		return Integer.MAX_VALUE;
	}

	private View drawView(final int position, View view) {

		ViewHolder holder;

		if (view == null) {

			view = mInflater.inflate(R.layout.banner_icon, null);

			holder = new ViewHolder();

			holder.imageView = (ImageView) view
					.findViewById(R.id.item_banner_icon);

			holder.mProgressBar = (ProgressBar) view
					.findViewById(R.id.progress);

			holder.news_head_bottom_tv = (TextView) view
					.findViewById(R.id.news_head_bottom_tv);

			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();
		}

		String imageUrl = adInfos.get(position % count).getImageLink();

		// The progress bar is hidden only when a link exists; with an empty link a reused row
		// keeps its previous image and bar state.
		if (!TextUtils.isEmpty(imageUrl)) {

			fb.display(holder.imageView, imageUrl, width, higth);
			holder.mProgressBar.setVisibility(View.GONE);

		}

		// A fresh listener is attached on every bind so a recycled row reports the ad for its
		// current position; setListener must have been called before the first tap.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.OnClick(adInfos.get(position % count));
			}
		});

		holder.news_head_bottom_tv.setText(adInfos.get(position % count)
				.getImageName());

		return view;
	}

	private class ViewHolder {
		ImageView imageView;
		ProgressBar mProgressBar;
		TextView news_head_bottom_tv;
	}

	public interface AdOnClickListener {
		void OnClick(AdInfo adInfo);
	}

}
