package com.rd.motherbaby.activity;

import android.content.Context;

import com.rd.motherbaby.customView.MyDialog;

final class JiyijiDetailActivity$6 extends MyDialog {
	final JiyijiDetailActivity activity;

	JiyijiDetailActivity$6(
			JiyijiDetailActivity activity, Context context,
			String title, String content, String firstButtonText) {
		super(context, title, content, firstButtonText);
		this.activity = activity;
	}

	@Override
	public final void onTextConfirmed(String content) {
	}

	@Override
	public final void onValuesConfirmed(int value, int subValue) {
		this.cancel();
		this.activity.showProgress();//等待条
		this.activity.submitRecord();	
	}

	@Override
	public final void onCancelClicked() {
		this.cancel();
		this.activity.finish();
	}

}
