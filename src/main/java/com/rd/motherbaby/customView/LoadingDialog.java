package com.rd.motherbaby.customView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;

/**
 * The waiting dialog CommonUtil.createDialog shows: the dialog_loading layout with the message
 * given to setMessage before show.
 */
public class LoadingDialog extends DialogFragment {

	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.dialog_loading, null);
		((TextView) view.findViewById(R.id.id_dialog_loading_msg)).setText(message);
		Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(view);
		return dialog;
	}
}
