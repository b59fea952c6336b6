/*
 * Sends a question-creation request in the background and, on the UI thread, turns the reply into
 * either a chat screen or an error message. The caller passes the request map as the only execute
 * argument. The reply is read against fields the activity already holds: context, doctorInfo,
 * describe and age. A successful reply that carries an ask mark opens MotherIMChatActivity for a
 * new question and finishes the asking activity, so the user does not come back to the form.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.CreateQuestionCallBackInfo;

import java.util.Map;

final class AskQuestionTask extends AsyncTask{

	private AskQuestionTask(AskQuestionActivity activity) {
		super();
		this.activity = activity;
	}

	AskQuestionTask(AskQuestionActivity activity, byte ignored) {
		this(activity);
	}

	/**
	 * params[0] must be the request Map; any further arguments are ignored.
	 */
	protected final Object doInBackground(Object... params) {
		return HttpApi.getPostResult("INTER30071", (Map) params[0], new TypeReference<RspResult<CreateQuestionCallBackInfo>>() {});
	}
	
	protected final void onPostExecute(Object result) {
		RspResult<CreateQuestionCallBackInfo> rspResult = (RspResult<CreateQuestionCallBackInfo>) result;
		// When the check fails, the server's description is toasted only if a reply came back; a
		// null reply shows nothing here.
		if (!CheckRspResultUtils.checkRspResult(activity, rspResult)) {
			if (rspResult != null)
				Toast.makeText(activity.context, rspResult.getRspHeader()
						.getRspDesc(), Toast.LENGTH_LONG).show();
			return;
		}
		CreateQuestionCallBackInfo callBackInfo = rspResult.getData();
		if ("SUCC".equals(callBackInfo.getResultMsg())) {
			// A "SUCC" reply with an empty ask mark leaves the screen as it is, since there is no
			// conversation to open.
			if (!TextUtils.isEmpty(callBackInfo.getAskMark())) {
				Intent chatIntent = new Intent(activity.context,
						MotherIMChatActivity.class);
				String loginName = callBackInfo.getLoginName();
				String doctorNickName = activity.doctorInfo.getDoctorName();
				String doctorPicUrl = activity.doctorInfo.getPicUrl();
				ConversationInfo conversationInfo = new ConversationInfo(
						callBackInfo.getAskMark(), loginName, doctorNickName,
						doctorPicUrl);
				chatIntent.putExtra("describe", activity.describe);
				chatIntent.putExtra("age", activity.age);
				chatIntent.putExtra("week", callBackInfo.getPreg());
				chatIntent.putExtra("conversationInfo", conversationInfo);
				chatIntent.putExtra("isNewQuestion", true);
				activity.startActivity(chatIntent);
				activity.finish();
			}
		} else {
			CommonUtil.showInfoDialog(activity.context, "创建问题失败");
		}
	}

	final AskQuestionActivity activity;
	
}
