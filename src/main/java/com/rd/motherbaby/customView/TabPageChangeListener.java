/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. It writes the strip's package-visible
 * position fields, scrolls the strip and recolours the tabs, then forwards each event to the
 * strip's own pageChangeListener when one is set.
 */
package com.rd.motherbaby.customView;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final PagerSlidingTabStrip tabStrip;

	TabPageChangeListener(PagerSlidingTabStrip strip) {
		tabStrip = strip;
	}

	TabPageChangeListener(PagerSlidingTabStrip strip, byte ignored) {
		this(strip);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		tabStrip.currentPosition = position;
		tabStrip.positionOffset = offset;

		// The scroll distance is the offset times the current tab's width, so halfway past a 200
		// px tab scrolls 100 px.
		int width = tabStrip.tabsContainer.getChildAt(position).getWidth();
		tabStrip.scrollToChild(position, (int) (offset * (float) width) );
		tabStrip.invalidate();
		if (tabStrip.pageChangeListener != null)
			tabStrip.pageChangeListener.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		int j = 0;
		// State 0 is ViewPager's idle state, so once scrolling settles the strip snaps exactly
		// onto the current tab.
		if (state == 0)
			tabStrip.scrollToChild(tabStrip.viewPager.getCurrentItem(), 0);
		for (; j < tabStrip.tabCount; j++) {
			// Every tab child must be a TextView, or this cast fails.
			TextView textview = (TextView) tabStrip.tabsContainer.getChildAt(j);
			if (tabStrip.viewPager.getCurrentItem() == j) {
				textview.setTextColor(tabStrip.selectedTextColor);
			} else {
				textview.setTextColor(tabStrip.unselectedTextColor);
			}
		}

		if (tabStrip.pageChangeListener != null)
			tabStrip.pageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageSelected(int position) {
		if (tabStrip.pageChangeListener != null)
			tabStrip.pageChangeListener.onPageSelected(position);
	}
}
