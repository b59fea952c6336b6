/*
 * Builds the pages of an ad banner from up to five ads. The constructor caps the usable ad count,
 * sets the image height from the screen width and resizes the host activity's banner container to
 * match. getView reuses inflated pages through a ViewHolder, loads each ad's image at the computed
 * size and sends taps to the listener. setListener must be called before any image is tapped,
 * because the click handler calls the listener directly.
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
import android.widget.RelativeLayout;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.AdInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Feeds a banner that looks endless. getCount reports Integer.MAX_VALUE when there are ads, and each position wraps
 * onto at most five ads.
 */
public class HpAdAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater mInflater;
	private List<AdInfo> adInfos;
	private int width;
	private int higth;
	private int count;
	private FinalBitmap fb;
	private HpAdOnClickListener listener;

	public void setListener(HpAdOnClickListener listener) {
		this.listener = listener;
	}

	public HpAdAdapter(Activity context, List<AdInfo> adInfos) {
		this.context = context;
		this.adInfos = adInfos;
		// adInfos must be non-null. If it is empty, count stays 0 and getCount reports no items.
		count = adInfos.size();
		if (count > 5) {
			count = 5;
		}
		fb = FinalBitmap.create(context);
		width = CommonUtil.getDisplayWidth(context);
		// The banner height is 0.375 of the screen width, so a 1080-pixel-wide screen gives a
		// height of 405.
		higth = (int)(width * 0.375f);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The passed Activity must already hold a view with id fl_weibo_banner in its layout,
		// since its layout params are read and changed here.
		context.findViewById(R.id.fl_weibo_banner).getLayoutParams().height = higth;
	}

	/**
	 * This returns the position itself rather than an AdInfo, so callers must look ads up through
	 * adInfos themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return drawView(position, convertView);
	}

	@Override
	public int getCount() {
		return count == 0 ? 0 : Integer.MAX_VALUE;
	}

	private View drawView(final int position, View view) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.banner_icon_homepage, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view
					.findViewById(R.id.item_banner_icon);
			holder.mProgressBar = (ProgressBar) view
					.findViewById(R.id.progress);
			holder.fl_weibo_banner = (RelativeLayout) view.findViewById(R.id.fl_weibo_banner);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The modulo maps the unbounded position onto the capped ads: with 3 ads, position 7 gives
		// 7 % 3 = 1, the second ad. count is nonzero here because getCount reports 0 items when it
		// is 0.
		String imageUrl = adInfos.get(position % count).getImageLink();
		// With an empty link the image and progress bar are left as they were, so a reused page
		// keeps its earlier state.
		if (!TextUtils.isEmpty(imageUrl)) {
			fb.display(
					holder.imageView,
					imageUrl,width,higth);
			holder.mProgressBar.setVisibility(View.GONE);
		}

		// A new click listener is set on every bind so a recycled page reports its current ad. The
		// listener gets the raw position, not the wrapped index.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.OnClick(adInfos.get(position % count), position);
			}
		});
		return view;
	}

	private class ViewHolder {
		RelativeLayout fl_weibo_banner;
		ImageView imageView;
		ProgressBar mProgressBar;
	}

	public interface HpAdOnClickListener {
		public void OnClick(AdInfo adinfo, int position);
	}
}
