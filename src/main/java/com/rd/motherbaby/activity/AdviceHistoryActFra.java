/*
 * Shows a consultation history screen with three tabs, each backed by a fragment looked up by tag,
 * with exactly one visible at a time. onCreate shows a loading dialog, posts a delayed message
 * that closes it, wires the tab labels and selects the first tab. Each tab click recolors the
 * labels and switches fragments through the same pair of calls.
 */
package com.rd.motherbaby.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;

public class AdviceHistoryActFra extends FragmentActivity implements
		View.OnClickListener {

	private Fragment[] fragments;
	private ProgressDialog progressDialog;// 加载框
	private View tabLayout;
	private TextView allTv;
	private TextView notEndTv;
	private TextView endTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_advice_history_fram);
		
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle(getString(R.string.loadTitle));
		progressDialog.setMessage(getString(R.string.LoadContent));
		progressDialog.show();

		// The handler dismisses the dialog after a fixed 1300 ms, whatever the fragments are
		// doing. The handler field is already set here because field initializers run before
		// onCreate.
		handler.sendEmptyMessageDelayed(0, 1300);
		
		tabLayout = findViewById(R.id.tab);
		allTv = (TextView) tabLayout.findViewById(R.id.all_tv);
		notEndTv = (TextView) tabLayout.findViewById(R.id.not_end_tv);
		endTv = (TextView) tabLayout.findViewById(R.id.end_tv);

		// The array index is the tab number used by showFragment: index 0 pairs with the all_tv
		// tab, 1 with not_end_tv and 2 with end_tv.
		fragments = new Fragment[3];
		//获取fragment实例
		fragments[0] = getSupportFragmentManager().findFragmentByTag("fagmentforall_tag");
		fragments[1] = getSupportFragmentManager().findFragmentByTag("fragmentfornotend_tag");
		fragments[2] = getSupportFragmentManager().findFragmentByTag("fragmentforend_tag");

		allTv.setOnClickListener(this);
		notEndTv.setOnClickListener(this);
		endTv.setOnClickListener(this);

		updateTabColors(allTv, notEndTv, endTv);
		showFragment(0);
	}

	/**
	 * The first argument gets the selected color and the other two get the default one, so callers
	 * pass the tapped tab first.
	 */
	private void updateTabColors(TextView select, TextView selectOne,
			TextView selectTwo) {
		select.setTextColor(getResources().getColor(
				R.color.tab_font_click_colors));
		selectOne.setTextColor(getResources().getColor(
				R.color.tab_font_default_colors));
		selectTwo.setTextColor(getResources().getColor(
				R.color.tab_font_default_colors));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tv:
			updateTabColors(allTv, notEndTv, endTv);
			showFragment(0);
			break;
		case R.id.not_end_tv:
			updateTabColors(notEndTv, allTv, endTv);
			showFragment(1);
			break;
		case R.id.end_tv:
			updateTabColors(endTv, allTv, notEndTv);
			showFragment(2);
			break;
		default:
			break;
		}
	}

	private void showFragment(int number) {
		// All three fragments are hidden before the chosen one is shown, so the previous tab's
		// fragment never stays visible. Committing with state loss allowed avoids an exception if
		// this runs after state was saved.
		getSupportFragmentManager().beginTransaction().hide(fragments[0])
				.hide(fragments[1]).hide(fragments[2]).show(fragments[number])
				.commitAllowingStateLoss();
	}
	
	public void onBackClick(View v) {
		finish();
	}

	public void backToHome(View v) {
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
        finish();
		// 到首页
	}
	
	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			dismissProgress();
			super.handleMessage(msg);
		}
	};
	/**
	 * 关闭进度
	 */
	protected final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
