package com.rd.motherbaby.activity;

import android.view.View;

/**
 * Listener for record_item1; a click does nothing.
 */
final class RecordActivity$1 implements
		View.OnClickListener {
	final RecordActivity activity;

	RecordActivity$1(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
