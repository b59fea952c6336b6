/*
 * Handles the confirm button of the dialog that ResultHandler shows for one response code. It
 * closes the dialog, clears the saved user info and two global flags, and then opens LoginActivity
 * through the handler's fragment with isLogout set to true.
 */
package com.rd.motherbaby.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.rd.motherbaby.activity.LoginActivity;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;

 final class LogoutClickListener implements View.OnClickListener {

	public LogoutClickListener(ResultHandler paramMessageHandler, Dialog paramDialog) {
		this.outerHandler = paramMessageHandler;
		this.dialog = paramDialog;
	}

	public final void onClick(View paramView) {
		this.dialog.dismiss();
		CommonUtil.clearUserInfo(this.outerHandler.context);
		Constant.haveReadPushMsg = false;
		Constant.isRestStage = false;
		Intent localIntent = new Intent(this.outerHandler.context,
				LoginActivity.class);
		localIntent.putExtra("isLogout", true);
		this.outerHandler.fragment.startActivity(localIntent);
	}

	private final Dialog dialog;
	final ResultHandler outerHandler;
}
