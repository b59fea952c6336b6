/*
 * Builds one BusinessOrderFragment per tab title, giving page i the state i, puts them in a
 * ViewPager and ties a PagerSlidingTabStrip to it; the back view only finishes the activity.
 */
package com.rd.motherbaby.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.fragment.BusinessOrderFragment;
import com.rd.motherbaby.customView.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * My service orders, one tab per order state as BusinessOrderFragment numbers them (0 all, 1 paid,
 * 2 unpaid, 3 refunded); the "orderType" extra is the tab shown first.
 */
public class BusinessOrderActivity extends FragmentActivity {

	/**
	 * The page count follows this array, and position i here labels fragment i, so titles and
	 * states must stay in the same order.
	 */
	String[] tabTitles = new String[] { "全部", "已付款", "未付款", "已退款" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_business_order);
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < tabTitles.length; i++) {
			fragments.add(new BusinessOrderFragment(i));
		}
		BusinessOrderPagerAdapter adapter = new BusinessOrderPagerAdapter(this, getSupportFragmentManager(), fragments);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager_container);
		viewPager.setAdapter(adapter);
		// A missing extra gives 0, the first tab; it is set after setAdapter so the pages already
		// exist.
		viewPager.setCurrentItem(getIntent().getIntExtra("orderType", 0));
		PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicate);
		tabStrip.setViewPager(viewPager);
		// The adapter hears page changes through the tab strip.
		tabStrip.setOnPageChangeListener(adapter);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
