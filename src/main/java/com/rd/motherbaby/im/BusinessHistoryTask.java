/*
 * Loads the stored messages for one chat off the main thread and hands them to
 * BussinessIMChatActivity. doInBackground passes its first argument and the current user name to
 * queryMessagesByContactAndUser. onPostExecute then runs on the UI thread. It shows the "no
 * records" tip for a null or empty result, and stores and shows any non-null list.
 */
package com.rd.motherbaby.im;

import android.os.AsyncTask;

import com.rd.motherbaby.im.db.VoiceIMDBManager;
import com.rd.motherbaby.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

final class BusinessHistoryTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object... objects) {
        List messageList;
        Object[] args = objects;
        // Called without an argument, the task returns null, which ends in the tip being shown.
        if (args != null && args.length > 0) {
            messageList = VoiceIMDBManager.getInstance().queryMessagesByContactAndUser((String) args[0], CommonUtil.getUserName(chatActivity.activity));
        } else {
            messageList = null;
        }
        return messageList;
    }

    @Override
    protected final void onPostExecute(Object messageList) {

        List messageList2 = (List) messageList;
        super.onPostExecute(messageList2);
        if (messageList2 == null) {
            chatActivity.tvTip.setVisibility(0);
            chatActivity.tvTip.setText("暂无咨询记录！");
        }
        if (messageList2 != null && messageList2.size() <= 0) {
            chatActivity.tvTip.setVisibility(0);
            chatActivity.tvTip.setText("暂无咨询记录！");
        }
        if (messageList2 != null) {
            // The cast requires the query to return an ArrayList; an empty list still replaces
            // messages.
            chatActivity.messages = (ArrayList) messageList2;
            chatActivity.showMessages(chatActivity.messages);
        }

    }


    final BussinessIMChatActivity chatActivity;

    BusinessHistoryTask(final BussinessIMChatActivity chatActivity) {
        super();
        this.chatActivity = chatActivity;
    }
}
