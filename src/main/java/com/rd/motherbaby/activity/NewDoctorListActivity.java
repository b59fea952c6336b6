/*
 * Shows three swipeable list pages (doctors, hospitals and departments) under a tab strip, with a
 * header button that opens the doctor search screen. The order of fragments in the list fixes the
 * page indices that the back handling depends on. The back button and the hardware back key share
 * one rule. On page 1 or page 2 the activity finishes only when that page's fragment returns true.
 * On page 0 it finishes at once. The pager adapter also receives page-change events from the tab
 * strip.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.fragment.BranchListFragment;
import com.rd.motherbaby.activity.fragment.DoctoryListFragment;
import com.rd.motherbaby.activity.fragment.HospitalListFragment;
import com.rd.motherbaby.customView.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class NewDoctorListActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	TextView headerText, backButton, rightText;
	PagerSlidingTabStrip indicator;
	ViewPager viewPager;
	DoctorListPagerAdapter pagerAdapter;
	private HospitalListFragment hospitalFragment;
	private BranchListFragment branchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_doctor_list);
		backButton = (TextView) findViewById(R.id.tv_back);
		rightText = (TextView) findViewById(R.id.tv_right);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("搜索");
		headerText = (TextView) findViewById(R.id.tv_header);
		headerText.setText("医生列表");
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicate);
		viewPager = (ViewPager) findViewById(R.id.pager_container);
		// A limit of 3 covers every page of this three-page pager, so all fragments stay alive
		// while swiping and the back handling can query them at any time.
		viewPager.setOffscreenPageLimit(3);
		// The insertion order sets the page indices: 0 for doctors, 1 for hospitals, 2 for
		// departments.
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new DoctoryListFragment());
		hospitalFragment = new HospitalListFragment();
		list.add(hospitalFragment);
		branchFragment = new BranchListFragment();
		list.add(branchFragment);
		pagerAdapter = new DoctorListPagerAdapter(this,
				getSupportFragmentManager(), list);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(pagerAdapter);
		backButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Reports page 0 as selected to the adapter each time the fragments resume.
		pagerAdapter.onPageSelected(0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// When the hospital or department fragment returns false, the click does nothing more
			// and the activity stays open.
			int index = viewPager.getCurrentItem();
			if (index == 1) {
				if (hospitalFragment.backToHospitalList()) {
					finish();
				}
			} else if (index == 2) {
				if (branchFragment.backToDeptList()) {
					finish();
				}
			} else {
				finish();
			}
			break;
		case R.id.tv_right:
			startActivity(new Intent(context, DoctorSearchActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first event of a held key. The back key is
		// consumed even when the fragment keeps the activity open; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			int index = viewPager.getCurrentItem();
			if (index == 1) {
				if (hospitalFragment.backToHospitalList()) {
					finish();
				}
			} else if (index == 2) {
				if (branchFragment.backToDeptList()) {
					finish();
				}
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
