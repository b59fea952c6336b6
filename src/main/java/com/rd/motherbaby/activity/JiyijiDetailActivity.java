/*
 * Shows one day's pregnancy health record as twelve tappable rows and lets the user save it to the
 * server. initLayout reads the record time and an optional serialized record from the intent.
 * initViews then copies each present value into both its row's text and a string field, so
 * initLayout must run first. Taps open a picker dialog for one item. Saving sends all string
 * fields as request INTER00049, and SaveCallback closes the page after a short delay when the
 * server reports success.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.MyDialog;
import com.rd.motherbaby.parser.JiyijiDetailParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.JiyijiDateInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.umeng.analytics.MobclickAgent;
import java.io.InputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：记事本详细页面的ACTIVITY类
 * 
 */
public class JiyijiDetailActivity extends BaseActivity {
	
	/**
	 * Row containers that act as tap targets; handleClick maps each one to a picker kind number.
	 */
	RelativeLayout weightLayout, bloodPressureLayout, bloodSugarLayout,
			abdominalGirthLayout, edemaLayout, fundalHeightLayout, hemoglobinLayout,
			babyMoveLayout, moodLayout, constipationLayout, exerciseLayout, sleepLayout;
	/**
	 * Value labels for the rows; a label is shown in place of its row's icon only once that row
	 * has a value.
	 */
	TextView weightValueText, bloodPressureValueText, bloodSugarValueText, abdominalGirthValueText,
	edemaValueText, fundalHeightValueText, hemoglobinValueText, babyMoveValueText, moodValueText, 
	constipationValueText, exerciseValueText, sleepValueText;
	Button saveButton, backButton;
	
	Context context;
	
	/**
	 * Timestamp from the intent extra "time", or 0 when the extra is absent; it is sent unchanged
	 * as recordTime.
	 */
	long recordTime;
	/**
	 * Stays null when the intent carries no serialized record, and then every row keeps its icon.
	 */
	JiyijiDateInfo dateInfo = null;
	/**
	 * Current value of each item as a string, submitted as is by submitRecord; an empty string
	 * means the item is unfilled, which hasAnyValue relies on. Blood pressure is kept as two
	 * separate parts.
	 */
	String weight = "", bloodPressureLow = "", bloodPressureHigh = "", bloodSugarPregnant = "", 
			hemoglobin = "", edema = "", fundalHeight = "", abdominalGirth = "", 
			babyMoveFrequency = "", mood = "", constipation = "", exercise = "", sleep = "";
	
	/**
	 * The save button and both back paths require this to be true; while it is false, save only
	 * shows a toast and back finishes without asking.
	 */
	boolean dataChanged = false;// 数据是否有变化
			
