/*
 * Pager adapter for the doctor detail screen. It serves the fragments built by
 * DoctorDetailLoadTask and titles them from a fixed array. Each page selection is reported as a
 * doc_info_tab analytics event carrying that page's title.
 */
package com.rd.motherbaby.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.rd.motherbaby.util.UMEventUtil;

import java.util.List;

final class DoctorDetailsPagerAdapter extends FragmentPagerAdapter implements OnPageChangeListener {

	private List<Fragment> fragments;
	final DoctorDetailsActivity activity;
	/**
	 * There are three entries, so the fragment list must hold at most three pages, in the same
	 * order.
	 */
	private String[] titles={"简介","评论","门诊时间"};
	public DoctorDetailsPagerAdapter(DoctorDetailsActivity activity, FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.activity = activity;
		this.fragments=fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public final int getCount() {
		// A null list gives an empty pager.
		return (null==fragments)?0:fragments.size();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int arg0) {
	    UMEventUtil.onEvent(activity.context, "doc_info_tab", titles[arg0]);
	}
}
