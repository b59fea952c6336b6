/*
 * Shows user reviews, each with an avatar, a display name, the review text and a comment date.
 * Names that CommonUtil recognizes as mobile numbers are partly masked. The date is turned from a
 * compact digit string into a dotted form. Unlike the other adapters' setters, setEvaluates also
 * calls notifyDataSetChanged, so the list redraws at once.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.vo.EvaluateInfo;

import java.util.List;

public final class EvaluateAdapter extends BaseAdapter {

    private Context context;
    /**
     * The inflater is obtained once from the context and reused for every new row.
     */
    private LayoutInflater inflater;
    ImageLoaderUtils imageLoader;
    private List<EvaluateInfo> evaluates;

    public EvaluateAdapter(Context context, List<EvaluateInfo> evaluates) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        imageLoader = ImageLoaderUtils.getInstance();
        this.evaluates = evaluates;
    }

    public final void setEvaluates(List<EvaluateInfo> evaluates) {
        this.evaluates = evaluates;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return evaluates.size();
    }

    @Override
    public final Object getItem(int i) {
        return evaluates.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        EvaluateInfo evaluateInfo = evaluates.get(i);
        EvaluateViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_evaluate, null);
            holder = new EvaluateViewHolder();
            holder.avatarView = (ImageView) view.findViewById(R.id.img_doctor_icon);
            holder.nameView = (TextView) view.findViewById(R.id.txt_username);
            holder.contentView = (TextView) view.findViewById(R.id.txt_context);
            holder.dateView = (TextView) view.findViewById(R.id.txt_evaluate_date);
            view.setTag(holder);
        } else {
            holder = (EvaluateViewHolder) view.getTag();
        }



        String nick;
        String name = evaluateInfo.getUserName();
        // Masking keeps the first three characters and the last one, with seven asterisks between
        // them. An 11-character number therefore stays 11 characters long: 3 + 7 + 1.
        if (CommonUtil.isMobilePhone(name)) {
            nick = name.substring(0, 3) + "*******" + name.substring(name.length() - 1);
        } else {
            nick = name;
        }
        holder.nameView.setText(nick);
        holder.contentView.setText(evaluateInfo.getContent());
        imageLoader.displayImage(evaluateInfo.getPicUrl(), holder.avatarView, R.drawable.head_default);
        // commDate must begin with eight digits laid out as year, month and day. For example,
        // YYYYMMDD becomes YYYY.MM.DD. A non-empty value shorter than eight characters makes
        // substring throw. An empty value leaves the date view untouched, so a recycled row keeps
        // its previous date.
        if (evaluateInfo != null && !TextUtils.isEmpty(evaluateInfo.getCommDate())) {
            String year = evaluateInfo.getCommDate().substring(0, 4);
            String month = evaluateInfo.getCommDate().substring(4, 6);
            String day = evaluateInfo.getCommDate().substring(6, 8);
            holder.dateView.setText(year + "." + month + "." + day);

        }
        return view;
    }
}
