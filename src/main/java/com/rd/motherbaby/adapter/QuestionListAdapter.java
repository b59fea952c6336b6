/*
 * Binds consultation question items into list rows showing age, pregnancy week, description, type
 * and creation time, and fills an unread-count badge only when a DAO was given.
 * formatNonEmptyViewData hides the badge and tags it with the current item. UnreadAsyncTask then
 * queries the DAO in the background. On completion it shows the number only if the badge still
 * carries that same item, so a recycled row never displays a count meant for another question.
 */
package com.rd.motherbaby.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.entity.QuestionInfoList;
import com.rd.motherbaby.im.db.QuestionListUnread;
import com.jaltatia.mobile.leviathan.database.IDAO;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class QuestionListAdapter extends EmptyItemAdapter<QuestionInfoList.QuestionInfo> {
    /**
     * Shared by every row; Locale.CHINA fixes the output independent of the device locale.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private IDAO<QuestionListUnread> mDAO;

    /**
     * Without a DAO, mDAO stays null and no unread badge is ever shown.
     */
    public QuestionListAdapter(List<QuestionInfoList.QuestionInfo> items) {
        super(items, R.layout.item_myconsult_unfinished, R.layout.view_myconsultation_list_no_item);
    }


    public QuestionListAdapter(List<QuestionInfoList.QuestionInfo> items, IDAO<QuestionListUnread> dao) {
        super(items, R.layout.item_myconsult_unfinished, R.layout.view_myconsultation_list_no_item);
        mDAO = dao;
    }

    @Override
    protected void nonEmptyViewCreated(int position, View view, QuestionInfoList.QuestionInfo item) {

    }

    @Override
    protected void formatNonEmptyViewData(int position, View convertView, QuestionInfoList.QuestionInfo item) {

        TextView tv = (TextView) getHolderView(convertView, R.id.tv_age);
        tv.setText(convertView.getContext().getString(R.string.problem_age, item.age));

        tv = (TextView) getHolderView(convertView, R.id.tv_preg_week);
        tv.setText(convertView.getContext().getString(R.string.problem_preg_weeks, item.preg));

        tv = (TextView) getHolderView(convertView, R.id.tv_desc);

        // Example: "abc))" becomes "abc)"; only one trailing character is removed, and a
        // description ending in a single ")" is kept as is.
        if (item.describe.endsWith("))")) {
            // 去掉末尾多余的一个右括号
            tv.setText(item.describe.substring(0,item.describe.length()-1));
        } else {
            tv.setText(item.describe);
        }

        tv = (TextView) getHolderView(convertView, R.id.tv_robType);
        tv.setText(convertView.getContext().getString(item.robType.getNameRes()));

        tv = (TextView) getHolderView(convertView, R.id.tv_time);
        // A null createTime yields an empty label instead of a formatted date.
        tv.setText(item.createTime == null ? "" : mFormat.format(item.createTime));

        tv = (TextView) getHolderView(convertView, R.id.tv_number);
        // The badge is hidden first and tagged with the item, so a slower task from an earlier
        // binding of this recycled view can detect the mismatch and leave it alone.
        tv.setVisibility(View.GONE);
        tv.setTag(R.id.tag_1, item);

        if (mDAO != null) {
            UnreadAsyncTask task = new UnreadAsyncTask(tv);
            task.execute(item);
        }
    }

    @Override
    protected void emptyViewCreated(int position, View view, QuestionInfoList.QuestionInfo item) {

    }

    private class UnreadAsyncTask extends AsyncTask<QuestionInfoList.QuestionInfo, Void, Integer> {

        /**
         * Weak so that a pending query does not keep a detached row view alive.
         */
        private WeakReference<TextView> mNumberTVRef;
        private QuestionInfoList.QuestionInfo mAsk;

        public UnreadAsyncTask(TextView numberTV) {
            numberTV.setVisibility(View.GONE);
            mNumberTVRef = new WeakReference<TextView>(numberTV);
        }

        @Override
        protected Integer doInBackground(QuestionInfoList.QuestionInfo... params) {
            mAsk = params[0];
            QuestionListUnread unread = getUnread(mAsk);
            // A missing record counts as zero unread.
            return unread != null ? unread.unreadCount : 0;
        }

        @Override
        protected void onPostExecute(Integer unreadCount) {
            super.onPostExecute(unreadCount);
            TextView numberTV = mNumberTVRef.get();

            // The identity check on the tag drops the result when the view has since been rebound
            // to another item; zero also keeps the badge hidden.
            if (unreadCount > 0 && numberTV != null && numberTV.getTag(R.id.tag_1) == mAsk) {
                mNumberTVRef.get().setVisibility(View.VISIBLE);
                mNumberTVRef.get().setText(String.valueOf(unreadCount));
            }
        }

        /**
         * Runs on the background thread and matches the item's askId against the order_id column.
         */
        private QuestionListUnread getUnread(QuestionInfoList.QuestionInfo ask) {
            //未读数量以订单为单位
            QuestionListUnread un =  mDAO.query("order_id = ?", new String[]{ask.askId}, null);
            return un;
        }
    }
}
