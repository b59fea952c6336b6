/*
 * Feeds an endlessly scrolling ad banner from the first five AdInfo entries. Each page inflates
 * banner_icon, loads the ad image through FinalBitmap at a size derived from the display, and
 * shows the ad name. Image taps go to the AdClickListener given to setListener. onClick calls that
 * listener directly, so it must be set before any tap.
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

public final class AdBannerAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private FinalBitmap bitmap;
    List<AdInfo> ads;
    int count;
    private int imageWidth;
    private int imageHeight;
    private Activity activity;
    
    public AdBannerAdapter(Activity context, List<AdInfo> ads) {
        this.activity = context;
        this.ads = ads;
        // The list must be non-null because size() is read here. Only the first five ads rotate:
        // with eight ads, count is 5 and ads 5 to 7 never appear.
        count = ads.size();
        if (count > 5){
        	count = 5;
        }

        bitmap = FinalBitmap.create(context);
        // Target size for decoded images, computed by CommonUtil from the display and passed to
        // every FinalBitmap.display call.
        imageWidth = CommonUtil.getDisplayWidth(context,0);
        imageHeight = CommonUtil.getDisplayHighdth(context,4);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    AdClickListener listener;
    
    public final void setListener(AdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE (0 when there are no ads) so the banner can keep scrolling; the
        // real ad is position % count, e.g. position 12 with five ads shows ad 2.
        return count == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position as an Integer, not the AdInfo it maps to.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LoadingHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.banner_icon, null);
            holder = new LoadingHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_banner_icon);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.label = (TextView) convertView.findViewById(R.id.news_head_bottom_tv);
            convertView.setTag(holder);
        } else {
            holder = (LoadingHolder) convertView.getTag();
        }

        // getView only runs when count is above zero, since getCount otherwise reports no items,
        // so the modulo never divides by zero.
        String link = ads.get(position % count).getImageLink();
        // With an empty link nothing is loaded and the progress bar keeps its current visibility.
        if (!TextUtils.isEmpty(link)) {
        	bitmap.display(holder.icon, link, imageWidth, imageHeight);
        	holder.progress.setVisibility(View.GONE);
        }
        
        // Rebound on every bind so a recycled page reports its current ad, not the one it first
        // showed.
        holder.icon.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                listener.onAdClicked(ads.get(position % count));
            }
            
        });
        holder.label.setText(ads.get(position % count).getImageName());
        return convertView;
    }

}
