/*
 * Fills each row of the reward help list, whose layout is handed to BaseItemAdapter, with a
 * RewardHelp's description, reward amount and status text.
 */
package com.rd.motherbaby.adapter;

import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.entity.RewardHelpList;
import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 悬赏求助列表适配器
 */
public final class RewardHelpAdapter extends BaseItemAdapter {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd号");

    public RewardHelpAdapter(List list) {
        super(list, R.layout.xhrd_reward_help_item);
    }

    /* (non-Javadoc)
     * @see com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter#formatViewData(int, android.view.View, java.lang.Object)
     */
    @Override
    protected void formatViewData(int item, View view, Object data) {
        // The data is cast to RewardHelp, so the list must hold only that type or a
        // ClassCastException is thrown; one TextView variable is reused for all three fields.
        RewardHelpList.RewardHelp rewardHelp = (RewardHelpList.RewardHelp)data;
        TextView tvPrice = (TextView) getHolderView(view, R.id.tv_desc);
        tvPrice.setText(rewardHelp.describe);

        tvPrice = (TextView) getHolderView(view, R.id.tv_reward);
        // The price is formatted with no decimal places, so 12.6 shows as 13 inside the
        // reward_x_yuan string.
        tvPrice.setText(view.getContext().getString(R.string.reward_x_yuan, String.format("%.0f", rewardHelp.price)));

        tvPrice = (TextView) getHolderView(view, R.id.tv_time);
        // The view with id tv_time shows the status text, not a time.
        tvPrice.setText(rewardHelp.status.getStringRes(view.getContext()));
    }
}
