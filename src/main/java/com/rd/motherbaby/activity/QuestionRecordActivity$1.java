package com.rd.motherbaby.activity;

import android.support.v4.view.ViewPager;

import com.rd.motherbaby.R;

final class QuestionRecordActivity$1 implements ViewPager.OnPageChangeListener {
	final QuestionRecordActivity activity;

	QuestionRecordActivity$1(QuestionRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int arg0) {

		// Keeps the radio group in step with the page. Checking the already-checked button fires
		// no change event, so this does not loop with onCheckedChanged.
		switch (arg0) {
		case 0:
			activity.topBar.check(R.id.rb_image_consultation);
			break;
		case 1:
			activity.topBar.check(R.id.rb_text_consultation);
			break;
		case 2:
			activity.topBar.check(R.id.rb_call_consultation);
			break;
		default:
			break;
		}

	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}
}
