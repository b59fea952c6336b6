/*
 * Shows ScoreInfo records in item_jifen_item rows with a date, a type and a value. Row views are
 * reused through a ScoreViewHolder kept in the row tag. setScores replaces the list, which must be
 * non-null since getCount calls size() on it.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.ScoreInfo;

import java.util.List;

public final class ScoreAdapter extends BaseAdapter {
    private Context context;
    private List<ScoreInfo> scores;
    private LayoutInflater inflater;
    public ScoreAdapter(Context context, List<ScoreInfo> scores) {
        this.context = context;
        this.scores = scores;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * No notification happens here; notifyDataSetChanged is needed for the list to redraw.
     */
    public final void setScores(List<ScoreInfo> scores) {
        this.scores = scores;
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_jifen_item, null);
            holder = new ScoreViewHolder();
            
            holder.time = (TextView) convertView.findViewById(R.id.jien_time_tv);
            holder.type = (TextView) convertView.findViewById(R.id.jifen_fangshi_tv);
            holder.value = (TextView) convertView.findViewById(R.id.jifen_value_tv);
            
            convertView.setTag(holder);
        } else {
            holder = (ScoreViewHolder) convertView.getTag();
        }
        
        // Null entries are skipped, so the row's views keep whatever they already show.
        ScoreInfo score = scores.get(position);
        
        if (score != null) {
            // CommonUtil formats the score time with the pattern yyyy.MM.dd, so only the day is
            // shown.
            holder.time.setText(CommonUtil.formtDateForLong(score.getScoreTime(), "yyyy.MM.dd"));
            holder.type.setText(score.getGetType());
            holder.value.setText(score.getScoreVal());
        }
        
        return convertView;
    }

}
