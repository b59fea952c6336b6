/*
 * Lets the user pick a preset top-up amount or type one, passes a parameter map for it to
 * ChargeSignTask, and reports the outcome to the caller that started the screen. The three radio
 * buttons and the edit box are kept mutually exclusive by hand: checking a radio clears the other
 * radios and drops focus from the edit box, and focusing the edit box unchecks the radio.
 * Submission starts from the charge button or the keyboard's next or enter action. Results arrive
 * as messages on handler, which shows a dialog and, on success, finishes with a result code chosen
 * from whereFrom. The back view and back key finish the same way with a zero amount.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.PublicAlertDialog;
import com.rd.motherbaby.util.PayResult;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.util.UMEventUtil;

import java.util.HashMap;
import java.util.Map;

public class ChargeMoneyActivity extends AbstractActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView headerView;
	private TextView backView;
	RadioButton thirtyRadio;
	RadioButton fiftyRadio;
	RadioButton hundredRadio;
	private Button chargeButton;
	EditText otherEdit;
	/**
	 * Read from the starting intent and 0 when absent; it picks the result code on finish: 1 gives
	 * 2, 2 gives 3, 3 gives 4, anything else gives RESULT_OK on success or RESULT_CANCELED on
	 * back.
	 */
	int whereFrom; // 标记是哪个Activity的选项启动了本Activity
	InputMethodManager inputMethodManager;

	/**
	 * Application context used by the listeners for toasts and event logging.
	 */
	Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		setContentView(R.layout.activity_charge_money);

		// 获得由哪个Activity启动
		whereFrom = this.getIntent().getIntExtra("whereFrom", 0);

		headerView = (TextView) findViewById(R.id.tv_header);
		headerView.setText("充值");

		backView = (TextView) findViewById(R.id.tv_back);

		thirtyRadio = (RadioButton) findViewById(R.id.cb_thirty);
		fiftyRadio = (RadioButton) findViewById(R.id.cb_fifty);
		hundredRadio = (RadioButton) findViewById(R.id.cb_hundred);

		chargeButton = (Button) findViewById(R.id.btn_charge);
		// The 30 preset is selected before the check listeners are attached, so this call does not
		// run onCheckedChanged.
		thirtyRadio.setChecked(true);

		otherEdit = (EditText) findViewById(R.id.et_other);
		backView.setOnClickListener(this);
		chargeButton.setOnClickListener(this);

		thirtyRadio.setOnCheckedChangeListener(this);
		fiftyRadio.setOnCheckedChangeListener(this);
		hundredRadio.setOnCheckedChangeListener(this);

		otherEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Either the next action or an Enter key event submits the typed amount
						// directly, ignoring the radios; returning true consumes the action so
						// focus does not move on.
						if (actionId == EditorInfo.IME_ACTION_NEXT
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							String payMoney = otherEdit.getText().toString();
							if (!StringUtils.isNullOrEmpty(payMoney)) {
								if (Integer.valueOf(payMoney) <= 0) {
									Toast.makeText(appContext, "请输入大于0的充值金额",
											Toast.LENGTH_LONG).show();
									return true;
								}
							} else {
								Toast.makeText(appContext, "请输入充值金额",
										Toast.LENGTH_LONG).show();
								return true;
							}
							// Builds the same map as onClick, so keep the two in step; only the
							// source of the amount differs.
							UMEventUtil.onEvent(appContext,
									"charge_money_new", payMoney);
							Map<String, String> info = new HashMap<String, String>();
							info.put("amount", payMoney);
							info.put("payChnanelId", "1");
							info.put("appCode", "UNION_FUYOU");
							info.put("os", "A");
							new ChargeSignTask(ChargeMoneyActivity.this).execute(info);
							return true;
						}
						return false;
					}
				});

		otherEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the edit box unchecks the radio that is on, so onClick later falls
				// through to the typed amount; the else-if chain is enough because at most one
				// radio is ever checked.
				if (hasFocus == true) {
					if (thirtyRadio.isChecked()) {
						thirtyRadio.setChecked(false);
					} else if (fiftyRadio.isChecked()) {
						fiftyRadio.setChecked(false);
					} else if (hundredRadio.isChecked()) {
						hundredRadio.setChecked(false);
					}
				}
			}
		});
		otherEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Caps the typed amount at 10000 by removing the last character: typing 1 after
				// 1000 gives 10001, which is over, so the text drops back to 1000. The deletion
				// runs afterTextChanged again, and it passes on 1000.
				if (s.length() > 0) {
					if (Integer.valueOf(s.toString()) > 10000) {
						s.delete(s.length() - 1, s.length());
						Toast.makeText(appContext, "最大可输入金额为10000",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		new com.alipay.sdk.app.f(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_charge:
			// Radio choices take precedence over the text, and presets are sent as two-decimal
			// strings such as 50.00, while a typed amount is sent as entered, such as 45.
			String payMoney = otherEdit.getText().toString();
			if (thirtyRadio.isChecked()) {
				payMoney = "30.00";
			} else if (fiftyRadio.isChecked()) {
				payMoney = "50.00";
			} else if (hundredRadio.isChecked()) {
				payMoney = "100.00";
			} else if (!StringUtils.isNullOrEmpty(payMoney)) {
				if (Integer.valueOf(payMoney) <= 0) {
					Toast.makeText(appContext, "请输入大于0的充值金额",
							Toast.LENGTH_LONG).show();
					break;
				}
			} else {
				Toast.makeText(appContext, "请输入充值金额", Toast.LENGTH_LONG)
						.show();
				break;
			}
			// Reached only with an amount in hand, since the empty and non-positive cases leave
			// the switch first.
			UMEventUtil
					.onEvent(appContext, "charge_money_new", payMoney);
			Map<String, String> info = new HashMap<String, String>();
			info.put("amount", payMoney);
			info.put("payChnanelId", "1");
			info.put("appCode", "UNION_FUYOU");
			info.put("os", "A");
			new ChargeSignTask(ChargeMoneyActivity.this).execute(info);
			break;
		case R.id.tv_back:
			this.finishWithResult();
			break;
		default:
			break;
		}
	}

	/**
	 * Messages with what 1 carry a result string that PayResult splits into status and info;
	 * messages with what 2 just show their obj in a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// total_fee 的值带引号，取出后去掉首尾字符
					String totalFee = null;
					// Scans the ampersand-separated pairs for total_fee, and a later match
					// overrides an earlier one; for total_fee="30.00" the part after = keeps its
					// quotes and the substring below yields 30.00.
					for (String item : resultInfo.split("&")) {
						if (item.startsWith("total_fee")) {
							totalFee = item.split("=")[1];
						}
					}
					final String payedMoney = totalFee.substring(1,
							totalFee.length() - 1);
					PublicAlertDialog builder = new PublicAlertDialog(
							ChargeMoneyActivity.this).builder();
					// The dialog cannot be dismissed without its button, so the screen always
					// finishes with the paid amount after a success.
					builder.setCancelable(false);
					builder.setMsg("成功充值" + payedMoney + "元");
					builder.setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Hands the paid amount back as a String extra, using the same code
							// mapping as finishWithResult but RESULT_OK in the default case.
							switch (whereFrom) {
							case 1:
								Intent intent = new Intent();
								intent.putExtra("money", payedMoney);
								ChargeMoneyActivity.this.setResult(2, intent);
								ChargeMoneyActivity.this.finish();
								break;
							case 2:
								Intent intent1 = new Intent();
								intent1.putExtra("money", payedMoney);
								ChargeMoneyActivity.this.setResult(3, intent1);
								ChargeMoneyActivity.this.finish();
								break;
							case 3:
								Intent intent2 = new Intent();
								intent2.putExtra("money", payedMoney);
								ChargeMoneyActivity.this.setResult(4, intent2);
								ChargeMoneyActivity.this.finish();
								break;
							default:
								Intent intent3 = new Intent();
								intent3.putExtra("money", payedMoney);
								ChargeMoneyActivity.this.setResult(RESULT_OK,
										intent3);
								ChargeMoneyActivity.this.finish();
								break;
							}
						}
					});
					builder.show();
				} else {
					// 支付宝返回支付失败信息用的这里
					PublicAlertDialog builder = new PublicAlertDialog(
							ChargeMoneyActivity.this).builder();
					builder.setMsg("充值失败，请重新充值!");
					// The failure button only closes the dialog, leaving the user on this screen
					// to try again.
					builder.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
					builder.show();
				}
				break;

			case 2:
				Toast.makeText(ChargeMoneyActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	/**
	 * Finishes without a payment: money is put as the int 0, whereas the success path puts the
	 * paid amount as a String, and the default code here is RESULT_CANCELED.
	 */
	private void finishWithResult() {
		switch (whereFrom) {
		case 1:
			Intent intent = new Intent();
			intent.putExtra("money", 0);
			ChargeMoneyActivity.this.setResult(2, intent);
			ChargeMoneyActivity.this.finish();
			break;
		case 2:
			Intent intent1 = new Intent();
			intent1.putExtra("money", 0);
			ChargeMoneyActivity.this.setResult(3, intent1);
			ChargeMoneyActivity.this.finish();
			break;
		case 3:
			Intent intent2 = new Intent();
			intent2.putExtra("money", 0);
			ChargeMoneyActivity.this.setResult(4, intent2);
			ChargeMoneyActivity.this.finish();
			break;
		default:
			Intent intent3 = new Intent();
			intent3.putExtra("money", 0);
			ChargeMoneyActivity.this.setResult(RESULT_CANCELED, intent3);
			ChargeMoneyActivity.this.finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a newly checked button acts; the setChecked(false) calls below run this listener
		// again with isChecked false, so they do not recurse.
		if (isChecked) {
			// Hides the keyboard and drops focus from the edit box, so picking a preset visibly
			// leaves text entry.
			if (otherEdit.isFocused()) {
				inputMethodManager.hideSoftInputFromWindow(
						otherEdit.getWindowToken(), 0);
				otherEdit.clearFocus();
			}
			switch (buttonView.getId()) {
			case R.id.cb_thirty:
				fiftyRadio.setChecked(false);
				hundredRadio.setChecked(false);
				break;
			case R.id.cb_fifty:
				thirtyRadio.setChecked(false);
				hundredRadio.setChecked(false);
				break;
			case R.id.cb_hundred:
				thirtyRadio.setChecked(false);
				fiftyRadio.setChecked(false);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through finishWithResult so the caller gets the same result as from
		// the back view; returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
