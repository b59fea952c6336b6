/*
 * Binds a list of NewsInfo audio entries to list rows, each with a cover image, a title, a
 * description and a duration. The constructor sets up the image loader and the image size once.
 * getView reuses row views through a cached holder. A row tap passes the entry, its position and
 * the whole backing list to the caller's OnMusicItemClickListener. getCount, getView and the click
 * callback all read the list that setData last installed.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.NewsInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MusicAdapter extends BaseAdapter {

	private Context context;
	private List<NewsInfo> newsInfos;
	private OnMusicItemClickListener listener;
	private FinalBitmap fb;
	/**
	 * Pixel size for cover images, computed once from 80 by 66 dp through CommonUtil.dip2px and
	 * passed to every display call.
	 */
	private int width, height;

	public MusicAdapter(Context context, List<NewsInfo> newsInfos, OnMusicItemClickListener listener) {
		this.context = context;
		this.newsInfos = newsInfos;
		this.listener = listener;
		fb = FinalBitmap.create(context);
		width = CommonUtil.dip2px(context, 80);
		height = CommonUtil.dip2px(context, 66);
	}

	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw
	 * with the new data.
	 */
	public void setData(List<NewsInfo> newsInfos) {
		this.newsInfos = newsInfos;
	}

	@Override
	public int getCount() {
		return newsInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return newsInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is free for reuse, so the layout is inflated and its
		// views are cached in a holder stored as the tag. Later calls read the holder back instead
		// of searching the view tree again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_music, null);
			viewHolder.news_info_item_rl = (RelativeLayout) convertView.findViewById(R.id.news_info_item_rl);
			viewHolder.news_info_iv = (ImageView) convertView.findViewById(R.id.news_info_iv);
			viewHolder.news_info_title_tv = (TextView) convertView.findViewById(R.id.news_info_title_tv);
			viewHolder.news_info_publishdate_tv = (TextView) convertView.findViewById(R.id.news_info_publishdate_tv);
			viewHolder.layout_time_sourse = (LinearLayout) convertView.findViewById(R.id.layout_time_sourse);
			viewHolder.resource_notice_tv = (TextView) convertView.findViewById(R.id.resource_notice_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final NewsInfo newsInfo = newsInfos.get(position);
		fb.display(viewHolder.news_info_iv, newsInfo.getPicUrl(), width, height, 4);
		viewHolder.news_info_title_tv.setText(newsInfo.getNewsTitle());
		viewHolder.news_info_publishdate_tv.setText(newsInfo.getNewsDesc());

		// The length is read as whole seconds: "125" gives 2 minutes and 5 seconds, shown as 2:5
		// because seconds are not zero-padded. A non-numeric value makes parseInt throw
		// NumberFormatException.
		String length = newsInfo.getMusicLength();
		if (!TextUtils.isEmpty(length)) {
			int min = Integer.parseInt(length) / 60;
			int sec = Integer.parseInt(length) % 60;
			viewHolder.resource_notice_tv.setText("时长:" + min + ":" + sec);
		}

		// A new listener is set on every bind, so a recycled row always reports the entry it
		// currently shows.
		viewHolder.news_info_item_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newsInfo.getVideoUrl();
				listener.OnClick(newsInfo, position , newsInfos);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		private RelativeLayout news_info_item_rl;
		private ImageView news_info_iv;
		private TextView news_info_title_tv;
		private TextView news_info_publishdate_tv;
		private LinearLayout layout_time_sourse;
		private TextView resource_notice_tv;
	}

	public static interface OnMusicItemClickListener {
		void OnClick(NewsInfo newsInfo, int position, List<NewsInfo> newsInfos);
	}

}
