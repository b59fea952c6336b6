/*
 * Loads chat messages off the main thread for MotherIMChatActivity by passing the first argument
 * to queryMessagesByOrderId, then updates the activity on the UI thread. A non-null list, empty or
 * not, replaces messages and goes to refreshMessageList.
 */
package com.rd.motherbaby.im;

import android.os.AsyncTask;

import com.rd.motherbaby.im.db.VoiceIMDBManager;

import java.util.ArrayList;
import java.util.List;

final class MotherHistoryTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object... objects) {
        List messageList;
        Object[] args = objects;
        if (args != null && args.length > 0) {
            messageList = VoiceIMDBManager.getInstance().queryMessagesByOrderId((String) args[0]);
        } else {
            messageList = null;
        }
        return messageList;
    }

    @Override
    protected final void onPostExecute(Object messageList) {
        List messageList2 = (List) messageList;
        super.onPostExecute(messageList2);

        // The "no records" tip needs both a null or empty result and photoPending set on the
        // activity.
        if (messageList2 == null && chatActivity.photoPending) {
            chatActivity.tipView.setVisibility(0);
            chatActivity.tipView.setText("暂无咨询记录！");
        }
        if (messageList2 != null && messageList2.size() <= 0 && chatActivity.photoPending) {
            chatActivity.tipView.setVisibility(0);
            chatActivity.tipView.setText("暂无咨询记录！");
        }
        if (messageList2 != null) {
            // The cast requires the query to return an ArrayList.
            chatActivity.messages = (ArrayList) messageList2;
            chatActivity.refreshMessageList(chatActivity.messages);
        }
    }

    final MotherIMChatActivity chatActivity;

    MotherHistoryTask(final MotherIMChatActivity chatActivity) {
        super();
        this.chatActivity = chatActivity;
    }
}
