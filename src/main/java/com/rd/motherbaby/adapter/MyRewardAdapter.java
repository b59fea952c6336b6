/*
 * Fills each reward-help row from a RewardHelpList.RewardHelp item. The base adapter is given the
 * row layout in the constructor and calls formatViewData for each position.
 */
package com.rd.motherbaby.adapter;

import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.entity.RewardHelpList;
import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyRewardAdapter extends BaseItemAdapter<RewardHelpList.RewardHelp> {

  private SimpleDateFormat mFormat = new SimpleDateFormat("MM月dd号");

  /**
   * Instantiates a new reward adapter.
   *
   * @param items
   *            the items
   */
  public MyRewardAdapter(List<RewardHelpList.RewardHelp> items) {
    super(items, R.layout.xhrd_reward_help_item);
  }

  @Override
  protected void formatViewData(int position, View convertView,
      final RewardHelpList.RewardHelp item) {
    TextView tvDesc = (TextView) getHolderView(convertView, R.id.tv_desc);
    tvDesc.setText(item.describe);

    TextView tvReward = (TextView) getHolderView(convertView, R.id.tv_reward);
    // The price is formatted with no decimals before it goes into the reward_x_yuan string. Java
    // rounds half up here, so 12.5 shows as 13.
    tvReward.setText(convertView.getContext().getString(R.string.reward_x_yuan, String.format("%.0f", item.price)));

    TextView tvTime = (TextView) getHolderView(convertView, R.id.tv_time);
    // The third text view shows the text that item.status resolves through the row's context.
    tvTime.setText(item.status.getStringRes(convertView.getContext()));
  }
}
