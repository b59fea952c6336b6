/*
 * Fetches the user's account balance for DoctorDetailsActivity in the background. Back on the UI
 * thread, it either stores the usable amount on the activity or warns that the account is frozen
 * or invalid. The JSON reply is parsed into RspResult<AmountInfo> through AmountTypeReference.
 */
package com.rd.motherbaby.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.AmountInfo;

final class AmountQueryTask extends AsyncTask<Object, Integer, Object> {
	final DoctorDetailsActivity activity;

	AmountQueryTask(DoctorDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		// No parameters are sent; AmountTypeReference carries the generic type the parser needs.
		return HttpApi.getPostResult("INTER00039", null, new AmountTypeReference(this));
	}

	@Override
	protected final void onPostExecute(Object result1) {
		RspResult<AmountInfo> result=(RspResult<AmountInfo>) result1;
		if (CheckRspResultUtils.checkRspResult(activity, result)) {
			AmountInfo amountInfo=result.getData();
			// Only status A updates activity.amount. B and P show a toast, and any other status
			// leaves the amount unchanged with no message.
			if("A".equals(amountInfo.getStatus())){
				activity.amount=amountInfo.getAbleAmount();
			}else if("B".equals(amountInfo.getStatus())){
				Toast.makeText(activity.context, "用户账户冻结", Toast.LENGTH_LONG).show();
			}else if("P".equals(amountInfo.getStatus())){
				Toast.makeText(activity.context, "用户账户失效", Toast.LENGTH_LONG).show();
			}
		}
		super.onPostExecute(result);
	}
}
