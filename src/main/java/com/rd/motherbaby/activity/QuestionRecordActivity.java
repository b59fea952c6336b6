package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.fragment.NoSlideViewPager;
import com.rd.motherbaby.activity.fragment.QuestionRecordListFragment_finished;
import com.rd.motherbaby.activity.fragment.QuestionRecordListFragment_tel;
import com.rd.motherbaby.activity.fragment.QuestionRecordListFragment_unfinish;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.jaltatia.mobile.leviathan.inject.InjectUtil;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectLayout;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectView;

/**
 * Layout and annotated views are filled by InjectUtil.inject, so these fields stay null until that
 * call in onCreate.
 */
@InjectLayout(id = R.layout.act_myconsultation)
public class QuestionRecordActivity extends BaseFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	@InjectView(id = R.id.tv_header)
	private TextView headerTv;
	@InjectView(id = R.id.tv_back)
	private TextView backTv;
	@InjectView(id = R.id.top_bar)
	RadioGroup topBar;
	@InjectView(id = R.id.view_pager)
	private NoSlideViewPager viewPager;
	/**
	 * Static, but refilled with new fragments in each onCreate before the adapter is set. Index 0,
	 * 1 and 2 are unfinish, finished and tel.
	 */
	static Fragment[] fragments = new Fragment[] {
			new QuestionRecordListFragment_unfinish(),
			new QuestionRecordListFragment_finished(),
			new QuestionRecordListFragment_tel() };
	/**
	 * Static and created on first use; onDestroy sets it back to null.
	 */
	static Dialog netDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjectUtil.inject(this);
		backTv.setOnClickListener(QuestionRecordActivity.this);
		headerTv.setText(R.string.advice_history_title);
		// With sliding disabled, pages change only through the radio group.
		viewPager.disableSwiping();
		topBar.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(new TabSyncPageListener(this));
		// A limit of 3 keeps all three pages alive, so switching tabs does not recreate them.
		viewPager.setOffscreenPageLimit(3);
		fragments = new Fragment[] {
				new QuestionRecordListFragment_unfinish(),
				new QuestionRecordListFragment_finished(),
				new QuestionRecordListFragment_tel() };
		PagerAdapter pagerAdapter = new PagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Checking the first tab fires onCheckedChanged, which selects page 0 and runs the network
		// check once at start.
		topBar.check(R.id.rb_image_consultation);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_image_consultation:
			viewPager.setCurrentItem(0, false);
			showNetworkDialog();
			break;
		case R.id.rb_text_consultation:
			viewPager.setCurrentItem(1, false);
			showNetworkDialog();
			break;
		case R.id.rb_call_consultation:
			viewPager.setCurrentItem(2, false);
			showNetworkDialog();
			break;
		}
	}

	private void showNetworkDialog() {
		if (netDialog == null)
			netDialog = new Dialog(this, R.style.shareDialog);
		// Shown only with no network and when not already showing, so repeated tab switches never
		// stack it.
		if (!NetUtil.hasNetwork(this) && !netDialog.isShowing()) {
			CommonUtil.showConfirmDialog(this, netDialog,
					getString(R.string.plase_reset_net), "网络错误", "重试",
					new RetryClickListener(this), null);
			Log.i("LIJIAN", "showConfirmDialog");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		netDialog = null;
	}

	public void onBackClick(View view) {
		finish();
	};

	@Override
	public void onClick(View v) {
		finish();
	}

	static final class TabSyncPageListener implements ViewPager.OnPageChangeListener {
		final QuestionRecordActivity activity;

		TabSyncPageListener(QuestionRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public final void onPageSelected(int arg0) {

			// Keeps the radio group in step with the page. Checking the already-checked button fires
			// no change event, so this does not loop with onCheckedChanged.
			switch (arg0) {
			case 0:
				activity.topBar.check(R.id.rb_image_consultation);
				break;
			case 1:
				activity.topBar.check(R.id.rb_text_consultation);
				break;
			case 2:
				activity.topBar.check(R.id.rb_call_consultation);
				break;
			default:
				break;
			}

		}

		@Override
		public final void onPageScrollStateChanged(int arg0) {
		}
	}

	static final class RetryClickListener implements View.OnClickListener {
		final QuestionRecordActivity activity;

		RetryClickListener(QuestionRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View arg0) {
			// Retry dismisses and broadcasts the refresh action; it does not recheck the network
			// itself.
			QuestionRecordActivity.netDialog.dismiss();
			activity.sendBroadcast(new Intent(
					"com.rd.motherbaby.BaseQuestionRecordListFragment.receiver.evaluate.refresh"));
		}
	}

	public static class PagerAdapter extends
			FragmentPagerAdapter {
		final QuestionRecordActivity activity;

		public PagerAdapter(QuestionRecordActivity activity,
				FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		/**
		 * Empty, so saved adapter state is never restored.
		 */
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Fragment getItem(int arg0) {
			// Positions 0 to 2 index the static array; getCount must stay equal to its length.
			return QuestionRecordActivity.fragments[arg0];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return activity.getString(R.string.myconsult_consulting);
			case 1:
				return activity.getString(R.string.myconsult_consulted);
			default:
				// Any position other than 0 or 1 gets the call-consultation title.
				return activity.getString(R.string.myconsult_callconsult);
			}
		}

		@Override
		public int getCount() {
			return 3;
		}

	}
}
