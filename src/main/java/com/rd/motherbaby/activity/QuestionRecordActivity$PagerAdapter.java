package com.rd.motherbaby.activity;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rd.motherbaby.R;

public class QuestionRecordActivity$PagerAdapter extends
		FragmentPagerAdapter {
	final QuestionRecordActivity activity;

	public QuestionRecordActivity$PagerAdapter(QuestionRecordActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/**
	 * Empty, so saved adapter state is never restored.
	 */
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Fragment getItem(int arg0) {
		// Positions 0 to 2 index the static array; getCount must stay equal to its length.
		return QuestionRecordActivity.fragments[arg0];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
		case 0:
			return activity.getString(R.string.myconsult_consulting);
		case 1:
			return activity.getString(R.string.myconsult_consulted);
		default:
			// Any position other than 0 or 1 gets the call-consultation title.
			return activity.getString(R.string.myconsult_callconsult);
		}
	}

	@Override
	public int getCount() {
		return 3;
	}

}
