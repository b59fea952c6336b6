/*
 * Serves a fixed list of fragments to a ViewPager and, as its page-change listener, tells the
 * selected page to load data. The first time a position is selected it gets loadData(true), and
 * later selections get loadData(false); firstShown tracks this for each position. Page titles come
 * from the owning BusinessHomeFragment, and each selection is also reported as a free_tab event
 * with that title.
 */
package com.rd.motherbaby.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rd.motherbaby.listener.DataLoadListener;
import com.rd.motherbaby.util.UMEventUtil;

import java.util.List;

final class BusinessPagerAdapter extends FragmentPagerAdapter implements
ViewPager.OnPageChangeListener{

	public BusinessPagerAdapter(BusinessHomeFragment fragment, FragmentManager paramFragmentManager,
			List paramList) {
		super(paramFragmentManager);
		this.fragment = fragment;
		// Sized for three pages; every position starts as first-shown.
		this.firstShown = new boolean[3];
		this.firstShown[0] = true;
		this.firstShown[1] = true;
		this.firstShown[2] = true;
		this.fragments = paramList;
	}

	public final Fragment getItem(int i) {
		return fragments.get(i);
	}

	public final int getCount() {
		return this.fragments == null ? 0 : this.fragments.size();
	}

	public final CharSequence getPageTitle(int i) {
		return fragment.titles[i];
	}

	public final void onPageScrollStateChanged(int state) {

	}

	public final void onPageScrolled(int paramInt1,
			float paramFloat, int paramInt2) {

	}

	public final void onPageSelected(int position) {
		// Every fragment in the list must implement DataLoadListener, or this cast fails.
		DataLoadListener loadListener = (DataLoadListener)getItem(position);
		if(firstShown[position])
		{
			// For example, selecting position 1 twice calls loadData(true) and then
			// loadData(false).
			loadListener.loadData(true);
			firstShown[position] = false;
		}else{
			loadListener.loadData(false);
		}
		UMEventUtil.onEvent(fragment.appContext, "free_tab", fragment.titles[position]);
	}

	private boolean[] firstShown;
	private List<Fragment> fragments;
	final BusinessHomeFragment fragment;
}
