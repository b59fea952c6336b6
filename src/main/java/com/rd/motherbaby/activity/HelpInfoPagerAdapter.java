/*
 * Shows help requests in a pager that seems endless. The count is Integer.MAX_VALUE and each
 * position maps onto the data list by modulo. Pages removed in destroyItem are kept in
 * cachedViews, and instantiateItem reuses them before it inflates a new layout. Each page is then
 * filled with the request's title and reward.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.vo.HelpDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助信息adapter
 */
final class HelpInfoPagerAdapter extends PagerAdapter {

    /**
     * 构造方法
     *
     * @param context changjingcanshu
     * @param list    数据
     */
    public HelpInfoPagerAdapter(Context context, List<HelpDataInfo> list) {
        this.context = context;
        this.helpData = list;
    }

    @Override
    public final int getCount() {
        // The content repeats every helpData.size() pages, so this count only lets paging continue
        // almost without end.
        return Integer.MAX_VALUE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only View objects are recycled, which matches what instantiateItem returns as each
        // page's key.
        if (object != null && object instanceof View) {
            View itemView = (View) object;
            container.removeView(itemView);
            this.cachedViews.add(itemView);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View itemView;
        if (this.cachedViews.size() > 0) {
            itemView = this.cachedViews.remove(0);
        } else {
            itemView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_index_viewpager, null);
        }
        // For example, with 3 items, position 7 shows item 1. An empty list makes this modulo
        // throw ArithmeticException.
        int index = position % this.helpData.size();
        HelpDataInfo helpInfo = this.helpData.get(index);
        if (!TextUtils.isEmpty(helpInfo.getHelpTitle())) {
            ((TextView) itemView.findViewById(R.id.tv_seek_help_info)).setText(helpInfo.getHelpTitle());
        } else {
            ((TextView) itemView.findViewById(R.id.tv_seek_help_info)).setText("暂无求助信息。");
        }
        if (!TextUtils.isEmpty(helpInfo.getOfferReward())) {
            // The reward is parsed as a double and printed with no decimals, so "12.6" shows as
            // 悬赏13元. Non-numeric text throws NumberFormatException.
            double offerR = Double.parseDouble(helpInfo.getOfferReward());
            ((TextView) itemView.findViewById(R.id.tv_seek_help_money)).setText("悬赏" + String.format("%.0f", offerR) + "元");
        } else {
            ((TextView) itemView.findViewById(R.id.tv_seek_help_money)).setText("悬赏0元");
        }
        // The view is also returned as the page key, so isViewFromObject matches it by identity.
        container.addView(itemView, 0);
        return itemView;
    }

    /**
     * context 上下文
     */
    private Context context;

    /**
     * 求助信息数据
     */
    List<HelpDataInfo> helpData;

    /**
     * cachedViews
     */
    List<View> cachedViews = new ArrayList<>();
}
