/*
 * Binds resolved reward-help items into rows showing summary, reward amount and date, plus a
 * checkbox that expands or collapses the summary. Expansion is remembered per position in
 * mExpandedStatus. The listener attached once in newView reads the row's position and description
 * view from the checkbox tags, which formatViewData refreshes on every bind.
 */
package com.rd.motherbaby.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.entity.SucRewardHelpList;
import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class RewardTopAdapter extends BaseItemAdapter<SucRewardHelpList.SucRewardHelp> {
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM月dd日");
    /**
     * Keyed by adapter position; positions never toggled read as false, which means collapsed.
     */
    private SparseBooleanArray mExpandedStatus = new SparseBooleanArray();

    public RewardTopAdapter(List<SucRewardHelpList.SucRewardHelp> items) {
        super(items, R.layout.xhrd_reward_help_item_resolved);
    }

    @Override
    protected View newView(int position, SucRewardHelpList.SucRewardHelp item, ViewGroup parent) {

        View view = super.newView(position, item, parent);

        CheckBox cb = (CheckBox) getHolderView(view, R.id.cb_expand_coll);

        // 记录展开状态并切换描述的显示行数
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = (Integer) buttonView.getTag(R.id.tag_1);

                mExpandedStatus.put(pos, isChecked);

                TextView tv = (TextView) buttonView.getTag(R.id.tag_zero);
                // 1000 lines acts as unlimited, while collapsed shows two.
                tv.setMaxLines(isChecked ? 1000 : 2);
            }
        });

        return view;
    }

    @Override
    protected void formatViewData(int position, View convertView, SucRewardHelpList.SucRewardHelp item) {

        TextView tv = (TextView) getHolderView(convertView, R.id.tv_desc);
        tv.setText(item.summary);

        TextView descTV = tv;

        tv = (TextView) getHolderView(convertView, R.id.tv_reward);
        // Rounded to a whole number by "%.0f"; for example, 12.6 shows as 13.
        tv.setText(convertView.getContext().getString(R.string.reward_x_yuan, String.format("%.0f", item.reward)));

        tv = (TextView) getHolderView(convertView, R.id.tv_time);
        tv.setText(mFormat.format(item.createDate));

        CheckBox cb = (CheckBox) getHolderView(convertView, R.id.cb_expand_coll);

        // Tags are set before setChecked because setChecked fires the listener when the state
        // changes, and the listener must record the state under this row's position, not the one
        // the recycled view last showed.
        cb.setTag(R.id.tag_zero, descTV);
        cb.setTag(R.id.tag_1, position);

        if (mExpandedStatus.get(position)) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        cb.setVisibility(View.VISIBLE);
        
        // Set directly because setChecked does not fire the listener when the state is already the
        // same.
        descTV.setMaxLines(cb.isChecked() ? 1000 : 2);
    }
}
