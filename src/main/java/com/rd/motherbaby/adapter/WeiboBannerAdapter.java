/*
 * Feeds an endlessly scrolling homepage banner from the first five AdInfo entries, mapping each
 * position back with position % count. The constructor sizes the decoded images and the activity's
 * fl_weibo_banner view to the full display width and a height of 0.375 times that width. The
 * activity's layout must therefore already contain that view when the adapter is built. Taps go to
 * the WeiboBannerListener from setListener, which must be set before any tap.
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

public final class WeiboBannerAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private FinalBitmap bitmap;
    List<AdInfo> banners;
    int count;
    private int width;
    private int height;
    private Activity activity;
    
    public WeiboBannerAdapter(Activity context, List<AdInfo> banners) {
        this.activity = context;
        this.banners = banners;
        count = banners.size();
        // Caps the rotation at five, so with seven banners entries 5 and 6 never appear.
        if (count > 5){
        	count = 5;
        }
        bitmap = FinalBitmap.create(context);
        
        width = CommonUtil.getDisplayWidth(context);
        // A fixed 8:3 aspect ratio: a 1080-pixel-wide display gives a height of 405 pixels.
        height = (int)(width * 0.375f);
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sets the container's layout height to the banner height. findViewById returns null if
        // the view is absent, so the layout must be set first.
        activity.findViewById(R.id.fl_weibo_banner).getLayoutParams().height = height;
    }
    
    WeiboBannerListener listener;
    
    public final void setListener(WeiboBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE (zero when there are no banners) so scrolling never reaches
        // an end; position 7 with five banners shows banner 2.
        return count == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position, not the AdInfo it maps to.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WeiboBannerViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.banner_icon_homepage, null);
            holder = new WeiboBannerViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_banner_icon);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.fl_weibo_banner);
            convertView.setTag(holder);
        } else {
            holder = (WeiboBannerViewHolder) convertView.getTag();
        }

        // Only reached when count is above zero, since getCount reports zero items otherwise, so
        // the modulo is defined.
        String link = banners.get(position % count).getImageLink();
        if (!TextUtils.isEmpty(link)) {
        	bitmap.display(holder.image, link, width, height);
        	holder.progress.setVisibility(View.GONE);
        }
        
        holder.image.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                listener.onBannerClick(banners.get(position % count));
            }
            
        });
        return convertView;
    }

}
