/*
 * Runs a three-tab screen where each tab shows one of three fragments that the layout must already
 * provide under fixed tags. onCreate shows a progress dialog, posts a message that dismisses it
 * after 1300 ms, finds the fragments and opens on the first tab. Each tab click calls selectTab to
 * highlight the chosen tab and reset the other two, then showFragment with the matching index. The
 * fragments array is the only state the click handler and showFragment share.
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

public class JifenAc extends FragmentActivity implements View.OnClickListener {

	private View tabBar;
	private TextView tabAll;
	private TextView tabNotEnd;
	private TextView tabEnd;

	/**
	 * Index 0, 1 and 2 line up with tabAll, tabNotEnd and tabEnd, which is the index each onClick
	 * case passes to showFragment.
	 */
	private Fragment[] fragments;
	
	private ProgressDialog progressDialog;
	  /**
	   * Any message dismisses the dialog, so it stays up for the fixed delay posted in onCreate
	   * rather than until content finishes loading.
	   */
	  private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	dismissProgress();
	            super.handleMessage(msg);
	        }

	    };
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
        
        // The 1300 ms delayed message is the only thing in this file that closes the dialog.
        handler.sendEmptyMessageDelayed(0, 1300);

		tabBar = findViewById(R.id.tab);
		tabAll = (TextView) tabBar.findViewById(R.id.all_tv);
		tabNotEnd = (TextView) tabBar.findViewById(R.id.not_end_tv);
		tabEnd = (TextView) tabBar.findViewById(R.id.end_tv);

		// Fragments are looked up, not created, so the layout must declare all three tags;
		// showFragment hides every slot on each call.
		fragments = new Fragment[3];
		fragments[0] = getSupportFragmentManager().findFragmentByTag(
				"fagmentforall_tag");
		fragments[1] = getSupportFragmentManager().findFragmentByTag(
				"fragmentfornotend_tag");
		fragments[2] = getSupportFragmentManager().findFragmentByTag(
				"fragmentforend_tag");

		tabAll.setOnClickListener(this);
		tabNotEnd.setOnClickListener(this);
		tabEnd.setOnClickListener(this);

		// Opens on the first tab so that exactly one tab is highlighted and one fragment is
		// visible from the start.
		selectTab(tabAll, tabNotEnd, tabEnd);
		showFragment(0);
	}

	/**
	 * The first argument gets the clicked colours and the other two get the default colours, so
	 * callers pass all three tabs and exactly one ends up highlighted.
	 */
	private void selectTab(TextView select, TextView cancel1, TextView cancel2) {
		select.setBackgroundColor(getResources().getColor(
				R.color.tab_bg_click_colors));
		select.setTextColor(getResources().getColor(
				R.color.tab_font_click_colors));
		cancel1.setBackgroundColor(getResources().getColor(
				R.color.tab_bg_default_colors));
		cancel1.setTextColor(getResources().getColor(
				R.color.tab_font_default_colors));
		cancel2.setBackgroundColor(getResources().getColor(
				R.color.tab_bg_default_colors));
		cancel2.setTextColor(getResources().getColor(
				R.color.tab_font_default_colors));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.all_tv:
			selectTab(tabAll, tabNotEnd, tabEnd);
			showFragment(0);
			break;

		case R.id.not_end_tv:
			selectTab(tabNotEnd, tabAll, tabEnd);
			showFragment(1);
			break;

		case R.id.end_tv:
			selectTab(tabEnd, tabAll, tabNotEnd);
			showFragment(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides all three and then shows index i in one transaction, so i must be 0 to 2;
	 * commitAllowingStateLoss lets a click commit even after the activity state has been saved.
	 */
	private void showFragment(int i) {
		getSupportFragmentManager().beginTransaction().hide(fragments[0])
				.hide(fragments[1]).hide(fragments[2]).show(fragments[i])
				.commitAllowingStateLoss();

	}

	/**
	 * 返回键
	 */
	public void onBackClick(View view) {
		finish();
	}
	   /**
	    * CLEAR_TOP makes the system reuse an existing MainTabActivity and finish the activities
	    * above it, and this screen then finishes as well.
	    */
	   public void backToHome(View view) {
	        Intent intent = new Intent(this,
	                MainTabActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        finish();
	    }
	   
	   /**
	     * 隐藏进度条
	     */
	    protected final void dismissProgress() {
	        if (progressDialog != null && progressDialog.isShowing()) {
	            progressDialog.dismiss();
	        }
	    }
}
