package com.rd.motherbaby.customView;

import android.app.Dialog;
import android.content.Context;

/**
 * LoginActivity's choice dialog; the activity closes it when one of its buttons is clicked.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
