/*
 * Shows news items as list rows with a picture, title, publish time, description and an optional
 * source line. Rows are reused through a ViewHolder that caches the child views, and every bind
 * rewrites each field from the NewsInfo at that position. setData only swaps the list reference,
 * so the owner must call notifyDataSetChanged afterwards. Both the list given to the constructor
 * and the one given to setData must be non-null, because getCount calls size on it.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.vo.NewsInfo;
import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

import java.util.List;

public class IntroductionAdapter extends BaseAdapter {
	private Context context;
	private List<NewsInfo> newsInfos;


	public IntroductionAdapter(Context context, List<NewsInfo> newsInfos) {
		this.context = context;
		this.newsInfos = newsInfos;
	}

	/**
	 * This replaces the reference without notifying observers; the list shown on screen changes
	 * only after notifyDataSetChanged or a new layout pass.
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_newsinfo, null);
			viewHolder.news_info_item_rl = (RelativeLayout) convertView
					.findViewById(R.id.news_info_item_rl);
			viewHolder.news_info_iv = (RoundedImageView) convertView
					.findViewById(R.id.news_info_iv);
			viewHolder.news_info_title_tv = (TextView) convertView
					.findViewById(R.id.news_info_title_tv);
			viewHolder.news_info_publishdate_tv = (TextView) convertView
					.findViewById(R.id.news_info_publishdate_tv);
			viewHolder.layout_time_sourse = (LinearLayout) convertView
					.findViewById(R.id.layout_time_sourse);
			viewHolder.news_info_content_tv = (TextView) convertView
					.findViewById(R.id.news_info_content_tv);
			viewHolder.resource_notice_tv = (TextView) convertView
					.findViewById(R.id.resource_notice_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The time and source layout is hidden on every bind, including reused rows, so this row
		// type never shows it.
		viewHolder.layout_time_sourse.setVisibility(View.GONE);
		final NewsInfo newsInfo = newsInfos.get(position);
		// The shared ImageLoaderUtils instance loads the picture URL into the rounded image view.
		// Reused rows are handed the new URL on each bind.
		ImageLoaderUtils.getInstance().displayImage(newsInfo.getPicUrl(),
				viewHolder.news_info_iv);
		viewHolder.news_info_title_tv.setText(newsInfo.getNewsTitle());
		// The publish time is taken as a long and formatted to minute precision with the
		// "yyyy-MM-dd HH:mm" pattern.
		String date = CommonUtil.formtDateForLong(newsInfo.getPublishdate(),
				"yyyy-MM-dd HH:mm");
		viewHolder.news_info_publishdate_tv.setText(date);
		viewHolder.news_info_content_tv.setText(newsInfo.getNewsDesc());
		// The prefixed source label is written only when a source exists. Otherwise the text view
		// is not touched, so a reused row keeps whatever text it held before.
		if(!TextUtils.isEmpty(newsInfo.getNewsSourse())){
			viewHolder.resource_notice_tv.setText("推荐:"+newsInfo.getNewsSourse());
		}

		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout layout_time_sourse;
		private RelativeLayout news_info_item_rl;
		private RoundedImageView news_info_iv;
		private TextView resource_notice_tv;
		private TextView news_info_title_tv;
		private TextView news_info_publishdate_tv;
		private TextView news_info_content_tv;
	}

	public interface OnNewsItemClickListener {
		public void OnClick(NewsInfo newsinfo, int position);
	}

}
