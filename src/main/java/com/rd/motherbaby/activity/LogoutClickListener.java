/*
 * Confirm-button handler for the dialog NetResultHandler raises on rspCode 10100016. It closes the
 * dialog, clears the stored user data and two global flags, and finishes the open activities
 * through BaseActivity.finishAll. It then opens LoginActivity with isLogout set to true.
 */
package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;

final class LogoutClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final NetResultHandler handler;

    LogoutClickListener(NetResultHandler handler,Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }
    @Override
    final public void onClick(View v) {
        dialog.dismiss();
        CommonUtil.clearUserInfo(handler.context);
        Constant.haveReadPushMsg = false;
        Constant.isRestStage = false;
        BaseActivity.finishAll();
        Intent intent = new Intent(handler.context, LoginActivity.class);
        intent.putExtra("isLogout", true);
        handler.activity.startActivity(intent);
    }
}
