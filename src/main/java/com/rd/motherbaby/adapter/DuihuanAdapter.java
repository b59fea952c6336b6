/*
 * Lists exchangeable items with a picture, a point cost and a title. Each item's cost is compared
 * with the user's points, which are set through setJifen. An affordable item gets an active
 * exchange button that passes the item to the ExchangeListener. Any other item gets a
 * non-clickable not-exchange button instead. Neither setter refreshes the list, so the caller must
 * trigger the redraw.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.DuihuanInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public final class DuihuanAdapter extends BaseAdapter{

    private Context context;
    private List<DuihuanInfo> items;
    /**
     * This stays 0 until setJifen is called, so only items whose cost parses to 0 or less show the
     * exchange button.
     */
    private int userIntegral;
    ExchangeListener listener;
    private FinalBitmap bitmap;
    private int imageWidth;
    private int imageHeight;

    public DuihuanAdapter(Context context, List<DuihuanInfo> items, ExchangeListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        // One FinalBitmap loader is created per adapter and used for every row's picture.
        bitmap = FinalBitmap.create(context);
        
        // The fixed 80 by 66 dp image size is converted to pixels once here, instead of on every
        // bind.
        imageWidth = CommonUtil.dip2px(context, 80);
        imageHeight = CommonUtil.dip2px(context, 66);
    }

    public final void setJifen(int userIntegral) {
        this.userIntegral = userIntegral;
    }
    
    public final void setList(List<DuihuanInfo> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        DuihuanViewHolder holder;
        if(view == null){
            holder = new DuihuanViewHolder();

            view = View.inflate(context, R.layout.item_duihuan, null);
            holder.exchangeButton = (Button) view.findViewById(R.id.duihuan_bt);
            holder.integralView = (TextView) view.findViewById(R.id.jifen_tv);
            holder.titleView = (TextView) view.findViewById(R.id.cat_name_tv);
            holder.picView = (ImageView) view.findViewById(R.id.cat_info_iv);
            holder.notExchangeButton = (Button) view.findViewById(R.id.notduihuan_bt);

            view.setTag(holder);
        }else{
            holder = (DuihuanViewHolder) view.getTag();
        }

        final DuihuanInfo info = items.get(i);
        
        bitmap.display(holder.picView, info.getPicUrl(), imageWidth, imageHeight, 4);

        // The cost arrives as a string and is both displayed with the 积分 suffix and parsed below.
        // A null or non-numeric value makes Integer.parseInt throw, so that row fails to bind.
        String integral = info.getIntegral();
        holder.integralView.setText(integral + "积分");

        holder.titleView.setText(info.getExchangeTitle());

        // The comparison is inclusive. With 300 points, an item costing 300 is exchangeable, while
        // one costing 500 takes the else branch and shows the not-exchange button.
        if (userIntegral >= Integer.parseInt(integral)) {
            holder.exchangeButton.setVisibility(View.VISIBLE);
            holder.notExchangeButton.setVisibility(View.GONE);
            holder.exchangeButton.setClickable(true);

            holder.exchangeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onExchange(info);
                }
            });
        } else {
            // Any listener left from an earlier bind stays on the recycled exchange button, but
            // the button is hidden here and cannot be tapped.
            holder.exchangeButton.setVisibility(View.GONE);
            holder.notExchangeButton.setVisibility(View.VISIBLE);
            holder.notExchangeButton.setClickable(false);
        }

        return view;
    }
}
