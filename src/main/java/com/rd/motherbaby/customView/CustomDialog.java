package com.rd.motherbaby.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rd.motherbaby.R;

/**
 * LoginActivity's choice dialog: by phone (btn_take_photo) or by e-mail (btn_pick_photo). Both
 * buttons go to the activity's listener, which closes the dialog.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, View.OnClickListener listener) {
		super(context);
		setContentView(R.layout.dialog_login_choice);
		findViewById(R.id.btn_take_photo).setOnClickListener(listener);
		findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
	}
}
