/*
 * Lists saved news items. getView inflates a row layout for each new view, keeps its child views
 * in a ViewHolder stored as the tag, and binds the title, a formatted publish date, the
 * description and the picture from the FavoriteInfo at that position. Tapping the row body passes
 * the whole item to one listener. A hint icon reveals a commit button; pressing that button hides
 * it again and passes the item's content type and news id to the second listener.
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
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.vo.FavoriteInfo;
import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

import java.util.List;

/**
 * 我的收藏－内容资讯适配器
 * 
 * 
 */
public class FavoriteInfoAdapter extends BaseAdapter {
	private List<FavoriteInfo> favoriteInfos;
	/**
	 * Receives the tapped FavoriteInfo; it is called without a null check.
	 */
	private OnFavoriItemClickListener listener;
	private Context context;
	/**
	 * Receives the content type and news id when the commit button is pressed; it is called
	 * without a null check.
	 */
	private OnFavorStoreHintItemClickListener onFavorStoreHintItemClickListener;

	public FavoriteInfoAdapter(Context context, List<FavoriteInfo> favoriteInfos, OnFavoriItemClickListener listener, OnFavorStoreHintItemClickListener onFavorStoreHintItemClickListener) {
		this.context = context;
		this.favoriteInfos = favoriteInfos;
		this.listener = listener;
		this.onFavorStoreHintItemClickListener = onFavorStoreHintItemClickListener;
	}


	public interface OnFavoriItemClickListener {
		public void OnClick(FavoriteInfo info);
	}

	public interface OnFavorStoreHintItemClickListener {
		public void OnClick(String contentType, String newsId);
	}

	/**
	 * Replaces only the list reference; notifyDataSetChanged must follow for the list view to
	 * redraw.
	 */
	public void setData(List<FavoriteInfo> favoriteInfos) {
		this.favoriteInfos = favoriteInfos;
	}

	@Override
	public int getCount() {
		// Throws if the list is null, so both the constructor and setData need a non-null list.
		return favoriteInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return favoriteInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only for a newly inflated row; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_favorite_info, null);
			viewHolder.news_info_item_rl = (RelativeLayout) convertView.findViewById(R.id.news_info_item_rl);
			viewHolder.news_info_iv = (RoundedImageView) convertView.findViewById(R.id.news_info_iv);
			viewHolder.news_info_title_tv = (TextView) convertView.findViewById(R.id.news_info_title_tv);
			viewHolder.news_info_publishdate_tv = (TextView) convertView.findViewById(R.id.news_info_publishdate_tv);
			viewHolder.news_info_content_tv = (TextView) convertView.findViewById(R.id.news_info_content_tv);
			viewHolder.resource_notice_tv = (TextView) convertView.findViewById(R.id.resource_notice_tv);
			viewHolder.favorite_store_commit=(TextView)convertView.findViewById(R.id.favorite_store_commit);
			viewHolder.favorite_store_hint=(ImageView)convertView.findViewById(R.id.favorite_store_hint);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final FavoriteInfo favoriteInfo = favoriteInfos.get(position);
		viewHolder.news_info_title_tv.setText(favoriteInfo.getNewsTitle());
		// Formats the publish date with the pattern yyyy.MM.dd: a four-digit year, then a
		// two-digit month and a two-digit day, joined by dots.
		viewHolder.news_info_publishdate_tv.setText(CommonUtil.formtDateForLong(favoriteInfo.getPublishdate(), "yyyy.MM.dd"));
		viewHolder.news_info_content_tv.setText(favoriteInfo.getNewsDesc());
	
		ImageLoaderUtils.getInstance().displayImage(favoriteInfo.getPicUrl(), viewHolder.news_info_iv);

		// Reattached on every bind so a recycled row reports the item now shown, not the one it
		// held before.
		viewHolder.news_info_item_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnClick(favoriteInfo);
			}
		});
		
		final ViewHolder holder = viewHolder;
		// Reset to hidden with the normal icon on every bind, so an open commit button does not
		// carry over to the next item shown in a recycled row.
		holder.favorite_store_commit.setVisibility(View.GONE);
		holder.favorite_store_hint.setImageResource(R.drawable.add_textpage_normal);
		
		holder.favorite_store_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				holder.favorite_store_commit.setVisibility(View.GONE);
				holder.favorite_store_hint.setImageResource(R.drawable.add_textpage_normal);
				// The commit button is hidden before the callback, so the row closes whatever the
				// listener does.
				onFavorStoreHintItemClickListener.OnClick(favoriteInfo.getContentType(),favoriteInfo.getNewsId());
			}
		});
	
		// The hint icon toggles the commit button: pressed icon while it is shown, normal icon
		// while it is hidden. This state lives in the recycled views and is reset to hidden on
		// every bind.
		holder.favorite_store_hint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (holder.favorite_store_commit.getVisibility()==View.GONE) {
					holder.favorite_store_commit.setVisibility(View.VISIBLE);
					holder.favorite_store_hint.setImageResource(R.drawable.add_popup_textpage_pressed);
				}else{
					holder.favorite_store_hint.setImageResource(R.drawable.add_textpage_normal);
					holder.favorite_store_commit.setVisibility(View.GONE);
				}
				
			}
		});
		
		return convertView;
	}

	/**
	 * Kept as the row view's tag so each recycled row keeps its own looked-up child views.
	 */
	private static class ViewHolder {
		private RelativeLayout news_info_item_rl;
		private RoundedImageView news_info_iv;
		private TextView news_info_title_tv;
		private TextView news_info_publishdate_tv;
		private TextView news_info_content_tv;
		private TextView resource_notice_tv;
		private ImageView favorite_store_hint;
		private TextView favorite_store_commit;
	}

}
