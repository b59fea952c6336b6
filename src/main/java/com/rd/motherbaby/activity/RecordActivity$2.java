package com.rd.motherbaby.activity;

import android.view.View;

import com.rd.motherbaby.util.CommonUtil;

/**
 * Listener for record_item2; shows an info dialog reading 暂无数据.
 */
final class RecordActivity$2 implements
		View.OnClickListener {
	final RecordActivity activity;

	RecordActivity$2(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CommonUtil.showInfoDialog(activity
				.getApplicationContext(), "暂无数据");

	}
}
