package com.rd.motherbaby.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;

/**
 * One tab per ViewPager page, titled by the adapter's page titles; a tap selects that page, and a
 * bar under the tabs follows the pager as it scrolls (TabPageChangeListener feeds the pager's
 * events in).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	LinearLayout tabsContainer;
	ViewPager viewPager;
	ViewPager.OnPageChangeListener pageChangeListener;
	int tabCount;
	int currentPosition;
	float positionOffset;
	int selectedTextColor;
	int unselectedTextColor = Color.DKGRAY;
	private final Paint indicatorPaint = new Paint();
	private final TabPageChangeListener pagerListener = new TabPageChangeListener(this);

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		selectedTextColor = getResources().getColor(R.color.main_tab_color);
		indicatorPaint.setColor(selectedTextColor);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(pagerListener);
		notifyDataSetChanged();
	}

	/**
	 * Told of the pager's events after the strip has handled them.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * Builds the tabs again from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = viewPager.getAdapter().getCount();
		currentPosition = viewPager.getCurrentItem();
		for (int i = 0; i < tabCount; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(viewPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(i == currentPosition ? selectedTextColor : unselectedTextColor);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		invalidate();
	}

	void scrollToChild(int position, int offset) {
		if (tabCount > 0) {
			scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		// Between two tabs the bar lies part way, by the pager's scroll offset.
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		if (positionOffset > 0f && currentPosition < tabCount - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += positionOffset * (next.getLeft() - left);
			right += positionOffset * (next.getRight() - right);
		}
		float barHeight = 3 * getResources().getDisplayMetrics().density;
		canvas.drawRect(left, getHeight() - barHeight, right, getHeight(), indicatorPaint);
	}
}
