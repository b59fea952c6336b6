package com.rd.motherbaby.activity;

import android.content.Intent;
import android.view.View;

final class QuestionRecordActivity$2 implements View.OnClickListener {
	final QuestionRecordActivity activity;

	QuestionRecordActivity$2(QuestionRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		// Retry dismisses and broadcasts the refresh action; it does not recheck the network
		// itself.
		QuestionRecordActivity.netDialog.dismiss();
		activity.sendBroadcast(new Intent(
				"com.rd.motherbaby.BaseQuestionRecordListFragment.receiver.evaluate.refresh"));
	}
}
