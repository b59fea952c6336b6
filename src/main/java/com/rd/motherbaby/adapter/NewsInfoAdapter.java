/*
 * Binds NewsInfo items to item_newsinfo rows: an image loaded through ImageLoaderUtils, a title, a
 * publish time, a description and an optional source line. Views are found once per inflated row
 * and cached in a NewsInfoViewHolder tag. setNewsList swaps the backing list, which must be
 * non-null because getCount calls size() on it directly.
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

public final class NewsInfoAdapter extends BaseAdapter {
	
    private Context context;
    private List<NewsInfo> newsList;
    
    public NewsInfoAdapter(Context context, List<NewsInfo> newsList) {
        this.context = context;
        this.newsList = newsList;
    }
    
    /**
     * Replaces the list without notifying; notifyDataSetChanged is needed for the rows to refresh.
     */
    public final void setNewsList(List<NewsInfo> list) {
        this.newsList = list;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsInfoViewHolder holder = null;
        if (convertView == null) {
            holder = new NewsInfoViewHolder();
            convertView = View.inflate(context, R.layout.item_newsinfo, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.news_info_item_rl);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.news_info_iv);
            holder.title = (TextView) convertView.findViewById(R.id.news_info_title_tv);
            holder.publishDate = (TextView) convertView.findViewById(R.id.news_info_publishdate_tv);
            holder.timeLayout =  (LinearLayout) convertView.findViewById(R.id.layout_time_sourse);
            holder.content = (TextView) convertView.findViewById(R.id.news_info_content_tv);
            holder.source = (TextView) convertView.findViewById(R.id.resource_notice_tv);
            convertView.setTag(holder);
        } else {
            holder = (NewsInfoViewHolder) convertView.getTag();
        }
        // Hidden on every bind, whatever the item's data.
        holder.timeLayout.setVisibility(View.GONE);
        final NewsInfo news = newsList.get(position);
        ImageLoaderUtils.getInstance().displayImage(news.getPicUrl(), holder.image);
        holder.title.setText(news.getNewsTitle());
        // CommonUtil formats the publish time with the pattern yyyy-MM-dd HH:mm, to minute
        // precision.
        String date = CommonUtil.formtDateForLong(news.getPublishdate(), "yyyy-MM-dd HH:mm");
        holder.publishDate.setText(date);
        holder.content.setText(news.getNewsDesc());
        // The prefixed source text is written only when the item has a non-empty source; otherwise
        // the view is left as it was.
        if (!TextUtils.isEmpty(news.getNewsSourse())) {
            holder.source.setText("\u63a8\u8350:" + news.getNewsSourse());
        }
        return convertView;
    }
}
