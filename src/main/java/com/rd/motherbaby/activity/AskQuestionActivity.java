/*
 * Lets the user describe a question and pick an age, then submits both with the doctor's id taken
 * from the launching intent. Tapping the top-right label checks the text and hands the parameters
 * to an async task. The callback handles the result map: on success it opens the chat screen with
 * a conversation built from the reply and the doctor info, then closes this screen. The age
 * defaults to 25 and is changed through a popup picker shown at the bottom.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.SelectPopupWindow;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.CreateQuestionCallBackInfo;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.HashMap;
import java.util.Map;

public class AskQuestionActivity extends BaseActivity {
	// 年龄选择器的弹出视图
	SelectPopupWindow agePicker;
	Context context;
	TextView ageTv;
	private LinearLayout ageLayout;
	private TextView backTv;
	private TextView headerTv;
	private TextView rightTv;
	String age;
	DoctorInfo doctorInfo;
	private String amount;
	private EditText questionEdit;
	// 用户提交描述
	String describe;

	/**
	 * A null or empty map shows the network error dialog. Only rspCode "00000000" leads to reading
	 * the data; any other code shows rspDesc. If the result message is SUCC and the ask mark is
	 * not empty, the chat screen opens. SUCC with an empty ask mark does nothing further. Any
	 * other message, or missing data, shows a failure dialog.
	 */
	ResultCallback<Map<String, Object>> callback = new ResultCallback<Map<String, Object>>() {

		@Override
		public void onResult(Map<String, Object> result) {
			hideProgress();
			if (result == null || result.isEmpty()) {
				CommonUtil.showInfoDialog(
						context,
						getResources().getString(R.string.net_error));
				return;
			}

			String code = (String) result.get("rspCode");
			if ("00000000".equals(code)) {
				CreateQuestionCallBackInfo info = (CreateQuestionCallBackInfo) result
						.get("data");
				if (info != null) {
					// 跳转到聊天页面
					if ("SUCC".equals(info.getResultMsg())) {
						if(!TextUtils.isEmpty(info.getAskMark())){
							Intent intent = new Intent(context,
								MotherIMChatActivity.class);
							String loginName = info.getLoginName();
							String drName = doctorInfo.getDoctorName();
							String headpicurl = doctorInfo.getPicUrl();
							ConversationInfo conversationInfo = new ConversationInfo(
									info.getAskMark(), loginName, drName, headpicurl);
							// The chat screen receives the user's text and age as submitted, the
							// week from the reply, and a flag marking this as a new question.
							intent.putExtra("describe", describe);
							intent.putExtra("age", age);
							intent.putExtra("week", info.getPreg());
							intent.putExtra("conversationInfo", conversationInfo);
							intent.putExtra("isNewQuestion", true);
							startActivity(intent);
	
							finish();
						}
					}else{
						CommonUtil.showInfoDialog(context, "创建问题失败");
					}
				}else{
					CommonUtil.showInfoDialog(context, "创建问题失败");
				}
			} else {
				String reason = (String) result.get("rspDesc");
				CommonUtil.showInfoDialog(context, reason);
			}
		}
	};

	@Override
	protected final void initLayout() {
		context = this;
		// Age is kept as a string, but it seeds the picker through Integer.valueOf, so it must
		// stay numeric.
		age = "25";
		setContentView(R.layout.act_ask_question);
	}

	@Override
	protected final void initViews() {
		ageLayout = (LinearLayout) findViewById(R.id.ll_select_age);
		questionEdit = (EditText) findViewById(R.id.question_describe);

		ageTv = (TextView) findViewById(R.id.tv_age);
		ageTv.setText(age + "岁");

		// 初始化头部控件
		backTv = (TextView) findViewById(R.id.tv_back);
		headerTv = (TextView) findViewById(R.id.tv_header);
		headerTv.setText(R.string.pop_consultation_6);

		rightTv = (TextView) findViewById(R.id.tv_right);
		rightTv.setVisibility(View.VISIBLE);

	}

	@Override
	protected final void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			doctorInfo = (DoctorInfo) intent
					.getSerializableExtra("doctorInfo");// 医生id和名字
			amount = intent.getStringExtra("amount");
		}
	}

	@Override
	protected final void setListeners() {
		ageLayout.setOnClickListener(this);
		backTv.setOnClickListener(this);
		rightTv.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_age:
			// 先隐藏掉输入法
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// 初始化年龄选择弹出框
			if (agePicker == null) {
				// The picker is built once and reused, so later opens keep its last state. Its
				// confirm listener copies the chosen age into the field and the label, then
				// dismisses the picker.
				agePicker = new SelectPopupWindow(Integer.valueOf(age), this,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 保存所选年龄并隐藏年龄选择器
								age = new StringBuilder(String.valueOf(agePicker
										.getAge())).toString();
								ageTv.setText(age + "岁");
								agePicker.dismiss();
							}
						});
			}

			agePicker.setFocusable(true);
			agePicker.update();
			agePicker.showAtLocation((View) findViewById(R.id.ll_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_back:
			// 关闭页面
			finish();
			break;
		// 点击右上角的提交问题
		case R.id.tv_right:
			// 如果问题描述为空，
			describe = questionEdit.getText().toString();
			// Returning here skips the request entirely, so nothing is sent for empty text.
			if (TextUtils.isEmpty(describe)) {
				Toast.makeText(context, "请填写症状描述信息", Toast.LENGTH_SHORT).show();
				return;
			}

			// doctorInfo comes from the launching intent in initData; these three values are all
			// the task receives.
			Map<String, String> params = new HashMap<String, String>();
			params.put("doctorId", doctorInfo.getUserId());
			params.put("describe", describe);
			params.put("age", age);
			// 把所有的参数放入任务执行类
			new AskQuestionTask(this, (byte) 0).execute(params);// 异步执行
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
