/*
 * Keeps the chat input of BussinessIMChatActivity at 300 characters or fewer, and swaps the image
 * button for the send button once any text is present.
 */
package com.rd.motherbaby.im;

import android.text.Editable;
import android.text.TextWatcher;

import com.rd.motherbaby.application.MyApplication;

final class BussinessInputWatcher implements TextWatcher {
    private int selectionStart;
    private int selectionEnd;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        selectionStart = activity.contentInput.getSelectionStart();
        selectionEnd = activity.contentInput.getSelectionEnd();
        // Detaching first keeps the deletes and setSelection below from calling afterTextChanged
        // again; the listener is reattached at the end.
        activity.contentInput.removeTextChangedListener(this);
        while (editable.toString().length() > 300) {
            MyApplication.getAppInstance().showToast("字数不能大于300");
            // With no selection, each pass cuts the character just before the cursor and steps the
            // cursor back, so text pasted up to 302 characters with the cursor at the end loses
            // its last two.
            editable.delete(selectionStart - 1, selectionEnd);
            --selectionStart;
            --selectionEnd;
        }
        // Visibility 0 is VISIBLE and 8 is GONE.
        if (editable.toString().length() == 0) {
            activity.imageButton.setVisibility(0);
            activity.sendButton.setVisibility(8);
        } else {
            activity.imageButton.setVisibility(8);
            activity.sendButton.setVisibility(0);
        }
        activity.contentInput.setSelection(selectionStart);
        activity.contentInput.addTextChangedListener(this);
    }

    final BussinessIMChatActivity activity;

    BussinessInputWatcher(final BussinessIMChatActivity activity) {
        this.activity = activity;
    }

    BussinessInputWatcher(BussinessIMChatActivity activity, byte ignored) {
        this(activity);
    }
}
