/*
 * initData chooses the path: a stored token id of "0" means none, so CommonUtil.getToken fetches
 * one and tokenHandler continues; otherwise sendStartRequest runs at once. The start request goes
 * through sendRequest with startCallback, which opens MainTabActivity and finishes on the success
 * code, or shows rspDesc in a dialog and stays.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.LoadingParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.RequestVo;

import java.util.Map;

/**
 * 欢迎页, the launcher. A device without a token first gets one (INTER00032). Then the start
 * request INTER00001, read by LoadingParser (version, the device's stage, the IM password), is
 * sent once and cached, so a start without network goes on with the last answer. On success the
 * app counts as started and the main tabs open.
 */
public class LoadingActivity extends BaseActivity {

	/**
	 * Serves as both the request code and the cache file name.
	 */
	private static final String START_CODE = "INTER00001";

	@Override
	protected void initLayout() {
		setContentView(R.layout.act_loading);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void handleClick(View v) {
	}

	@Override
	protected void initData() {
		if ("0".equals(CommonUtil.getTokenId(this))) {
			CommonUtil.getToken(this, tokenHandler);
		} else {
			sendStartRequest();
		}
	}

	/** Keeps the token INTER00032 issued (message 13), then sends the start request either way. */
	final Handler tokenHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Any other message, or a missing object, still sends the start request, so a failed
			// token fetch does not stop the start.
			if (msg.what == 13 && msg.obj != null) {
				// msg.obj must be a Map; anything else throws ClassCastException.
				String tokenId = (String) ((Map<String, Object>) msg.obj).get("tokenId");
				CommonUtil.setTokenId(LoadingActivity.this, tokenId);
				// Stored through CommonUtil and also in the static Constant.tokenid.
				Constant.tokenid = tokenId;
			}
			sendStartRequest();
		}
	};

	final void sendStartRequest() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.jsonParser = new LoadingParser();
		requestVo.isOnce = true;
		requestVo.cacheFileName = START_CODE;
		requestVo.requestSoap = NetUtil.genRequestSoap(this, START_CODE, null);
		sendRequest(requestVo, startCallback);
	}

	/** NetResultHandler calls it only with a result. */
	final ResultCallback<Map<String, Object>> startCallback = new ResultCallback<Map<String, Object>>() {
		@Override
		public void onResult(Map<String, Object> result) {
			// The code is compared as a string; any other value falls to the dialog.
			if ("00000000".equals(result.get("rspCode"))) {
				Constant.isSatrtApp = true;
				startActivity(new Intent(LoadingActivity.this, MainTabActivity.class));
				finish();
			} else {
				CommonUtil.showInfoDialog(LoadingActivity.this, (String) result.get("rspDesc"));
			}
		}
	};
}
