/*
 * Binds a list of NewsInfo items to the item_newsinfo row layout and sends each row tap on
 * according to the item's content. Music items open MusicInfoActivity with a one-item list. Items
 * whose video URL contains a web link open as a web page through CommonUtil. All other items go to
 * the NewsItemClickListener with the item and its position. Rows are recycled through a
 * NewsInfoViewHolder kept as the view tag.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.MusicInfoActivity;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.vo.NewsInfo;
import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class NewsInfoAdapter2 extends BaseAdapter {
    Context context;
    private List<NewsInfo> newsList;
    NewsItemClickListener listener;
    /**
     * Thumbnail size in pixels, converted in the constructor from 80 by 66 dp.
     */
    private int imageWidth;
    private int imageHeight;


    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the list view to show the
     * change.
     */
    public void setNewsList(List<NewsInfo> newsList) {
        this.newsList = newsList;
    }

    public NewsInfoAdapter2(Context context, List<NewsInfo> newsList, NewsItemClickListener listener) {
        this.context = context;
        this.newsList = newsList;
        this.listener = listener;
        imageWidth = CommonUtil.dip2px(context, 80.0F);
        imageHeight = CommonUtil.dip2px(context, 66.0F);
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position , View convertView, ViewGroup parent) {

        NewsInfoViewHolder holder = null;
        // Child views are looked up once per created view and cached in the holder tag.
        if (convertView == null){
            holder = new NewsInfoViewHolder();
            convertView = View.inflate(context, R.layout.item_newsinfo, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.news_info_item_rl);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.news_info_iv);
            holder.title = (TextView) convertView.findViewById(R.id.news_info_title_tv);
            holder.publishDate = (TextView) convertView.findViewById(R.id.news_info_publishdate_tv);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.layout_time_sourse);
            holder.content = (TextView) convertView.findViewById(R.id.news_info_content_tv);
            holder.source = (TextView) convertView.findViewById(R.id.resource_notice_tv);
            convertView.setTag(holder);

        } else{
            holder = (NewsInfoViewHolder) convertView.getTag();
        }

        final NewsInfo info = newsList.get(position);
        ImageLoaderUtils.getInstance().displayImage(info.getPicUrl(), holder.image);
        holder.title.setText(info.getNewsTitle());
        // The publish date is shown in the pattern yyyy-MM-dd HH:mm.
        String timeText = CommonUtil.formtDateForLong(info.getPublishdate(), "yyyy-MM-dd HH:mm");

        holder.publishDate.setText(timeText);
        holder.content.setText(info.getNewsDesc());
        if (!TextUtils.isEmpty(info.getNewsSourse())){
            holder.source.setText("推荐:"+info.getNewsSourse());
        } else {
            // Cleared explicitly so a recycled row does not keep the previous item's source.
            holder.source.setText("");
        }

        // Each bind attaches a new listener that captures the item now at this position, so a
        // recycled row acts on the right item.
        holder.container.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String url = info.getVideoUrl();

                // "M" 为音乐类型，打开音乐播放页；网址则用网页打开；其余交给监听器处理
                if ("M".equals(info.getContentType())) {
                    List<NewsInfo> mMusicData = new ArrayList<NewsInfo>();
                    mMusicData.add(info);
                    Intent intent = new Intent(context, MusicInfoActivity.class);
                    // The tapped item is the only element of musicList, hence position 0.
                    intent.putExtra("inputType", 2);
                    intent.putExtra("position", 0);
                    // The cast holds because mMusicData was built as an ArrayList, and this extra
                    // takes an ArrayList of Parcelable items.
                    intent.putParcelableArrayListExtra("musicList",
                            (ArrayList<NewsInfo>)mMusicData);
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(url)) {
                    Spannable span = new SpannableString(url);
                    // addLinks reports whether any web address was found in the text, so a URL
                    // with other text around it also counts.
                    boolean isLink = Linkify.addLinks(span, Linkify.WEB_URLS);
                    if (isLink) {
                        CommonUtil.startWebPage(context, url);
                    } else {
                        // A value without a link falls through to the listener, just like an empty
                        // URL.
                        listener.onNewsClick(info, position);
                    }

                } else {
                    listener.onNewsClick(info, position);
                }
            }
        });
        return convertView;
    }
}
