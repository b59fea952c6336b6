/*
 * Asks the server whether the user already has a question open with the shown doctor, then routes
 * the user. If one exists, it opens the chat screen. Otherwise it compares the advice price to the
 * balance and opens either the recharge dialog or the question form. It reads doctor, msgAdvice
 * and amount from DoctorDetailsActivity; amount is the value AmountQueryTask sets.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.im.consult.ConversationInfo;
import com.rd.motherbaby.vo.IsExistQuestionInfo;

import java.util.HashMap;
import java.util.Map;

final class AskCheckTask extends AsyncTask<Object, Integer, Object> {
	final DoctorDetailsActivity activity;

	AskCheckTask(DoctorDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("doctorId", activity.doctor.getUserId());
		// Only the doctor's user id is sent, and the reply is parsed as
		// RspResult<IsExistQuestionInfo>.
		return HttpApi.getPostResult("INTER30072", params,
		        new IsExistQuestionTypeReference(this));
	}

	@Override
	protected final void onPostExecute(Object result1) {
		RspResult<IsExistQuestionInfo> result = (RspResult<IsExistQuestionInfo>) result1;
		if (CheckRspResultUtils.checkRspResult(activity.activity, result)) {
			IsExistQuestionInfo info = result.getData();
			// askExist Y means a conversation exists. Its askMark, the doctor's login name, the
			// doctor's name and the picture URL together form the ConversationInfo handed to the
			// chat activity.
			if ("Y".equals(info.getAskExist())) {
				Intent intent = new Intent(activity.context,
				        MotherIMChatActivity.class);
				String receiverImId = info.getLoginName();
				String docName = activity.doctor.getDoctorName();
				String docDetailUrl = activity.doctor.getPicUrl();
				intent.putExtra("conversationInfo", new ConversationInfo(info
				        .getAskMark(), receiverImId, docName, docDetailUrl));
				activity.startActivity(intent);
			} else {
				// Both strings are parsed as floats, and only a strictly larger price blocks. For
				// example, price 20 with amount 15.5 opens the recharge dialog, while price 15.5
				// with amount 15.5 opens the question form.
				if (Float.valueOf(activity.msgAdvice.getPrice()) > Float
				        .valueOf(activity.amount)) {
					activity.showRechargeDialog();
				} else {
					Intent intent = new Intent(activity.context,
					        AskQuestionActivity.class);
					intent.putExtra("amount", activity.amount);
					intent.putExtra("price", activity.msgAdvice.getPrice());
					intent.putExtra("doctorInfo", activity.doctor);
					activity.startActivity(intent);
				}
			}
		}
	}
}
