/*
 * Collects a free question with the asker's age and pregnancy stage, submits it to the server, and
 * on success stores it locally as a chat record before opening the waiting screen. onCreate seeds
 * the stage label and the age, pregStage, gestationalWeek and day fields from
 * Constant.mainPregStage and the "weeks" preferences. The age and week popups then overwrite those
 * fields. onCreateLoader reads them into the request, and sendAskMessage reads them again into the
 * stored record. The submit click only starts FreeAskPublishTask once the description is
 * non-blank, and onLoadFinished handles the reply for loaderId.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.SelectPopupWindow;
import com.rd.motherbaby.customView.SelectWeekPopupWindow;
import com.rd.motherbaby.entity.FreeAskInfo;
import com.rd.motherbaby.im.consult.ChatRecord;
import com.rd.motherbaby.im.task.SaveRecordTask;
import com.rd.motherbaby.im.tools.MessageNotifier;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.UMEventUtil;
import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.business.BusinessAsyncLoader.Builder;
import com.jaltatia.mobile.leviathan.entity.ExceptionDetail;
import com.jaltatia.mobile.leviathan.entity.ExceptionDetail.CodeError;
import com.jaltatia.mobile.leviathan.entity.ResponseEntity;
import com.jaltatia.mobile.leviathan.enums.ProtocolCode;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectLayout;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectView;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil.ParamBuilder;

import java.util.HashMap;

@InjectLayout(id = R.layout.act_free_ask)
public class FreeAskActivity extends BaseLeviathanActivity implements OnClickListener {

	@InjectView(id = R.id.tv_back)
	private TextView backView;

	@InjectView(id = R.id.tv_header)
	private TextView headerView;

	@InjectView(id = R.id.tv_right)
	private TextView rightView;
	
	@InjectView(id = R.id.ll_select_age)
	private LinearLayout selectAgeLayout;
	
	@InjectView(id = R.id.ll_gestational_weeks)
	private LinearLayout gestationalWeeksLayout;
	
	@InjectView(id = R.id.et_free_ask)
	EditText askEditText;
	
	@InjectView(id = R.id.tv_text_remind)
	TextView remindText;
	
	@InjectView(id = R.id.tv_age)
	TextView ageText;
	
	@InjectView(id = R.id.tv_status)
	TextView statusText;
	
	/**
	 * Set to this in onCreate; the anonymous popup listeners use it as the Context for analytics
	 * events.
	 */
	Activity activity;
	
	/**
	 * Preference file "weeks", read only in onCreate to restore the saved week and day for stage
	 * "B".
	 */
	private SharedPreferences preferences;
	/**
	 * Built on the first age click and reused, so later opens keep the age the popup already
	 * holds.
	 */
	SelectPopupWindow agePopup;
	/**
	 * Rebuilt on every stage click, so each opening starts from the current pregStage,
	 * gestationalWeek and day.
	 */
	SelectWeekPopupWindow weekPopup;
	/**
	 * 孕周
	 */
	int gestationalWeek;
	
	/**
	 * Only afterTextChanged acts: it shows the remaining-character hint once the text nears the
	 * 260-character limit.
	 */
	TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// For 245 characters the hint reads 260 - 245 = 15 left; at exactly 260 it switches to
			// the "cannot type more" message.
			if (s.toString().length()>=230){
				remindText.setVisibility(View.VISIBLE);
				if (s.toString().length()==260){
					remindText.setText("您已经输入260个字了，不能再输入。");
				}else{
					remindText.setText("您还可以输入"+(260-s.toString().length())+"个字。");
				}
			}else{
				// INVISIBLE rather than GONE keeps the hint's space, so the layout does not jump
				// as the text crosses 230.
				remindText.setVisibility(View.INVISIBLE);
			}
		}
	};
	/**
	 * Static, so every instance of this screen shares one id; onCreateLoader and onLoadFinished
	 * both match against it.
	 */
	private static final int loaderId = BaseApplication.getLoaderId();
	/**
	 * Sent as "age" unless the popup or the age label replaces it.
	 */
	int age=25;
	/**
	 * Stage code: "P" preparing, "A" postpartum, "B" pregnant; the request, the label and the
	 * stored record all branch on it.
	 */
	String pregStage="B";
	/**
	 * 孕天
	 */
	int day=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		headerView.setText(R.string.free_consultation);
		rightView.setText(R.string.submit);
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(this);
		backView.setOnClickListener(this);
		selectAgeLayout.setOnClickListener(this);
		gestationalWeeksLayout.setOnClickListener(this);
		askEditText.addTextChangedListener(textWatcher);
		preferences = getSharedPreferences("weeks", MODE_PRIVATE);
		// With an empty or unrecognised main stage, pregStage stays "B" with week 0 and day 1, but
		// the label keeps its layout text.
		if (!TextUtils.isEmpty(Constant.mainPregStage)){
			
			if (Constant.mainPregStage.equals("P")){
				statusText.setText("备孕中");
				pregStage="P";
			}else if (Constant.mainPregStage.equals("A")){
				statusText.setText("产后");
				pregStage="A";
			}else if (Constant.mainPregStage.equals("B")){
				// Week and day are stored as longs and narrowed to int; without saved values this
				// gives week 0, day 1.
				gestationalWeek=(int) preferences.getLong("week", 0);
				day=(int) preferences.getLong("day", 1);
				statusText.setText("怀孕"+gestationalWeek+"周"+day+"天");
				pregStage="B";
			}
		}
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		Loader<Object> loader = null;
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The dialog opens before the id check, even for an unknown id that returns null;
		// onLoadFinished closes it.
		showProgressDialog(R.string.freeAsk,R.string.LoadContent);
		if (id == loaderId) {
			//发布请求
			param.put("age", age);
			if (pregStage.equals("B")){
				// Week 12, day 3 is sent as "12周3天"; a stage other than B, P or A sends no
				// pregWeek at all.
				param.put("pregWeek", gestationalWeek+"周"+day+"天");
			}else if (pregStage.equals("P")){
				param.put("pregWeek", "备孕中");
			}else if (pregStage.equals("A")){
				param.put("pregWeek", "产后");
			}
			param.put("pregStages", pregStage);
			param.put("describe", askEditText.getText().toString());
			// Wraps the map under interface code INTER020077; the loader posts it to
			// Constant.requsetUrl4Json.
			ParamBuilder paramBuilder = BusinessLogicUtil
					.createRequestParamBuilder("INTER020077", param);
			loader = new Builder(this).setUrl(
					Constant.requsetUrl4Json)
					.setParamBuilder(paramBuilder).build();
		}
		return loader;
	}
	
	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		super.onLoadFinished(loader, data);
		// Closed first, so every outcome, including errors and other loader ids, removes the
		// progress dialog.
		dismissProgressDialog();
		if (data instanceof ExceptionDetail) {
			ExceptionDetail ex = (ExceptionDetail) data;
			// Only connection failures and slow connections get a toast; any other ExceptionDetail
			// ends silently.
			if (ex.codeError == CodeError.ConnectFailed
					|| ex.codeError == CodeError.SlowConnection) {
				showToast2("网络不给力");
			}
		}else if (loader.getId()==loaderId){
			if (data instanceof ResponseEntity) {
				ResponseEntity baseEntity = (ResponseEntity) data;
				/**
				 * 服务器接口调通
				 */
				if (baseEntity.header.rspCode == ProtocolCode.SUCCESS) {
					FreeAskInfo freeAskInfo=baseEntity.getData(FreeAskInfo.class);
					// Only the result "SUCC" counts as published; any other value gets the failure
					// toast.
					if (!TextUtils.isEmpty(freeAskInfo.createResult)&&"SUCC".equals(freeAskInfo.createResult)){
						// Runs before finish because sendAskMessage still reads the question text
						// and stage label from this screen.
						sendAskMessage(freeAskInfo.askId);
						showToast2("免费提问发布成功！");						
						startActivity(new Intent(FreeAskActivity.this, FreeAskDetailActivity.class));
						finish();
					}else{
						showToast2("求助发布失败！");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_right:
			//提交
			UMEventUtil.onEvent(activity, "free_ack_click", "提交问题");
			// Trimming rejects whitespace-only questions before any request starts.
			if (TextUtils.isEmpty(askEditText.getText().toString().trim())){
				showToast2("请您输入问题描述");
				return;
			}
			new FreeAskPublishTask(this, (byte) 0).execute();
			break;
		case R.id.ll_select_age:
			//选择年龄
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Drops the last character, the "岁" suffix written at selection, so "28岁" parses to 28
			// and the popup reopens at the shown age.
			if (!TextUtils.isEmpty(ageText.getText().toString().trim().substring(0, ageText.getText().toString().trim().length()-1))){
				int w=Integer.parseInt(ageText.getText().toString().trim().substring(0, ageText.getText().toString().trim().length()-1));
				age=w;
			}
			if (agePopup==null){
				 agePopup =new SelectPopupWindow(age,this,new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.tv_ok:
							//选择年龄成功
							agePopup.dismiss();
							age=agePopup.getAge();
							ageText.setText(age+"岁");
							UMEventUtil.onEvent(activity, "free_ack_click","选择年龄",age+"");
							break;
						default:
							break;
						}
					}
				});
			}
			// Focusable lets the popup take touch and key input; update applies the change to the
			// window.
			agePopup.setFocusable(true);
			agePopup.update();
			// 显示窗口
			agePopup.showAtLocation((View) findViewById(R.id.main),
					Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_gestational_weeks:
			//选择孕周
			View v0 = getWindow().peekDecorView();
			if (v0 != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(v0.getWindowToken(), 0);
			}
			weekPopup = new SelectWeekPopupWindow(pregStage, gestationalWeek,
					day, this, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.tv_ok:
								weekPopup.dismiss();
								if (!TextUtils.isEmpty(pregStage)){
									// The stage from the popup replaces pregStage; week and day
									// change only when it returns "B".
									pregStage=weekPopup.getmStatus();
									if ("P".equals(pregStage)){
										statusText.setText("备孕中");
										UMEventUtil.onEvent(activity, "free_ack_click","选择状态","备孕");
									}else if ("A".equals(pregStage)){
										statusText.setText("产后");
										UMEventUtil.onEvent(activity, "free_ack_click","选择状态","产后");
									}else if ("B".equals(pregStage)){
										/**
										 * 记录
										 * */
										gestationalWeek=weekPopup.getmWeek();
										day=weekPopup.getmDay();
						                statusText.setText("怀孕"+gestationalWeek+"周"+day+"天");
						                UMEventUtil.onEvent(activity, "free_ack_click","选择状态","怀孕");
									}
								}
								break;
							default:
								break;
							}
						}
					});
			weekPopup.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
					0, 0);
			break;
		default:
			break;
		}
	}
	/**
	 * Saves the submitted question locally as a chat record keyed by the server's askId, so it can
	 * be shown with the consultation's messages.
	 */
	final void sendAskMessage(String askId){
		ChatRecord record = new ChatRecord();
		record.setUnread(false);
		record.setOrderId(askId);
		// 设置messageId
		record.setMessageId(CommonUtil.getMD5Str(System.currentTimeMillis() + ""));
		record.setUserId(MessageNotifier.formatNow());
		// 设置文本内容
		record.setContent(askEditText.getText().toString());
		record.setSessionId(age+"");
		if (pregStage.equals("B")){
			// For stage "B" the extra is built from the fields, e.g. "孕12周3天"; other stages copy
			// the label text.
			record.setExtra("孕" + gestationalWeek + "周"+day+"天");
		}else{
			record.setExtra( statusText.getText().toString());
		}
		record.setMsgType(0);
		record.setTarget(CommonUtil.getUserNickName(activity));
		record.setLastDate(CommonUtil.getPicUrl(activity));
		record.setAccount("111111111");
		record.setThreadId(1);
		record.setImType(3);
		// SaveRecordTask runs on a new thread so the save never blocks the UI thread, which then
		// finishes the activity.
		Runnable runnable = new SaveRecordTask(record);
		new Thread(runnable).start();
	}
}
