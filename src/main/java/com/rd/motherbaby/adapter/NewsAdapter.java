/*
 * Binds NewsInfo entries to rows of the item_music layout, each showing a remote picture loaded
 * through FinalBitmap, a title, a description and a play length. As in the message adapter, views
 * are recycled, and a NewsHolder kept in each view's tag saves repeated lookups. A row tap passes
 * the entry, its position and the adapter's current list to the NewsClickListener.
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

public final class NewsAdapter extends BaseAdapter {

    /** 资讯相关信息集合  */
    List<NewsInfo> newsList;

    private Context context;

    /** 图片加载对象  */
    private FinalBitmap bitmap;

    /** 图片宽度 */
    private int imageWidth = 0;

    /** 图片高度 */
    private int imageHeight = 0;

    /** 播放item被单击时的监听器对象  */
    NewsClickListener listener;

    /**
     * The image target size is worked out once from 80 and 66 through CommonUtil.dip2px and reused
     * for every row's picture request.
     */
    public NewsAdapter(Context context, List<NewsInfo> newsList,
            NewsClickListener listener) {
        this.context = context;
        this.newsList = newsList;
        this.listener = listener;
        bitmap = FinalBitmap.create(context);
        imageWidth = CommonUtil.dip2px(context, 80);
        imageHeight = CommonUtil.dip2px(context, 66);
    }

    /**
     * 设置特定的数据集
     * 
     * @param newsList
     */
    public void setNewsList(List<NewsInfo> newsList) {
        // Only replaces the reference; rows refresh after notifyDataSetChanged, which this method
        // does not call.
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the list was given or set as null.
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

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final com.rd.motherbaby.adapter.NewsHolder holder;
        // A new row is inflated and searched once; a recycled convertView brings its holder back
        // through the tag.
        if (convertView == null) {
            holder = new com.rd.motherbaby.adapter.NewsHolder();
            convertView = View.inflate(context, R.layout.item_music, null);
            holder.newsInfoLayout = (RelativeLayout) convertView
                    .findViewById(R.id.news_info_item_rl);
            holder.newsImage = (ImageView) convertView
                    .findViewById(R.id.news_info_iv);
            holder.newsTitle = (TextView) convertView
                    .findViewById(R.id.news_info_title_tv);
            holder.newsDate = (TextView) convertView
                    .findViewById(R.id.news_info_publishdate_tv);
            holder.timeSourceLayout = (LinearLayout) convertView.
                    findViewById(R.id.layout_time_sourse);
            holder.musicLengthText = (TextView) convertView.
                    findViewById(R.id.resource_notice_tv);
            convertView.setTag(holder);
        } else {
            holder = (com.rd.motherbaby.adapter.NewsHolder) convertView.getTag();
        }

        final NewsInfo info = newsList.get(position);

        // Asks FinalBitmap to load this entry's picture into the row's ImageView at the size
        // computed in the constructor.
        bitmap.display(holder.newsImage, info.getPicUrl(), imageWidth,
                imageHeight, 4);

        holder.newsTitle.setText(info.getNewsTitle());

        // The date view is filled with the entry's description, not a date.
        holder.newsDate.setText(info.getNewsDesc());
        String musicLength = info.getMusicLength();
        int mins = 0;
        int seconds = 0;
        // The length is a count of seconds. For example, "125" gives 2 and 5, shown as "时长:2:5".
        // Null or empty clears the text, and a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(musicLength)) {
            mins = Integer.parseInt(musicLength) / 60;
            seconds = Integer.parseInt(musicLength) % 60;
            holder.musicLengthText.setText("时长:" + mins + ":" + seconds);
        } else {
            holder.musicLengthText.setText("");
        }

        // A new listener on each bind keeps the captured info and position in step with the
        // recycled row; position is final so the anonymous class can read it.
        holder.newsInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                info.getVideoUrl();
                // Hands over the list the adapter holds now, which setNewsList may have replaced;
                // a null listener throws NullPointerException here.
                listener.onNewsClicked(info, position, newsList);
            }
        });
        return convertView;
    }

}
