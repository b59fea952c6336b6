/*
 * Binds a list of FavoriteInfo entries to item_favorite_info rows, showing each entry's title,
 * publish date, description and picture. Tapping the row body passes the entry to the
 * FavoriteCallback. Tapping the icon shows or hides the notice view and swaps the icon image.
 * Tapping the notice hides it, resets the icon and passes the entry's news id to the
 * StringCallback. Child views are looked up once per inflated row and kept in its tag, so recycled
 * rows skip findViewById.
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
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.vo.FavoriteInfo;
import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

import java.util.List;

/**
 * 功能： 收藏资讯adapter
 */

public final class BaikeAdapter extends BaseAdapter {

    private Context context;
    private List<FavoriteInfo> favorites;

    /**
     * Both callbacks are called from click listeners without a null check, so a null callback
     * throws when its view is tapped.
     */
    StringCallback stringCallback;
    FavoriteCallback favoriteCallback;

    public BaikeAdapter(Context context, List<FavoriteInfo> favorites, FavoriteCallback callback, final StringCallback stringCallback) {
        this.context = context;
        this.favorites = favorites;
        this.favoriteCallback = callback;
        this.stringCallback = stringCallback;
    }

    /**
     * Only the reference is swapped; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public final void setFavorites(List<FavoriteInfo> favorites) {
        this.favorites = favorites;
    }

    @Override
    public final int getCount() {
        // The list must be non-null, because size() on null throws a NullPointerException.
        return favorites.size();
    }

    @Override
    public final Object getItem(int i) {
        return favorites.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is simply the position, so it changes whenever the list is reordered.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        RoundedItemHolder holder;
        // A new row is inflated only when the list has no view to recycle; otherwise the holder
        // stored in the tag is reused.
        if (view == null) {
            holder = new RoundedItemHolder();

            view = View.inflate(context, R.layout.item_favorite_info, null);
            holder.container = (RelativeLayout) view.findViewById(R.id.news_info_item_rl);
            holder.image = (RoundedImageView) view.findViewById(R.id.news_info_iv);
            holder.title = (TextView) view.findViewById(R.id.news_info_title_tv);
            holder.date = (TextView) view.findViewById(R.id.news_info_publishdate_tv);
            holder.content = (TextView) view.findViewById(R.id.news_info_content_tv);
            holder.source = (TextView) view.findViewById(R.id.resource_notice_tv);
            holder.notice = (TextView) view.findViewById(R.id.favorite_store_commit);
            holder.icon = (ImageView) view.findViewById(R.id.favorite_store_hint);

            view.setTag(holder);
        } else {
            holder = (RoundedItemHolder) view.getTag();
        }

        // The entry is final so that the listeners below capture this row's item. They are set
        // again on every bind, so a recycled row reports its current entry rather than the one it
        // showed before.
        final FavoriteInfo info = favorites.get(i);
        holder.title.setText(info.getNewsTitle());

        // The long publish time is rendered by CommonUtil using the pattern yyyy.MM.dd.
        holder.date.setText(CommonUtil.formtDateForLong(info.getPublishdate(), "yyyy.MM.dd"));

        holder.content.setText(info.getNewsDesc());

        ImageLoaderUtils.getInstance().displayImage(info.getPicUrl(), holder.image);
        holder.container.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                favoriteCallback.onFavoriteSelected(info);
            }
        });

        // Notice visibility and the icon image are not reset during binding, so a recycled row
        // keeps the state its last click left.
        holder.notice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                holder.notice.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.add_textpage_normal);
                StringCallback callback = stringCallback;
                info.getContentType();
                callback.onSelected(info.getNewsId());
            }
        });
        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This is a two-state toggle: if the notice is hidden, it is shown with the
                // pressed image; otherwise it is hidden and the normal image is restored.
                if (holder.notice.getVisibility() == View.GONE) {
                    holder.notice.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.drawable.add_popup_textpage_pressed);
                } else {
                    holder.icon.setImageResource(R.drawable.add_textpage_normal);
                    holder.notice.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }
}
