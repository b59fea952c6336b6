/*
 * Serves the record activity's fragments as ViewPager pages and takes each tab title from the
 * activity's titles array at the same position. The titles array must have at least as many
 * entries as the fragment list.
 */
package com.rd.motherbaby.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

final class RecordPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	
	final RecordActivity activity;
	
	public RecordPagerAdapter(RecordActivity context, FragmentManager fm, List fragments) {
		super(fm);
		this.activity = context;
		this.fragments = fragments;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null fragment list gives zero pages.
		return null == fragments ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.titles[position];
	}
	
}
