/*
 * Redeems a card password against an exchange. The exchangeId comes from the launching intent, and
 * the BaseActivity hooks set up the input and buttons. handleClick sends the exchange id and
 * trimmed password as request INTER00042 through sendRequest. callback receives the parsed
 * response map and hides the progress. It then closes on success, shows the server's description
 * on failure, or shows a network error when no map came back.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.PercentCardPayParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.RequestVo;

import java.util.HashMap;
import java.util.Map;

public class PercentCardPayActivity extends BaseActivity {

	private Button payButton;
	private Button cancelButton;
	private TextView backView;
	private TextView headerView;
	private EditText passwordInput;

	private String exchangeId;

	@Override
	protected void initLayout() {
		// A missing intent leaves exchangeId null, and it is then sent as null in the request.
		Intent intent = getIntent();
		if (intent != null) {
			exchangeId = intent.getStringExtra("exchangeId");
		}
		setContentView(R.layout.act_percentcardpay);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		passwordInput = (EditText) findViewById(R.id.et_psw);
		payButton = (Button) this.findViewById(R.id.btn_pay);
		cancelButton = (Button) this.findViewById(R.id.btn_cancle);
		backView = (TextView) findViewById(R.id.tv_back);
		headerView = (TextView) findViewById(R.id.tv_header);
		headerView.setText(R.string.txt_percentcardpay_title);
	}

	@Override
	protected void setListeners() {
		payButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			// Trimmed, so a password of only spaces counts as empty and no request is sent.
			String psw = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(psw)) {
				Toast.makeText(this, "充值卡密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			showProgress();
			RequestVo requestVo = new RequestVo();
			requestVo.context = this;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("exchangeId", exchangeId);
			map.put("cardPwd", psw);
			requestVo.jsonParser = new PercentCardPayParser();
			requestVo.requestSoap = NetUtil.genRequestSoap(this,
					"INTER00042", map);
			super.sendRequest(requestVo, callback);
			break;
		case R.id.tv_back:
		case R.id.btn_cancle:
			finish();
			break;
		}
	}

	/**
	 * Progress is hidden before any check, so it is cleared on every outcome; only rspCode
	 * "00000000" counts as success and closes the screen.
	 */
	ResultCallback callback = new ResultCallback() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(Object rspObj) {
			Map<String, String> map = (Map<String, String>) rspObj;
			hideProgress();
			// A null or empty map shows the generic network error dialog instead of rspDesc.
			if (map != null && !map.isEmpty()) {
				String rspCode = map.get("rspCode");
				String rspDesc = map.get("rspDesc");
				if ("00000000".equals(rspCode)) {
					Toast.makeText(PercentCardPayActivity.this, "充值成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(PercentCardPayActivity.this, rspDesc,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				CommonUtil.showInfoDialog(PercentCardPayActivity.this,
						getResources().getString(R.string.net_error));
			}
		}
	};

}
