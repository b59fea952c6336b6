/*
 * Shows the user's points balance, which comes in through the "jifen" extra, and links to a rules
 * page and an exchange screen. The exchange screen is started with request code 2014; when it
 * returns RESULT_OK, onActivityResult replaces jifenValue and the displayed text with the balance
 * it sent back. When the screen was opened with isNotifier set, the back button first checks
 * BaseActivity.activities for a MainTabActivity and starts LoadingActivity if none is found. A
 * progress dialog is shown on create and dismissed by a message delayed by 1300 ms.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.UMEventUtil;

/**
 * <p>
 * Title:我的积分
 * </p>
 * 
 */
public class JifenActFra extends FragmentActivity implements View.OnClickListener {

	private Fragment[] fragments;
	/**
	 * Holds the current balance as text: the incoming extra first, then whatever the exchange
	 * screen returns.
	 */
	private String jifenValue = "";
	/* 我的积分 */
	private TextView jifenCountView;
	/* 积分规则 */
	private TextView ruleView;
	/* 积分兑换 */
	Button confirmButton;

	/**
	 * True when the launching intent carries isNotifier, which decides whether onBackClick may
	 * need to start LoadingActivity.
	 */
	private boolean isNotifier = false;
	private ProgressDialog progressDialog;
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
		setContentView(R.layout.act_jifen);
		if (getIntent() != null) {
			jifenValue = getIntent().getStringExtra("jifen");
			isNotifier = getIntent().getBooleanExtra("isNotifier", false);
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.LoadContent));
		progressDialog.show();
		handler.sendEmptyMessageDelayed(0, 1300);
		confirmButton = (Button) findViewById(R.id.bt_duihuan);
		ruleView = (TextView) findViewById(R.id.tv_jifen_rule);
		jifenCountView = (TextView) findViewById(R.id.tv_jifen_count);
		jifenCountView.setText(jifenValue);

		// There is only one fragment, and it is found by the tag set in the layout.
		fragments = new Fragment[1];
		fragments[0] = getSupportFragmentManager().findFragmentByTag(
				"fagmentjifen_tag");

		ruleView.setOnClickListener(JifenActFra.this);
		confirmButton.setOnClickListener(JifenActFra.this);
		// The fragment is hidden and shown in the same transaction, so the net effect is that it
		// ends up visible.
		getSupportFragmentManager().beginTransaction().hide(fragments[0])
				.show(fragments[0])
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_duihuan:
			UMEventUtil.onEvent(JifenActFra.this, "jifen_exchange");
			intent = new Intent();
			intent.setClass(JifenActFra.this, JifenDuihuanActivity.class);
			intent.putExtra("jifen", jifenValue);
			// Request code 2014 must match the check in onActivityResult, or the updated balance
			// is ignored.
			startActivityForResult(intent, 2014);
			break;
		case R.id.tv_jifen_rule:
			UMEventUtil.onEvent(JifenActFra.this, "jifen_rule");
			intent = new Intent();
			intent.setClass(JifenActFra.this, JifenTishiiActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2014) {
			if (resultCode == RESULT_OK) {
				// JifenDuihuanActivity sets RESULT_OK and puts a "jifen" extra on both of its back
				// paths, so data carries the balance after any exchanges.
				jifenValue = data.getStringExtra("jifen");
				jifenCountView.setText(jifenValue);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 返回键
	 */
	public void onBackClick(View view) {
		if (isNotifier) {
			// 主界面未启动时先打开启动页
			boolean appStarted = false;
			// Any MainTabActivity in the shared activity list means the app's main screen exists,
			// so finishing is enough.
			for (Activity activity : BaseActivity.activities) {
				if (activity instanceof MainTabActivity) {
					appStarted = true;
					break;
				}
			}
			if (!appStarted) {
				Intent intent = new Intent(this, LoadingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		finish();
	}

	public void backToHome(View view) {
		Intent intent = new Intent(this, MainTabActivity.class);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key still reaches super first; for back, the activity finishes and false is
		// returned.
		super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return false;
	}
}
