/*
 * Sends the help request through a support loader: onClick checks the form, shows the wait dialog
 * and restarts loader 0; onCreateLoader reads the views into describe, price and lostTime;
 * onLoadFinished destroys the loader, hides the dialog, then opens RewardMyListAcitivty on success
 * or shows a toast. The injected views are usable once super.onCreate returns.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.config.ConfigInfo.RequestCode;
import com.rd.motherbaby.customView.SelectLostTimePopupWindow;
import com.rd.motherbaby.util.Constant;
import com.jaltatia.mobile.leviathan.business.BusinessAsyncLoader.Builder;
import com.jaltatia.mobile.leviathan.entity.ResponseEntity;
import com.jaltatia.mobile.leviathan.enums.ProtocolCode;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectLayout;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectView;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil;

import java.util.HashMap;

/**
 * 发布求助, the dashboard's "issue help" (MainActivity): what the user needs help with, the reward
 * and how long the request stays open (SelectLostTimePopupWindow), issued with ISSUE_HELP and
 * answered as IssueHelpInfo; then the user's help requests open.
 */
@InjectLayout(id = R.layout.act_reward_create)
public class RewardCreateActivity extends BaseLeviathanActivity implements View.OnClickListener {

	@InjectView(id = R.id.et_help_describe)
	private EditText describeEdit;

	@InjectView(id = R.id.et_help_price)
	private EditText priceEdit;

	@InjectView(id = R.id.tv_help_lost_time)
	private TextView lostTimeText;

	@InjectView(id = R.id.bt_help_issue)
	private Button issueButton;

	/**
	 * A new popup is made on each tap, and its OK listener reads this field.
	 */
	private SelectLostTimePopupWindow lostTimePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One listener serves both views; onClick tells them apart by identity, and any other view
		// goes to the issue checks.
		lostTimeText.setOnClickListener(this);
		issueButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == lostTimeText) {
			// The current text is the popup's starting value.
			lostTimePopup = new SelectLostTimePopupWindow(this, lostTimeText.getText().toString(), new View.OnClickListener() {
				@Override
				public void onClick(View ok) {
					lostTimeText.setText(lostTimePopup.getLostTime());
					lostTimePopup.dismiss();
				}
			});
			lostTimePopup.showAtLocation(lostTimeText, Gravity.BOTTOM, 0, 0);
		} else if (TextUtils.isEmpty(describeEdit.getText()) || TextUtils.isEmpty(priceEdit.getText())) {
			showToast(getString(R.string.diary_help_incomplete));
		} else {
			showPleaseWaitDialog();
			// restartLoader makes onCreateLoader run on every tap, so a retry sends the current
			// fields.
			BusinessLogicUtil.startLoader(getSupportLoaderManager(), 0, null, this);
		}
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("describe", describeEdit.getText().toString());
		param.put("price", priceEdit.getText().toString());
		param.put("lostTime", lostTimeText.getText().toString());
		return new Builder(this).setUrl(Constant.requsetUrl4Json)
				.setParamBuilder(BusinessLogicUtil.createRequestParamBuilder(RequestCode.ISSUE_HELP, param)).build();
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		super.onLoadFinished(loader, data);
		// Destroyed once its result arrives, so the result is handled once.
		getSupportLoaderManager().destroyLoader(loader.getId());
		dismissProgressDialog();
		// Anything but a ResponseEntity, null included, is treated as a network error.
		if (!(data instanceof ResponseEntity)) {
			showToast(getString(R.string.net_error));
		} else if (((ResponseEntity) data).header.rspCode == ProtocolCode.SUCCESS) {
			startActivity(new Intent(this, RewardMyListAcitivty.class));
			finish();
		} else {
			showToast(((ResponseEntity) data).header.rspDesc);
		}
	}
}
