package com.rd.motherbaby.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.fragment.QuestionRecordListFragment_finished;
import com.rd.motherbaby.activity.fragment.QuestionRecordListFragment_tel;
import com.rd.motherbaby.activity.fragment.QuestionRecordListFragment_unfinish;
import com.rd.motherbaby.customView.PagerSlidingTabStrip;
import com.rd.motherbaby.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-tab record screen with a sliding tab strip. titles lists its labels in the same order as
 * fragmentList.
 */
public class RecordActivity extends FragmentActivity {
	// 主面板
	ViewPager pager;
	PagerSlidingTabStrip indicator;
	// fragments
	QuestionRecordListFragment_unfinish unfinishedFragment;
	QuestionRecordListFragment_finished finishedFragment;
	QuestionRecordListFragment_tel telFragment;

	RecordPagerAdapter pagerAdapter;
	FragmentManager fragmentManager;
	List<Fragment> fragmentList;
	String titles[] = { "提问中", "提问纪录", "电话咨询" };
	TextView headerTv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_record);
		// These buttons are declared at the bottom of the class.
		recordItem1 = (Button) this.findViewById(R.id.record_item1);
		recordItem2 = (Button) this.findViewById(R.id.record_item2);
		fragmentManager = this.getSupportFragmentManager();
		fragmentList = new ArrayList<Fragment>();
		unfinishedFragment = new QuestionRecordListFragment_unfinish();
		finishedFragment = new QuestionRecordListFragment_finished();
		telFragment = new QuestionRecordListFragment_tel();
		// The order of these adds sets the page order: unfinished, finished, tel.
		fragmentList.add(unfinishedFragment);
		fragmentList.add(finishedFragment);
		fragmentList.add(telFragment);
		pagerAdapter = new RecordPagerAdapter(this, fragmentManager,
				fragmentList);
		headerTv = (TextView) findViewById(R.id.tv_header);

		indicator = (PagerSlidingTabStrip) this.findViewById(R.id.indicate);
		pager = (ViewPager) this.findViewById(R.id.pager_container);
		// With three pages, a limit of 3 keeps every fragment alive.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(pagerAdapter);
		// The adapter is set first, so the strip binds to a pager that already has its pages.
		indicator.setViewPager(pager);
		// record_item1 has no action; record_item2 shows a "暂无数据" info dialog.
		recordItem1.setOnClickListener(new EmptyClickListener(this));
		recordItem2.setOnClickListener(new NoDataClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onBackClick(View view) {
		finish();
	}

	Button recordItem1, recordItem2;

	/**
	 * Listener for record_item1; a click does nothing.
	 */
	static final class EmptyClickListener implements
			View.OnClickListener {
		final RecordActivity activity;

		EmptyClickListener(RecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
		}
	}

	/**
	 * Listener for record_item2; shows an info dialog reading 暂无数据.
	 */
	static final class NoDataClickListener implements
			View.OnClickListener {
		final RecordActivity activity;

		NoDataClickListener(RecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			CommonUtil.showInfoDialog(activity
					.getApplicationContext(), "暂无数据");

		}
	}
}
