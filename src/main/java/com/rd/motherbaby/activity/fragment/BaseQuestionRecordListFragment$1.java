package com.rd.motherbaby.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ignores the intent's contents; the action match alone triggers a refresh.
 */
final class BaseQuestionRecordListFragment$1 extends BroadcastReceiver {
	final BaseQuestionRecordListFragment owner;

	BaseQuestionRecordListFragment$1(BaseQuestionRecordListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
    {
    	owner.onRefresh();
    }
}
