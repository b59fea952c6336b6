/*
 * Adds a reusable progress dialog and two toast styles to InitActivity; a screen shows the dialog
 * before a request and calls dismissProgressDialog when the result comes. All the helpers are
 * final.
 */
package com.rd.motherbaby.activity;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.jaltatia.mobile.leviathan.activity.InitActivity;

/**
 * Base of the screens built on the leviathan framework (layout and views injected, loaders), with
 * the app's wait dialog and toasts.
 */
public abstract class BaseLeviathanActivity extends InitActivity {

	/**
	 * Made on first use and reused afterwards; null until then.
	 */
	private ProgressDialog progressDialog;

	/**
	 * The wait dialog with the default title and message.
	 */
	public final void showPleaseWaitDialog() {
		showProgressDialog(R.string.loadTitle, R.string.LoadContent);
	}

	/**
	 * One dialog at a time: a second call while it shows only changes its texts.
	 */
	public final void showProgressDialog(int titleId, int messageId) {
		// Nothing is shown once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Touches outside don't close it; the back key still can, as cancelable is left
			// unchanged.
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setTitle(getString(titleId));
		progressDialog.setMessage(getString(messageId));
		progressDialog.show();
	}

	public final void dismissProgressDialog() {
		// Does nothing when no dialog exists or it is already hidden, so it can be called on every
		// result.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * A plain long toast.
	 */
	public final void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * The app's own toast (view_toast), short and in the middle of the screen.
	 */
	public final void showToast2(String msg) {
		View view = getLayoutInflater().inflate(R.layout.view_toast, null);
		((TextView) view.findViewById(R.id.message)).setText(msg);
		Toast toast = new Toast(this);
		// The y offset is 80dp converted to pixels.
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, CommonUtil.dip2px(this, 80));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
}
