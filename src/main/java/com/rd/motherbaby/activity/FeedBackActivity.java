/*
 * Collects the user's feedback text and sends it to the server as request INTER00010, with
 * responseListener handling the reply. When the reply carries the token code 10100005,
 * CommonUtil.getToken is asked for a fresh token and answers on handler. The handler stores the
 * token and calls submit(null) again, so the feedback is re-sent once a token is available.
 * context is set in initLayout and read by both callbacks for their dialogs.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.NoBodyParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.RequestVo;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {

	private EditText feedbackInput;
	/**
	 * Assigned in initLayout; every dialog shown from the callbacks depends on it having been set.
	 */
	Context context;

	/*
	 * 从后台获取到的信息进行token信息更新进行异步回调
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(android.os.Message msg) {
			// Message 13 carries the token map; an empty tokenId is still stored, but it stops the
			// retry, so no further request is made.
			if (msg.what == 13) {
				Map<String, String> map = (Map<String, String>) msg.obj;
				String tokenId = map.get("tokenId");
				CommonUtil.setTokenId(context, tokenId);
				Constant.tokenid = tokenId;
				if (!TextUtils.isEmpty(tokenId)) {
					// Passing null works because submit never reads its view argument; it rereads
					// the input field, so the retry sends whatever text the field holds at that
					// moment.
					submit(null);
				}
			}
			super.handleMessage(msg);
		};
	};

	/*
	 * 提交反馈的回调：rspCode为00000000时提示反馈成功，
	 * token失效时重新获取token，否则显示返回的错误描述
	 */
	private ResultCallback responseListener = new ResultCallback() {
		@Override
		public void onResult(Object object) {
			Map<String, String> map = (Map<String, String>) object;
			// A null or empty reply map is treated as a network failure rather than as a server
			// answer.
			if (map != null && !map.isEmpty()) {
				String code = map.get("rspCode");
				if ("00000000".equals(code)) {
					CommonUtil.showInfoDialog(context, "反馈成功", "提示", "确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The activity closes only when the user confirms the success
									// dialog, not as soon as the reply arrives.
									finish();
								}
							});
					return;
				} else if ("10100005".equals(code)) {
					// The token reply comes back as message 13 on handler, which then resubmits
					// the same feedback.
					CommonUtil.getToken(context, handler);
				} else {
					String msg = map.get("rspDesc");
					CommonUtil.showInfoDialog(context, msg);
				}
			} else {
				CommonUtil.showInfoDialog(context,
						getResources().getString(R.string.net_error));
			}

		}
	};

	/**
	 * 初始化控件
	 */
	@Override
	protected final void initViews() {
		feedbackInput = (EditText) findViewById(R.id.feedback_et);
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void setListeners() {
	}

	@Override
	protected final void handleClick(View v) {

	}

	/*
	 * 提交进行相应的响应
	 */
	public void submit(View view) {
		// Trimming makes whitespace-only input count as empty, so for example "   " shows the
		// prompt and sends nothing.
		String text = feedbackInput.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			CommonUtil.showInfoDialog(context, "请输入反馈内容");
		} else {
			super.showProgress();
			RequestVo requestVo = new RequestVo();
			requestVo.context = this;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("suggContent", text);
			// The suggContent map becomes the body of request INTER00010. The parsed reply reaches
			// responseListener as the map that it casts and reads.
			requestVo.jsonParser = new NoBodyParser();
			requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00010",
					map);
			super.sendRequest(requestVo, responseListener);
		}
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected final void initLayout() {
		// context is set before the layout is inflated so that it is ready for any later callback.
		context = this;
		setContentView(R.layout.act_feedback);
	}

}
