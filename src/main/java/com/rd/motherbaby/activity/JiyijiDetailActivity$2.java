package com.rd.motherbaby.activity;

import android.view.View;

import com.rd.motherbaby.R;

final class JiyijiDetailActivity$2 implements View.OnClickListener {
	final JiyijiDetailActivity activity;

	JiyijiDetailActivity$2(JiyijiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.findViewById(R.id.im_jiyiji_background).setVisibility(View.GONE);
	}
}
