package com.rd.motherbaby.customView;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog of the question record lists.
 */
public class Progress_Dialog extends ProgressDialog {

	public Progress_Dialog(Context context) {
		super(context);
	}
}
