/*
 * Menu of health charts: each of eight rows opens CommonChartActivity with a numeric "type" extra
 * and logs a MobclickAgent event. initLayout stores context, which handleClick later uses for both
 * the intent and the events, so the layout step must run before any click. initViews binds the
 * rows and setListeners routes their clicks to handleClick.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rd.motherbaby.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 健康图表列表页面
 */
public class HealthChartListActivity extends BaseActivity {

	/**
	 * Set in initLayout and used in handleClick for the chart intent and analytics.
	 */
	Context context;

	// /////组件//////
	Button backButton;
	RelativeLayout weightLayout;
	RelativeLayout bloodPressureLayout;
	RelativeLayout bloodSugarLayout;
	RelativeLayout waistLayout;
	RelativeLayout noticeLayout;
	RelativeLayout fetalMovementLayout;
	RelativeLayout moodLayout;
	RelativeLayout sleepLayout;

	/**
	 * Assigns context before the layout so later steps can rely on it.
	 */
	@Override
	protected final void initLayout() {
		context = this;
		setContentView(R.layout.act_healthchart_list);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected final void initViews() {
		// 后退
		backButton = (Button) this.findViewById(R.id.btn_jiyijidetail_back);
		// 体重
		weightLayout = (RelativeLayout) this
				.findViewById(R.id.rl_jiyijidetail_tizhong);
		// 血压
		bloodPressureLayout = (RelativeLayout) this
				.findViewById(R.id.rl_jiyijidetail_xieya);
		// 血糖
		bloodSugarLayout = (RelativeLayout) this
				.findViewById(R.id.rl_jiyijidetail_xietang);
		// 腹围
		waistLayout = (RelativeLayout) this
				.findViewById(R.id.rl_jiyijidetail_fuwei);
		// 公告
		noticeLayout = (RelativeLayout) this
				.findViewById(R.id.rl_jiyijidetail_gonggao);
		// 胎动
		fetalMovementLayout = (RelativeLayout) this
				.findViewById(R.id.rl_jiyijidetail_taidong);
		// 心情
		moodLayout = (RelativeLayout) this
				.findViewById(R.id.rl_jiyijidetail_xinqing);
		// 睡眠
		sleepLayout = (RelativeLayout) this
				.findViewById(R.id.rl_jiyijidetail_shuimian);

	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
		// 体重
		weightLayout.setOnClickListener(this);
		// 血压
		bloodPressureLayout.setOnClickListener(this);
		// 血糖
		bloodSugarLayout.setOnClickListener(this);
		// 腹围
		waistLayout.setOnClickListener(this);
		// 公告
		noticeLayout.setOnClickListener(this);
		// 胎动
		fetalMovementLayout.setOnClickListener(this);
		// 心情
		moodLayout.setOnClickListener(this);
		// 睡眠
		sleepLayout.setOnClickListener(this);

	}

	@Override
	protected final void handleClick(View v) {
		// Built on every click, even back, and only started for the chart rows.
		Intent intent = new Intent(context, CommonChartActivity.class);
		switch (v.getId()) {
		case R.id.btn_jiyijidetail_back:// 返回
			finish();
			break;
		case R.id.rl_jiyijidetail_tizhong:// 体重
			// Each row's event id ends in its type, e.g. type 1 logs "Jiankt01_click" and type 12
			// logs "Jiankt12_click".
			intent.putExtra("type", 1);
			startActivity(intent);
			MobclickAgent.onEvent(context, "Jiankt01_click");
			break;
		case R.id.rl_jiyijidetail_xieya:// 血压
			intent.putExtra("type", 2);
			startActivity(intent);
			MobclickAgent.onEvent(context, "Jiankt02_click");
			break;
		case R.id.rl_jiyijidetail_xietang:// 血糖
			intent.putExtra("type", 3);
			startActivity(intent);
			MobclickAgent.onEvent(context, "Jiankt03_click");
			break;
		case R.id.rl_jiyijidetail_gonggao:// 公告
			// Types are not in row order: notice is 6 while waist is 4, and the values skip 5, 7,
			// 10 and 11.
			intent.putExtra("type", 6);
			startActivity(intent);
			MobclickAgent.onEvent(context, "Jiankt06_click");
			break;
		case R.id.rl_jiyijidetail_fuwei:// 腹围
			intent.putExtra("type", 4);
			startActivity(intent);
			MobclickAgent.onEvent(context, "Jiankt04_click");
			break;
		case R.id.rl_jiyijidetail_taidong:// 胎动
			intent.putExtra("type", 8);
			startActivity(intent);
			MobclickAgent.onEvent(context, "Jiankt08_click");
			break;
		case R.id.rl_jiyijidetail_xinqing:// 心情
			intent.putExtra("type", 9);
			startActivity(intent);
			MobclickAgent.onEvent(context, "Jiankt09_click");
			break;
		case R.id.rl_jiyijidetail_shuimian:// 睡眠
			intent.putExtra("type", 12);
			startActivity(intent);
			MobclickAgent.onEvent(context, "Jiankt12_click");
			break;

		default:
			break;
		}
	}
}