	@Override
	protected final void initViews() {
		
		weightLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_tizhong);
		bloodPressureLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_xieya);
		bloodSugarLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_xietang);
		abdominalGirthLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_fuwei);
		edemaLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_shuizhong);		
		fundalHeightLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_gonggao);		
		hemoglobinLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_xiedanbai);
		babyMoveLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_taidong);
		moodLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_xinqing);
		constipationLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_paibian);
		exerciseLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_yundong);
		sleepLayout = (RelativeLayout) this.findViewById(R.id.rl_jiyijidetail_shuimian);
		
		weightValueText = (TextView) this.findViewById(R.id.tv_tizhong_value);
		bloodPressureValueText = (TextView) this.findViewById(R.id.tv_xieya_value);
		bloodSugarValueText = (TextView) this.findViewById(R.id.tv_xietang_value);
		abdominalGirthValueText = (TextView) this.findViewById(R.id.tv_fuwei_value);
		edemaValueText = (TextView) this.findViewById(R.id.tv_shuizhong_value);
		fundalHeightValueText = (TextView) this.findViewById(R.id.tv_gonggao_value);
		hemoglobinValueText = (TextView) this.findViewById(R.id.tv_xiedanbai_value);
		babyMoveValueText = (TextView) this.findViewById(R.id.tv_taidong_value);
		moodValueText = (TextView) this.findViewById(R.id.tv_xinqing_value);
		constipationValueText = (TextView) this.findViewById(R.id.tv_paibian_value);
		exerciseValueText = (TextView) this.findViewById(R.id.tv_yundong_value);
		sleepValueText = (TextView) this.findViewById(R.id.tv_shuimian_value);
		
		saveButton = (Button) this.findViewById(R.id.btn_jiyijidetail_baocun);
		backButton = (Button) this.findViewById(R.id.btn_jiyijidetail_back);
		
		// For each non-null record field, hide the placeholder icon, show the label and copy the
		// value into its field, so an unchanged item is sent back as it was. Null fields keep ""
		// and their icon.
		if (dateInfo != null) {
			
			if (dateInfo.getWeight() != null) {
				this.findViewById(R.id.iv_tizhong_value).setVisibility(View.GONE);
				weightValueText.setVisibility(View.VISIBLE);
				weightValueText.setText(dateInfo.getWeight() + "");
				weight = dateInfo.getWeight();
			}
			
			// Both parts are required; if either is null, neither is shown nor stored. For
			// example, low "70" and high "110" display as "70-110".
			if (dateInfo.getBloodPressureLow() != null && dateInfo.getBloodPressureHigh() != null) {
				this.findViewById(R.id.iv_xieya_value).setVisibility(View.GONE);
				bloodPressureValueText.setVisibility(View.VISIBLE);
				bloodPressureValueText.setText(dateInfo.getBloodPressureLow() + "-" + dateInfo.getBloodPressureHigh() +
						"");
				bloodPressureLow = dateInfo.getBloodPressureLow();
				bloodPressureHigh = dateInfo.getBloodPressureHigh();
			}
			
			if (dateInfo.getBloodSugerPregnant() != null) {
				this.findViewById(R.id.iv_xietang_value).setVisibility(View.GONE);
				bloodSugarValueText.setVisibility(View.VISIBLE);
				// The unit is added only to the label; the stored value stays bare, so "5.2"
				// displays as "5.2(mmol/L)" but is submitted as "5.2".
				bloodSugarValueText.setText(dateInfo.getBloodSugerPregnant() + "(mmol/L)");
				bloodSugarPregnant = dateInfo.getBloodSugerPregnant();
			}
			
			if (dateInfo.getHemoglobin() != null) {
				this.findViewById(R.id.iv_xiedanbai_value).setVisibility(View.GONE);
				hemoglobinValueText.setVisibility(View.VISIBLE);
				hemoglobinValueText.setText(dateInfo.getHemoglobin() + "");
				hemoglobin = dateInfo.getHemoglobin();
			}
			
			if (dateInfo.getEdema() != null) {
				this.findViewById(R.id.iv_shuizhong_value).setVisibility(View.GONE);
				// The raw value is stored as is, while the label comes from the comparison chain
				// below; the icon is hidden even when the chosen label is empty.
				edema = dateInfo.getEdema();
				String edemaText = "";
				if ("".equals(edema))
					edemaText = "";
				else if ("".equals(edema))
					edemaText = "下肢以下浮肿";//轻
				else if ("".equals(edema))
					edemaText = "大腿以下浮肿";//中				
				else if ("".equals(edema))
					edemaText = "上身以上浮肿";//重			
				edemaValueText.setVisibility(View.VISIBLE);
				edemaValueText.setText(edemaText);				
			}
			
			if (dateInfo.getFundalHeight() != null) {
				this.findViewById(R.id.iv_gonggao_value).setVisibility(View.GONE);
				fundalHeightValueText.setVisibility(View.VISIBLE);
				fundalHeightValueText.setText(dateInfo.getFundalHeight() + "");
				fundalHeight = dateInfo.getFundalHeight();
			}
			
			if (dateInfo.getAbdominalGirth() != null) {
				this.findViewById(R.id.iv_fuwei_value).setVisibility(View.GONE);
				abdominalGirthValueText.setVisibility(View.VISIBLE);
				abdominalGirthValueText.setText(dateInfo.getAbdominalGirth() + "");
				abdominalGirth = dateInfo.getAbdominalGirth();
			}
			
			if (dateInfo.getBabyMoveFrequency() != null) {
				babyMoveValueText.setVisibility(View.VISIBLE);
				this.findViewById(R.id.iv_taidong_value).setVisibility(View.GONE);
				babyMoveValueText.setText(dateInfo.getBabyMoveFrequency() + "");
				babyMoveFrequency = dateInfo.getBabyMoveFrequency();
			}
			
			if (dateInfo.getMood() != null) {
				this.findViewById(R.id.iv_xinqing_value).setVisibility(View.GONE);
				// As with edema, the raw mood value is what gets submitted, and the label is
				// picked separately.
				mood = dateInfo.getMood();
				String moodText = "";
				if ("".equals(mood))
					moodText = "";
				else if ("".equals(mood))
					moodText = "";
				else if ("".equals(mood))
					moodText = "";
				else if ("".equals(mood))
					moodText = "";
				else if ("".equals(mood))
					moodText = "";
				else if ("".equals(mood))
					moodText = "";
				else if ("".equals(mood))
					moodText = "";
				else if ("".equals(mood))
					moodText = "";
				else if ("".equals(mood))
					moodText = "";
				else if ("".equals(mood))
					moodText = "";
				
				moodValueText.setVisibility(View.VISIBLE);				
				moodValueText.setText(moodText);				
			}
			
			if (dateInfo.getConstipation() != null) {
				this.findViewById(R.id.iv_paibian_value).setVisibility(View.GONE);
				constipation = dateInfo.getConstipation();
				String constipationText = "";
				if ("".equals(constipation))
					constipationText = "";
				else if ("".equals(constipation))
					constipationText = "";
				
				constipationValueText.setVisibility(View.VISIBLE);
				constipationValueText.setText(constipationText);	
			}
			
			if (dateInfo.getExercise() != null) {
				this.findViewById(R.id.iv_yundong_value).setVisibility(View.GONE);
				exercise = dateInfo.getExercise();
				String exerciseText = "";
				if ("".equals(exercise))
					exerciseText = "";
				else if ("".equals(exercise))
					exerciseText = "";
				
				exerciseValueText.setVisibility(View.VISIBLE);
				exerciseValueText.setText(exerciseText);	
			}
			
			if (dateInfo.getSleep() != null) {
				this.findViewById(R.id.iv_shuimian_value).setVisibility(View.GONE);
				sleepValueText.setVisibility(View.VISIBLE);
				sleepValueText.setText(dateInfo.getSleep() + "");
				sleep = dateInfo.getSleep();
			}
			
		} 

	}

	@Override
	protected final void initLayout() {
		context = this;
		setContentView(R.layout.act_jiyiji_detail);
		SharedPreferences sp = context.getSharedPreferences("configure", Context.MODE_PRIVATE); 
		// The flag is cleared and committed as soon as the overlay is shown, so the overlay
		// appears only once each time the flag is set.
		boolean isPregnant = sp.getBoolean("", false);
		SharedPreferences.Editor editor = sp.edit();
		if (isPregnant) {
			findViewById(R.id.im_jiyiji_background).setVisibility(View.VISIBLE);
			findViewById(R.id.im_jiyiji_background).setOnClickListener(new GuideCloseListener(this));  
			editor.putBoolean("", false);
			editor.commit();
		}
		
		// Both extras must be read here because initViews fills the rows from dateInfo.
		recordTime = getIntent().getLongExtra("time", 0);
		dateInfo = (JiyijiDateInfo) getIntent().getSerializableExtra("");
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}

	@Override
	protected final void initData() {
		
	}

	/**
	 * All twelve rows and both buttons share this activity as their click listener; handleClick
	 * tells them apart by view id.
	 */
	@Override
	protected final void setListeners() {
		weightLayout.setOnClickListener(this);
		bloodPressureLayout.setOnClickListener(this);
		bloodSugarLayout.setOnClickListener(this);
		abdominalGirthLayout.setOnClickListener(this);
		edemaLayout.setOnClickListener(this);
		fundalHeightLayout.setOnClickListener(this);
		hemoglobinLayout.setOnClickListener(this);
		babyMoveLayout.setOnClickListener(this);
		moodLayout.setOnClickListener(this);
		constipationLayout.setOnClickListener(this);
		exerciseLayout.setOnClickListener(this);
		sleepLayout.setOnClickListener(this);
		
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 描述 ： 显示数值选择对话框
	 * @param dialogKind 记录项类型
	 * @param valueText 显示数值的控件
	 * @param iconView 未填写时显示的图标
	 */
	private void showPickerDialog(int dialogKind, TextView valueText, View iconView) {	
		// Both dialogs are built fresh on every tap, so no picker state carries over from one tap
		// to the next. The picker gets the item kind, which is passed twice, plus the row's label
		// and icon, so it can update that row directly.
		MyDialog infoDialog = new InfoDialog(JiyijiDetailActivity.this, JiyijiDetailActivity.this);
		MyDialog picker = new JiyijiPickerDialog(JiyijiDetailActivity.this, JiyijiDetailActivity.this, dialogKind,
				dialogKind, valueText, iconView, infoDialog);
		picker.show();
	}
	
	/**
	 * 描述 ： 提交编辑信息
	 */
	final void submitRecord() {
		// Builds the save request from the current string fields. The parameter keys must stay
		// spelled exactly as written, because renaming one changes the payload the server
		// receives.
		final RequestVo requestVo = new RequestVo();
		requestVo.context = this;

		Map<String, Object> params = new HashMap<String, Object>();

		// The time is boxed as a Long; every other value is a string, with "" for items the user
		// left unfilled.
		params.put("recordTime", recordTime);	
		params.put("weight", weight);
		params.put("bloodPressuerLow", bloodPressureLow);
		params.put("bloodPressuerHigh", bloodPressureHigh);
		params.put("bloodSugerPregnant", bloodSugarPregnant);
		params.put("hemoglobin", hemoglobin);
		params.put("edema", edema);
		params.put("fundalHerght", fundalHeight);
		params.put("abdominalGirth", abdominalGirth);
		params.put("babyMoveFrequency", babyMoveFrequency);
		params.put("mood", mood);
		params.put("constipation", constipation);
		params.put("exercise", exercise);
		params.put("sleep", sleep);

		requestVo.jsonParser = new JiyijiDetailParser();
		// The same code names both the cache file and the interface passed to genRequestSoap.
		requestVo.cacheFileName = "INTER00049";
		requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00049", params);

		// The reply goes to requestCallback, which hides the progress bar; every caller shows that
		// bar before calling here.
		super.sendRequest(requestVo, requestCallback);		
	}
	
	/**
	 * 描述：保存记事本的后台请求回调
	 */
	Callback<Map<String, Object>> requestCallback = new SaveCallback(this);
	
	@Override
	protected final void handleClick(View v) {
		// Kinds 1 to 12 follow the order of these cases, not the order of the field declarations;
		// for example, hemoglobin is 4 and abdominal girth is 7. Each tap also logs an analytics
		// event.
		switch (v.getId()) {
		case R.id.rl_jiyijidetail_tizhong:
			showPickerDialog(1, weightValueText, findViewById(R.id.iv_tizhong_value));
			MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_xieya:
            showPickerDialog(2, bloodPressureValueText, findViewById(R.id.iv_xieya_value));
            MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_xietang:
            showPickerDialog(3, bloodSugarValueText, findViewById(R.id.iv_xietang_value));
            MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_xiedanbai:
            showPickerDialog(4, hemoglobinValueText, findViewById(R.id.iv_xiedanbai_value));
            MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_shuizhong:
            showPickerDialog(5, edemaValueText, findViewById(R.id.iv_shuizhong_value));
            MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_gonggao:
            showPickerDialog(6, fundalHeightValueText, findViewById(R.id.iv_gonggao_value));
            MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_fuwei:
            showPickerDialog(7, abdominalGirthValueText, findViewById(R.id.iv_fuwei_value));
            MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_taidong:
            showPickerDialog(8, babyMoveValueText, findViewById(R.id.iv_taidong_value));
            MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_xinqing:
            showPickerDialog(9, moodValueText, findViewById(R.id.iv_xinqing_value));
            MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_paibian:
            showPickerDialog(10, constipationValueText, findViewById(R.id.iv_paibian_value));
            MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_yundong:
            showPickerDialog(11, exerciseValueText, findViewById(R.id.iv_yundong_value));
            MobclickAgent.onEvent(context, "");
			break;
		case R.id.rl_jiyijidetail_shuimian:
            showPickerDialog(12, sleepValueText, findViewById(R.id.iv_shuimian_value));
            MobclickAgent.onEvent(context, "");
			break;

			
		case R.id.btn_jiyijidetail_baocun:
			// Submits only when at least one item is filled and dataChanged is set; otherwise it
			// just shows a short toast.
			if (hasAnyValue() && dataChanged) {
				showProgress();//等待条
				submitRecord();
			}
			else
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_jiyijidetail_back:
			// With unsaved values, asks before leaving: confirming submits, and cancelling closes
			// the page without saving.
			if (hasAnyValue() && dataChanged) {
				final MyDialog packageDialog = new SaveOnLeaveDialog(JiyijiDetailActivity.this,
						JiyijiDetailActivity.this, "", "是否保存记录的数据!", "");
				packageDialog.show();
			}
			else {
				finish();
			}
			
			break;
		}
	}

	/**
	 * 描述：判断是否输入了任何数据
	 */
	private boolean hasAnyValue() {
		// Returns true as soon as any of the thirteen string fields is non-empty.
		// TextUtils.isEmpty treats null and "" alike, so if only sleep is "8" the result is true.
		if (TextUtils.isEmpty(weight) && TextUtils.isEmpty(bloodPressureLow)
				&& TextUtils.isEmpty(bloodPressureHigh) && TextUtils.isEmpty(bloodSugarPregnant)
				&& TextUtils.isEmpty(hemoglobin) && TextUtils.isEmpty(edema)
				&& TextUtils.isEmpty(fundalHeight) && TextUtils.isEmpty(abdominalGirth)
				&& TextUtils.isEmpty(babyMoveFrequency)
				&& TextUtils.isEmpty(mood) && TextUtils.isEmpty(constipation)
				&& TextUtils.isEmpty(exercise) && TextUtils.isEmpty(sleep)) 
			return false;
		else
			return true;
	}

	/* 捕获返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass sees every key first and its result is ignored; this method returns false
		// on every path.
		super.onKeyDown(keyCode, event);
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {//按下返回键
			
			// Same rule as the back button: with unsaved values it shows the save prompt,
			// otherwise it finishes.
			if (hasAnyValue() && dataChanged) {
				final MyDialog packageDialog = new SaveOnLeaveDialog(JiyijiDetailActivity.this,
						JiyijiDetailActivity.this, "", "是否保存记录的数据!", "");
				packageDialog.show();

				return false;
			} else {
				finish();
			}
			
		}
		
		return false;
	}
	

	/**
	 * 描述：保存记事本的后台请求回调类
	 */
	static final class SaveCallback implements Callback<Map<String, Object>> {
		final JiyijiDetailActivity activity;

		SaveCallback(JiyijiDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onResult(Map<String, Object> result) {
			Map<String, Object> retMap = result;

			this.activity.hideProgress();//关闭等待条
			// A null or empty reply map is treated as a network failure and shows the shared error
			// dialog.
			if (retMap != null && !retMap.isEmpty()) {
				String retCode = (String) retMap.get("");// 请求是否返回成功 ；
				// Only this exact code counts as success; any other code shows the server's
				// message from the map as a toast.
				if ("00000000".equals(retCode)) {
					Map<String, Object> jsonMap = (Map<String, Object>) retMap.get("data");

					// A success code without a data map is also reported as a network error.
					if (jsonMap == null)
						CommonUtil.showInfoDialog(this.activity.context, this.activity.getResources().getString(R.string.net_error));
					else {
						if (jsonMap.get("createUpdateResult") != null) {
							// On "SUCC", it shows the update toast and a second toast when
							// integral is present and not "0", then starts the delayed close; any
							// other result only shows a toast and keeps the page open.
							if ("SUCC".equals(jsonMap.get("createUpdateResult"))) {
								Toast.makeText(this.activity.context, "更新数据成功！", Toast.LENGTH_SHORT).show();
								String integral = (String) jsonMap.get("integral");
								if (integral != null && !"0".equals(integral))
									this.activity.showToast("" + integral);
								// The activity is finished from onPostExecute after the background
								// delay, so the page closes about half a second after the success
								// toast starts.
								new CloseDelayTask(this).execute();

							} else {
								Toast.makeText(this.activity.context, "", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this.activity.context, "", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					String retInfo = (String) retMap.get("");
					Toast.makeText(this.activity.context, retInfo, Toast.LENGTH_SHORT).show();
				}

			} else {
				CommonUtil.showInfoDialog(this.activity.context, this.activity.getResources().getString(R.string.net_error));
			}
		}
	}

	/**
	 * 保存成功后稍作延迟再关闭页面
	 */
	static final class CloseDelayTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Keeps the callback only to reach its activity when the delay ends.
		 */
		final SaveCallback callback;
		InputStream is = null;

		CloseDelayTask(SaveCallback callback) {
			this.callback = callback;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If the sleep is interrupted, the trace is printed and the task still returns, so
				// the activity still finishes.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once doInBackground returns, which is where the activity is
			// finished.
			callback.activity.finish();
		}
	}

	/**
	 * Hides the one-time guide overlay that initLayout shows; tapping the overlay is the only way
	 * this runs.
	 */
	static final class GuideCloseListener implements View.OnClickListener {
		final JiyijiDetailActivity activity;

		GuideCloseListener(JiyijiDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			this.activity.findViewById(R.id.im_jiyiji_background).setVisibility(View.GONE);
		}
	}

	/**
	 * Built with 0 as the second argument and handed to the picker; its three callbacks do nothing
	 * here.
	 */
	static final class InfoDialog extends MyDialog {
		final JiyijiDetailActivity activity;

		InfoDialog(JiyijiDetailActivity activity, Context context) {
			super(context, 0);
			this.activity = activity;
		}

		@Override
		public final void onValuesConfirmed(int value, int subValue) {
		}

		@Override
		public final void onCancelClicked() {

		}

		@Override
		public final void onTextConfirmed(String content) {
		}

	}

	/**
	 * Save prompt shown when leaving with unsaved values; it passes its title, message and first
	 * button text to MyDialog.
	 */
	static final class SaveOnLeaveDialog extends MyDialog {
		final JiyijiDetailActivity activity;

		SaveOnLeaveDialog(
				JiyijiDetailActivity activity,
				Context context, String title, String content, String firstButtonText) {
			super(context, title, content, firstButtonText);
			this.activity = activity;
		}

		@Override
		public final void onTextConfirmed(String content) {
		}

		@Override
		public final void onValuesConfirmed(int value, int subValue) {
			// Closes the prompt first, then shows the progress bar and submits, just as the save
			// button does; leaving then depends on the save callback.
			this.cancel();
			this.activity.showProgress();//等待条
			this.activity.submitRecord();		
		}

		@Override
		public final void onCancelClicked() {
			// Choosing not to save discards the entered values and closes the page.
			this.cancel();
			this.activity.finish();
		}

	}
}
