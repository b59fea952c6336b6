/*
 * Supplies the favourites screen's ViewPager with a fixed fragment list. Tab titles come from
 * FavoriteActivity.tabTitles at the same position, so both arrays must line up. Unlike the other
 * pager adapters here, it does not listen to page changes.
 */
package com.rd.motherbaby.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

final class FavoritePagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	final FavoriteActivity activity;
	public FavoritePagerAdapter(FavoriteActivity activity, FragmentManager fm, List<Fragment> fragments) {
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
		// A null list gives zero pages.
		return (null==fragments)?0:fragments.size();
	}
	
	@Override
	public final CharSequence getPageTitle(int position) {
		return activity.tabTitles[position];
	}
}
