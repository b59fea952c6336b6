/*
 * Shows an order form for a doctor consultation and submits the order. initData reads the doctor,
 * chat type, balance and price from the intent. updateAmountView then decides whether the balance
 * covers the consultation and enables or blocks the submit button. On submit, submitOrder sends
 * request INTER00024, and submitCallback handles the reply. For the LANDPHONE type, a successful
 * order dials the returned number under request code 10. When the call returns, onActivityResult
 * opens the evaluation screen. A result for request code 2 instead refetches the balance through
 * amountCallback, which redraws the same amount view. The callbacks share orderId, balance and the
 * submit button's enabled state.
 */
package com.rd.motherbaby.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.application.MyApplication;
import com.rd.motherbaby.im.consult.ChatEventType;
import com.rd.motherbaby.parser.AmountParser;
import com.rd.motherbaby.parser.CommunicationParser;
import com.rd.motherbaby.service.ShowMamiLogoService;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.LOG;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.AmountInfo;
import com.rd.motherbaby.vo.CommunicationInfo;
import com.rd.motherbaby.vo.DoctorInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CreateOnlineOrderActivity extends BaseActivity{

	private TextView backView;
	private TextView headerView;
	@Override
	protected final void initLayout() {
		context = this;
		setContentView(R.layout.act_online_order_form);
		
	}

	@Override
	protected final void initViews() {
		backView = (TextView) findViewById(R.id.tv_back);
		headerView = (TextView) findViewById(R.id.tv_header);
		headerView.setText(R.string.txt_online_order_form_title);
		
		doctorNameView = (TextView) findViewById(R.id.txt_doctor_name);
		adviceTypeView = (TextView) findViewById(R.id.txt_advice_type);
		moneyView = (TextView) findViewById(R.id.txt_money);
		contentView = (TextView) findViewById(R.id.txt_content);
		submitButton = (Button) findViewById(R.id.btn_ok);
		// The original background is cached so updateAmountView can restore it after swapping in a
		// "not allowed" drawable.
		submitBackground = submitButton.getBackground();
		phoneCodeEdit = (EditText) findViewById(R.id.edit_phone_code);
		phoneView = (TextView) findViewById(R.id.txt_phone);
		phoneTipView = (TextView) findViewById(R.id.txt_phone_tip);
	}

	@Override
	protected final void initData() {
		// The "doctor" extra must be present: the doctor-name line below dereferences doctorInfo
		// without a null check.
		doctorInfo = (DoctorInfo) getIntent().getSerializableExtra("doctor");
		chatType = (ChatEventType) getIntent().getSerializableExtra("type");
		String typeContent = getIntent().getStringExtra("typeContent");
		balance = getIntent().getStringExtra("amount");
		price = getIntent().getStringExtra("price");
		// chartMode (extra "isChart", default false) switches to online chat. The phone fields are
		// hidden and the balance is counted in sessions. Otherwise the phone fields are shown and
		// the balance is counted in minutes.
		chartMode = this.getIntent().getBooleanExtra("isChart", false);
		if (chartMode) {
			phoneTipView.setVisibility(View.GONE);
			phoneView.setVisibility(View.GONE);
			phoneCodeEdit.setVisibility(View.GONE);
		}else{
			phoneView.setVisibility(View.VISIBLE);
			phoneTipView.setVisibility(View.VISIBLE);
			// The phone field is prefilled from the stored phone number, falling back to the
			// stored user name, and left blank if both are empty.
			if (!TextUtils.isEmpty(CommonUtil.getPhoneNum(context))) {
				phoneCodeEdit.setText(CommonUtil.getPhoneNum(context));
			}else {
				if (!TextUtils.isEmpty(CommonUtil.getUserName(context))) {
					phoneCodeEdit.setText(CommonUtil.getUserName(context));
				}
			}
			// This is the only place needsPhoneCheck becomes true, so handleClick shows the
			// confirmation dialog only outside chart mode.
			needsPhoneCheck = true;
			phoneCodeEdit.setVisibility(View.VISIBLE);
		}
		doctorNameView
				.setText(doctorInfo.getDoctorName() + "  "
						+ doctorInfo.getJobTitle());
		adviceTypeView.setText(typeContent);

		updateAmountView();
	}

	/**
	 * A balance or price that is empty or the literal text "null" shows zero and blocks
	 * submission. Otherwise both must parse as doubles. A price of 0 is free and always enabled.
	 * Else the affordable count is (int)(balance / price), truncated. For example, balance 10 and
	 * price 3 gives 3: that is enough in both modes. Balance 5 and price 2 gives 2: enough for
	 * chat (needs at least 1) but blocked for phone (needs at least 3).
	 */
	final void updateAmountView() {
		if (TextUtils.isEmpty(balance) || TextUtils.isEmpty(price) || "null".equals(balance) || "null".equals(price)) {
			if (chartMode) {
				moneyView.setText(0 + " 元 (约" + 0 + "次)");
				submitButton.setEnabled(false);
				submitButton.setBackgroundResource(R.drawable.btn_submit_notallow);
				contentView.setVisibility(View.VISIBLE);
				contentView.setText("您的余额不足本次咨询，请充值后继续咨询！");
			}else{
				moneyView.setText(0 + " 元 (约" + 0 + "分钟)");
				submitButton.setEnabled(false);
				submitButton.setBackgroundResource(R.drawable.btn_submit_notallow);
				contentView.setVisibility(View.VISIBLE);
				contentView.setText("您的账户余额不足三分钟，为了保证您的咨询质量需充值后使用！");
			}
		} else {
			// The text colour reflects the balance sign only: blue when above zero, red at zero or
			// below.
			if(Double.parseDouble(balance) > 0){
				moneyView.setTextColor(Color.parseColor("#008cd4"));
			}else{
				moneyView.setTextColor(Color.parseColor("#ff0000"));
			}
			if (Double.parseDouble(price) == 0) {//免费
				moneyView.setText(balance + " 元(本次咨询免费)");
				submitButton.setEnabled(true);
				submitButton.setBackgroundDrawable(submitBackground);
				submitButton.setVisibility(View.VISIBLE);//显示button
				contentView.setVisibility(View.GONE);//提示隐藏
			}else{
				int avbMinite = (int) (Double.parseDouble(balance) / Double.parseDouble(price));
				if (chartMode) {
					moneyView.setText(balance + " 元 (约" + avbMinite + "次)");
					//线上，当前价格充值的用户可以继续咨询的次数小于1
					if (avbMinite <= 0) {
						submitButton.setEnabled(false);
						submitButton.setBackgroundResource(R.drawable.btn_submit_notallow_new);
						contentView.setVisibility(View.VISIBLE);
						contentView.setText("您的余额不足本次咨询，请充值后继续咨询！");
					}else{
						submitButton.setEnabled(true);
						submitButton.setBackgroundDrawable(submitBackground);
						submitButton.setVisibility(View.VISIBLE);//显示button
						contentView.setVisibility(View.GONE);//提示隐藏
					}
				} else {
					moneyView.setText(balance + " 元 (约" + avbMinite + "分钟)");
					//线下，当前价格充值的用户可以继续咨询的时间小于3 min
					if (avbMinite < 3) {
						submitButton.setEnabled(false);
						submitButton.setBackgroundResource(R.drawable.btn_submit_notallow);
						contentView.setVisibility(View.VISIBLE);
						contentView.setText("您的账户余额不足三分钟，为了保证您的咨询质量需充值后使用！");
					}else{
						submitButton.setEnabled(true);
						submitButton.setBackgroundDrawable(submitBackground);
						submitButton.setVisibility(View.VISIBLE);//显示button
						contentView.setVisibility(View.GONE);//提示隐藏
					}
				}
			}
		}
	}
	
	@Override
	protected final void setListeners() {
		submitButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			//线上无需检测电话号
			if (chartMode||!needsPhoneCheck) {
				MobclickAgent.onEvent(context, "submit_tel_consume");
				submitOrder();
				return;
			}
			// Outside chart mode the user must confirm the entered number belongs to this phone.
			// Confirming disables the button and submits; cancelling only dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);  
	        builder.setTitle("提示");  
	        builder.setMessage("为了不影响您的本次咨询，请确认您填写的是本机号码");  
	        builder.setPositiveButton("确定",  
	                new android.content.DialogInterface.OnClickListener() {    
	                    @Override  
	                    public void onClick(DialogInterface dialog, int which) {  
	                    	// The button stays disabled until a wrong number or submitCallback's
	                    	// failure path re-enables it, so a second tap cannot send another order
	                    	// meanwhile.
	                    	submitButton.setEnabled(false);
	                    	submitOrder();
	                    	
	                    }    
	                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});    
	        builder.create().show();    

			break;
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**提交订单**/
	final void submitOrder() {
		// The trimmed number is stored through CommonUtil.setPhoneNum before validation, so it is
		// saved even when the checks below reject it.
		final String phoneNo = phoneCodeEdit.getText().toString().trim();
		CommonUtil.setPhoneNum(context, phoneNo);
		// Only non-chart orders need a valid phone number. Each rejection re-enables the button
		// that the confirmation dialog disabled.
		if (!chartMode) {
			if (TextUtils.isEmpty(phoneNo)) {
				Toast.makeText(context, "请输入您本机手机号！", Toast.LENGTH_SHORT).show();
				submitButton.setEnabled(true);
				return;
			}
			if (!CommonUtil.checkPhoneNum(phoneNo)) {
				Toast.makeText(context, "手机号码输入有误，请重新输入！", Toast.LENGTH_SHORT).show();
				submitButton.setEnabled(true);
				return;
			}
		}
		// The progress indicator stays up until submitCallback hides it on a failure path. The
		// success paths keep it showing.
		showProgress();
		RequestVo requestVo = new RequestVo();
		requestVo.context = CreateOnlineOrderActivity.this;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("docUserId", doctorInfo.getUserId());
		// 消费方式：IMCHAT为04，其余为02
		params.put("consumeType", chatType == ChatEventType.IMCHAT ? "04"
				: "02");
		params.put("symptomDesc", "");
		params.put("userContact", phoneNo);
		
		requestVo.jsonParser = new CommunicationParser();
		// The reply is parsed by CommunicationParser into the map submitCallback reads: rspCode,
		// rspDesc and a CommunicationInfo under "data".
		requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00024", params);
		super.sendRequest(requestVo, submitCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent();
		switch (requestCode) {
		// Request code 2 refetches the available balance with no parameters. amountCallback stores
		// it and redraws the form.
		case 2:
			RequestVo requestVo = new RequestVo();
			requestVo.context = CreateOnlineOrderActivity.this;

			requestVo.jsonParser = new AmountParser();
			requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00039", null);
			super.sendRequest(requestVo, amountCallback);
			break;
		// Request code 10 is the call started in submitCallback. The floating-logo service
		// launched with that call is stopped here. The orderId saved before dialing is then passed
		// to the evaluation screen, and this form closes.
		case 10:
			// 关闭浮动ball
			stopService(new Intent(this, ShowMamiLogoService.class));
			// 开始评论
			intent.putExtra("orderId", orderId);
			intent.setClass(context, EvaluateActivity.class);
			intent.putExtra("evaluateTpe", "P");
			context.startActivity(intent);
			Constant.isRestDocDetial = true;
			finish();
			break;

		default:
			break;
		}
	}
	
	
	/**生产订单**/
	ResultCallback<Map<String, Object>> submitCallback = new ResultCallback<Map<String, Object>>() {

		@Override
		public void onResult(Map<String, Object> resultMap) {
			// Failures fall into four cases: an empty or null map (network error), a
			// non-"00000000" rspCode (shows rspDesc), null data, or a createResult other than
			// "SUCC". Each re-enables the button and hides the progress indicator.
			if (resultMap != null && !resultMap.isEmpty()) {
				String rspCode = (String) resultMap.get("rspCode");
				if ("00000000".equals(rspCode)) {
					final CommunicationInfo communInfo = (CommunicationInfo) resultMap.get("data");
					if (communInfo != null) {
						String createResult = communInfo.getCreateResult();
						if ("SUCC".equals(createResult)) {// 成功
							showProgress();
							// A background thread stores the VoIP target name and an order string.
							// The string joins the callee, VoIP account, doctor name and picture
							// URL with "@%#", keyed by the order id. It runs concurrently with the
							// dialing below, with no ordering between them.
							new Thread() {
								public void run() {
									super.run();
									CommonUtil.setTargetNameByVoip(communInfo.getTo(),doctorInfo.getUserName());
									String info = communInfo.getTo() + "@%#" + communInfo.getVoipAccount() + "@%#" + doctorInfo.getDoctorName() + "@%#" + doctorInfo.getPicUrl();
									CommonUtil.setOrderInfo(context, communInfo.getOrderId(), info);
								};
							}.start();
							if(chatType == ChatEventType.LANDPHONE){
								try {
									String phone = communInfo.getTo();
									// ACTION_CALL dials immediately and throws SecurityException
									// without the call permission. The catch below logs it and
									// lets the user try again.
									Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));
									// orderId must be set before the call starts, because
									// onActivityResult for code 10 reads it.
									orderId = communInfo.getOrderId();
									startActivityForResult(intent, 10);
									Intent it = new Intent(context,
											ShowMamiLogoService.class);
									// The floating-logo service runs during the call and is
									// stopped in onActivityResult for code 10.
									startService(it);
								} catch (Exception e) {
									LOG.LOG(Log.INFO,getClass().getSimpleName(), e.getMessage()+"  "+e.getCause()+"  "+e.getLocalizedMessage());
									e.printStackTrace();
									submitButton.setEnabled(true);
									hideProgress();
									CommonUtil.showInfoDialog(context, "拨打电话失败");
								}
							}else{
								// Non-landline types only show a toast here and leave the progress
								// indicator up.
								showProgress();
								MyApplication.getAppInstance().showToast("生成订单成功，正在跳转界面……");
							}
						} else {
							submitButton.setEnabled(true);
							hideProgress();
							CommonUtil.showInfoDialog(context, "生产订单失败");
						}
					} else {// 失败
						submitButton.setEnabled(true);
						hideProgress();
						CommonUtil.showInfoDialog(context, "生产订单失败");
					}
				} else {
					submitButton.setEnabled(true);
					hideProgress();
					String errmsg = (String) resultMap.get("rspDesc");
					CommonUtil.showInfoDialog(context, errmsg);
				}
			} else {
				submitButton.setEnabled(true);
				CommonUtil.showInfoDialog(context,getResources().getString(R.string.net_error));
				hideProgress();
			}
		}
	};
	
	
	/**获取可用余额**/
	ResultCallback<Map<String, Object>> amountCallback = new ResultCallback<Map<String, Object>>() {

		@Override
		public void onResult(Map<String, Object> resultMap) {
			// On success with data, only balance is replaced; price keeps its intent value before
			// the view is redrawn. Null data is ignored silently. Error replies show a dialog but
			// leave the button and the amount view unchanged.
			if (resultMap != null && !resultMap.isEmpty()) {
				String rspCode = (String) resultMap.get("rspCode");
				if ("00000000".equals(rspCode)) {
					AmountInfo amountInfo = (AmountInfo) resultMap.get("data");
					if (amountInfo != null) {
						Constant.isRestDocDetial = true;
						balance = amountInfo.getAbleAmount();
						updateAmountView();
					}
				} else {
					String errmsg = (String) resultMap.get("rspDesc");
					CommonUtil.showInfoDialog(context, errmsg);
				}
			} else {
				CommonUtil.showInfoDialog(context,getResources().getString(R.string.net_error));
			}
		}
	};
	Context context;
	private TextView doctorNameView;
	private TextView adviceTypeView;
	private TextView moneyView;
	private TextView contentView;
	private TextView phoneView;
	private TextView phoneTipView;
	Button submitButton;
	private Drawable submitBackground;
	private EditText phoneCodeEdit;
	boolean needsPhoneCheck = false;
	ChatEventType chatType;
	DoctorInfo doctorInfo;
	String orderId;
	String price;
	/**
	 * Balance and price stay as strings, from the intent or the server. They are re-parsed on
	 * every updateAmountView call.
	 */
	String balance;
	boolean chartMode = false;
	
	
}
