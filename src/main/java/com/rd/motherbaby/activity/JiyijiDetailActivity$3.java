package com.rd.motherbaby.activity;

import android.content.Context;

import com.rd.motherbaby.customView.MyDialog;

final class JiyijiDetailActivity$3 extends MyDialog {
	final JiyijiDetailActivity activity;

	JiyijiDetailActivity$3(JiyijiDetailActivity activity, Context context) {
		super(context, 0);
		this.activity = activity;
	}

	@Override
	public final void onValuesConfirmed(int value, int subValue) {
	}

	@Override
	public final void onCancelClicked() {

	}

	@Override
	public final void onTextConfirmed(String content) {
	}

}
