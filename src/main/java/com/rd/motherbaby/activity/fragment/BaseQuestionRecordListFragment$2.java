package com.rd.motherbaby.activity.fragment;

import android.view.View;

final class BaseQuestionRecordListFragment$2 implements View.OnClickListener {
	final BaseQuestionRecordListFragment owner;

	BaseQuestionRecordListFragment$2(BaseQuestionRecordListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Retries first, then closes the dialog through the static field; onDestroy sets that
		// field to null.
		owner.onRetry();
		if (BaseQuestionRecordListFragment.sharedDialog != null) {
			BaseQuestionRecordListFragment.sharedDialog.dismiss();
		}
	}
}
