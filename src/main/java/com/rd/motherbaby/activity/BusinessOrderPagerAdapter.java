/*
 * Backs the order screen's ViewPager with a fixed list of fragments, with tab titles taken from
 * BusinessOrderActivity.tabTitles. It is also the page-change listener, reporting each selected
 * tab's title as a tab_myorder analytics event. A position indexes both the fragment list and the
 * titles array, so the two must have the same length and order.
 */
package com.rd.motherbaby.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.rd.motherbaby.util.UMEventUtil;

import java.util.List;

final class BusinessOrderPagerAdapter extends FragmentPagerAdapter implements OnPageChangeListener {

	private List<Fragment> fragments;
	final BusinessOrderActivity activity;

	public BusinessOrderPagerAdapter(BusinessOrderActivity activity, FragmentManager fm, List<Fragment> fragments) {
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
		// A null list yields zero pages, so the pager never calls getItem on it.
		return (null==fragments)?0:fragments.size();
	}
	
	@Override
	public final CharSequence getPageTitle(int position) {
		return activity.tabTitles[position];
	}
	
	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int arg0) {
	    // Only selection is reported; scroll callbacks are left empty.
	    UMEventUtil.onEvent(activity, "tab_myorder", activity.tabTitles[arg0]);
	}
}
