package com.rd.motherbaby.activity;

import android.view.View;

import com.rd.motherbaby.R;

/**
 * Click listener for the guide overlay; a tap hides it on this screen.
 */
final class PersonalActivity$4 implements
		View.OnClickListener {
	final PersonalActivity activity;

	PersonalActivity$4(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.findViewById(R.id.im_zixun_background).setVisibility(View.GONE);
	}
}
