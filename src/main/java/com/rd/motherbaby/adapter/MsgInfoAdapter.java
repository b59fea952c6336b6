/*
 * Binds a list of MsgInfo messages to ListView rows, each showing a formatted publish time, the
 * message text and an unread marker. getView inflates item_msg_info only when no recycled view is
 * passed in, and caches the child views in a MsgInfoHolder stored as the view's tag. Rows of type
 * "T" expand and collapse in place when tapped. Every other row hands its message to the
 * MsgClickListener given at construction.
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
import com.rd.motherbaby.vo.MsgInfo;

import java.util.List;

public final class MsgInfoAdapter extends BaseAdapter {

    /** 界面上下文对象 */
    private Context context;

    /** 消息实体对象集合 */
    private List<MsgInfo> msgInfos;

    /** 信息项单击监听 */
    MsgClickListener listener;

    /** 消息发布时间 */
    String publishDate;

    /** 消息内容 */
    String msgContent;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * once the ListView is notified; a null list makes getCount throw NullPointerException.
     */
    public MsgInfoAdapter(Context context, List<MsgInfo> msgInfos,
            MsgClickListener listener) {
        this.context = context;
        this.msgInfos = msgInfos;
        this.listener = listener;
    }

    /**
     * 设置消息对象集合
     * 
     * @param msgInfos
     */
    public void setMsgInfos(List<MsgInfo> msgInfos) {
        // Only swaps the reference and does not call notifyDataSetChanged, so the rows on screen
        // change only after the caller does.
        this.msgInfos = msgInfos;
    }

    @Override
    public int getCount() {
        return msgInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return msgInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is not tied to a message once the list changes.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final com.rd.motherbaby.adapter.MsgInfoHolder holder;

        // Inflate and look up children only for a new row; a recycled convertView already carries
        // its holder in the tag.
        if (convertView == null) {
            holder = new com.rd.motherbaby.adapter.MsgInfoHolder();
            convertView = View.inflate(context, R.layout.item_msg_info, null);
            holder.msgInfoLayout = (RelativeLayout) convertView
                    .findViewById(R.id.msg_info_rl);
            holder.topLineLayout = (RelativeLayout) convertView
                    .findViewById(R.id.top_line_rl);
            holder.hideShowLayout = (RelativeLayout) convertView
                    .findViewById(R.id.hide_show_rl);
            holder.haveReadIcon = (ImageView) convertView
                    .findViewById(R.id.have_read_iv);
            holder.msgText = (TextView) convertView.findViewById(R.id.msg_tv);
            holder.publishDateText = (TextView) convertView
                    .findViewById(R.id.publish_data_tv);
            holder.hideShowMsgText = (TextView) convertView.
                    findViewById(R.id.hide_show_msg_tv);
            holder.hideShowPublishDateText = (TextView) convertView.
                    findViewById(R.id.hide_show_publish_data_tv);
            convertView.setTag(holder);
        } else {
            holder = (com.rd.motherbaby.adapter.MsgInfoHolder) convertView.getTag();
        }

        final MsgInfo info = msgInfos.get(position);

        final String createDate = info.getCreateDate();

        // Only the exact, case-sensitive value "N" shows the unread marker; null, "Y" or any other
        // value hides it.
        if ("N".equals(info.getReadType())) {
            holder.haveReadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.haveReadIcon.setVisibility(View.GONE);
        }

        // These results are stored in fields, so after each bind they hold the values of the last
        // row drawn, not of any particular position.
        publishDate = CommonUtil.formatData(createDate, "yyyy-MM-dd HH:mm");

        msgContent = info.getMsgContent();

        holder.publishDateText.setText(publishDate);

        holder.msgText.setText(msgContent);

        // Every bound row starts collapsed, because a recycled view may still be expanded from the
        // item it showed before.
        holder.topLineLayout.setVisibility(View.VISIBLE);
        holder.hideShowLayout.setVisibility(View.GONE);

        // A fresh listener is set on each bind so the captured info and holder match the row now
        // shown, not an earlier occupant of the view.
        holder.msgInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type "T" in any letter case toggles in place; isShown is true only while the top
                // line and all its parents are visible.
                if ("T".equalsIgnoreCase(info
                        .getMsgType())) {
                    if (holder.topLineLayout.isShown()) {
                        holder.topLineLayout.setVisibility(View.GONE);
                        holder.hideShowLayout.setVisibility(View.VISIBLE);
                        holder.hideShowMsgText.setText(info.getMsgContent());
                        holder.hideShowPublishDateText.setText(
                                CommonUtil.formatData(createDate, "yyyy-MM-dd HH:mm"));
                    } else {
                        holder.topLineLayout.setVisibility(View.VISIBLE);
                        holder.hideShowLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Other types go to the listener, and a null listener throws
                    // NullPointerException here.
                    listener.onMsgClicked(info);
                }
            }
        });

        return convertView;
    }

}
