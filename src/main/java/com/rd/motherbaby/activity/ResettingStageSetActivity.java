/*
 * Shows the user's current stage and lets them pick another one. initData reads the stage through
 * CommonUtil and highlights it, or, when CommonUtil.isSetStage is false, fetches it from interface
 * INTER31013, stores the returned stage, lastTime and menses values with setUserSetPState and then
 * highlights it. A tap on one of the three stage images sets stage to P, B or A, redraws the
 * highlight, opens SelectionStageSetNewActivity with that stage and activityFlag 1, and logs an
 * event. showStage is the single place that maps a stage letter to button backgrounds and hint
 * text.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.SetStageParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.RequestVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前时期
 * 
 */
public class ResettingStageSetActivity extends BaseActivity {

	/**
	 * 阶段设置
	 */
	private ScrollView scrollView;
	private LinearLayout stageLayout;
	private ImageButton planBtn;
	private ImageButton gravidityBtn;
	private ImageButton afterChildbirthBtn;
	// 提示
	private TextView hintTv;
	// 是否登录
	private LinearLayout loginLayout;
	private Button loginBtn;
	private Button saveBtn;
	private Button backBtn;
	private TextView titleTv;
	/**
	 * Starts as B but is replaced in initData by the stored stage and later by taps or the server
	 * reply.
	 */
	String stage = "B";

	String lastTime;
	Context context;
	int stateCode = 0;

	@Override
	protected final void initLayout() {
		context = this;
		setContentView(R.layout.act_stage_set);
	}

	@Override
	protected final void initViews() {

		scrollView = (ScrollView) findViewById(R.id.sv_stage_set);
		stageLayout = (LinearLayout) findViewById(R.id.layout_set_stage);
		planBtn = (ImageButton) findViewById(R.id.img_plan);
		gravidityBtn = (ImageButton) findViewById(R.id.img_gravidity);
		afterChildbirthBtn = (ImageButton) findViewById(R.id.img_after_childbirth);
		loginLayout = (LinearLayout) findViewById(R.id.layout_login);
		saveBtn = (Button) findViewById(R.id.top_save);
		hintTv = (TextView) findViewById(R.id.txt_stage_hint);
		loginBtn = (Button) findViewById(R.id.btn_login);
		// The login section is hidden from the start.
		loginLayout.setVisibility(View.GONE);
		saveBtn = (Button) findViewById(R.id.top_save);
		backBtn = (Button) findViewById(R.id.top_back);
		titleTv = (TextView) findViewById(R.id.top_title);
		
		// The back button is shown and the title set for this reset screen.
		backBtn.setVisibility(View.VISIBLE);
		titleTv.setText("重置我的状态");
		
	}

	@Override
	protected final void initData() {

		stage = CommonUtil.getStage(context);
		
		// When a stage is already set locally no request is made; otherwise the highlight appears
		// only after the server reply.
		if (CommonUtil.isSetStage(context)) {
			showStage(stage);
		} else {// 没有设置阶段，去网络实时获取
			RequestVo requestVo = new RequestVo();
			requestVo.context = context;
			requestVo.jsonParser = new SetStageParser();
			String intface = "INTER31013";
			requestVo.requestSoap = NetUtil.genRequestSoap(context, intface, null);
			super.sendRequest(requestVo, new Callback() {
				@SuppressWarnings("unchecked")
				@Override
				public void onResult(Object object) {

					Map<String, Object> resultMap = (Map<String, Object>) object;
					// A null result ends silently; a reply without data or stage stores nothing
					// and leaves the layout's default backgrounds.
					if (resultMap == null) {
						return;
					}
					HashMap<String, Object> data = (HashMap<String, Object>) resultMap
							.get("data");
					if (data != null && data.get("stage") != null) {
						stage = (String) data.get("stage");
						lastTime = (String) data.get("lastTime");

						String perionOfMenses = (String) data
								.get("perionOfMenses");
						String cycleOfMenses = (String) data
								.get("cycleOfMenses");
						// Saved before showStage so later reads of the stored stage match what is
						// displayed.
						CommonUtil.setUserSetPState(context, stage, lastTime,
								perionOfMenses, cycleOfMenses);// 保存阶段信息
						
						showStage(stage);
					}

				}
			});
		}
	}

	@Override
	protected final void setListeners() {
		planBtn.setOnClickListener(this);
		gravidityBtn.setOnClickListener(this);
		afterChildbirthBtn.setOnClickListener(this);
		// loginBtn and saveBtn are registered, but handleClick has no case for their ids, so their
		// taps only build an unused intent.
		loginBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		// Built for every click but started only in the three stage cases.
		Intent intent = new Intent(this, SelectionStageSetNewActivity.class);
		switch (v.getId()) {
			case R.id.img_plan: // 备孕
				stage = "P";
				// The highlight is updated before opening the next screen, so it already matches
				// the choice when the user comes back.
				showStage(stage);
				intent.putExtra("stage", stage);
				intent.putExtra("activityFlag", 1);
				startActivity(intent);
				/**
				 * umeng_event
				 * 点击此按钮数
				 * **/
				UMEventUtil.onEvent(this, "Yunzhou_config", "重置", "备孕");
				break;
			case R.id.img_gravidity: // 孕中
				stage = "B";
				showStage(stage);
				intent.putExtra("stage", stage);
				intent.putExtra("activityFlag", 1);
				startActivity(intent);
				UMEventUtil.onEvent(this, "Yunzhou_config", "重置", "孕中");
				break;
			case R.id.img_after_childbirth: // 产后
				stage = "A";
				showStage(stage);
				intent.putExtra("stage", stage);
				intent.putExtra("activityFlag", 1);
				startActivity(intent);
				UMEventUtil.onEvent(this, "Yunzhou_config", "重置", "孕后");
				break;
		}
	}

	/**
	 * 显示提示中的内容
	 */
	final void showStage(String stage) {
		// The chosen stage gets its _default drawable and the other two their _press drawables;
		// for B, gravidity is _default, plan and after-childbirth are _press and the hint is
		// stage2. Any other letter, including null, changes nothing.
		if ("P".equals(stage)) { // 备孕
			planBtn.setBackgroundResource(R.drawable.img_plan_default);
			gravidityBtn.setBackgroundResource(R.drawable.img_gravidity_press);
			afterChildbirthBtn
					.setBackgroundResource(R.drawable.img_after_childbirth_press);
			hintTv.setText(R.string.stage1);
		} else if ("B".equals(stage)) { // 孕中
			planBtn.setBackgroundResource(R.drawable.img_plan_press);
			gravidityBtn.setBackgroundResource(R.drawable.img_gravidity_default);
			afterChildbirthBtn
					.setBackgroundResource(R.drawable.img_after_childbirth_press);

			hintTv.setText(R.string.stage2);
		} else if ("A".equals(stage)) { // 产后
			planBtn.setBackgroundResource(R.drawable.img_plan_press);
			gravidityBtn.setBackgroundResource(R.drawable.img_gravidity_press);
			afterChildbirthBtn
					.setBackgroundResource(R.drawable.img_after_childbirth_default);
			hintTv.setText(R.string.stage3);
		}
	}

}
