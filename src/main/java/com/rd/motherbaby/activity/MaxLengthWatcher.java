/*
 * Caps the description field of CreateYuyueOrderActivity at 100 characters by trimming characters
 * just before the cursor after each edit.
 */
package com.rd.motherbaby.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class MaxLengthWatcher implements TextWatcher {
    private int selectionStart;
    private int selectionEnd;
    final CreateYuyueOrderActivity activity;

    MaxLengthWatcher(CreateYuyueOrderActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {

    }

    public final void afterTextChanged(Editable s) {
        selectionStart = activity.describeEdit.getSelectionStart();
        selectionEnd = activity.describeEdit.getSelectionEnd();
        // The watcher detaches itself while it edits s, because each delete would otherwise fire
        // afterTextChanged again; it reattaches once the text fits.
        activity.describeEdit.removeTextChangedListener(MaxLengthWatcher.this);
        // Each pass deletes the character before the cursor. For example, pasting 5 characters at
        // the end of a 98-character text puts the cursor at 103. Three passes then delete
        // positions 102, 101 and 100, keeping the first two pasted characters and leaving the
        // cursor at 100.
        while (s.toString().length() > 100) {
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        activity.describeEdit.setSelection(selectionStart);
        activity.describeEdit.addTextChangedListener(MaxLengthWatcher.this);
    }
}
