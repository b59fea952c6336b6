/*
 * Requests a signed charge order for ChargeMoneyActivity while a progress dialog is shown. On
 * success, it hands the signed string to AlipayPayRunnable on a separate thread. A failed but
 * non-null response shows its header description as a toast.
 */
package com.rd.motherbaby.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.ChargeSignInfo;

import java.util.Map;

final class ChargeSignTask extends AsyncTask<Map<String, String>, Integer, Object> {
	private ProgressDialog progressDialog;
	final ChargeMoneyActivity activity;

	ChargeSignTask(ChargeMoneyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void onPreExecute() {
		// Created on the UI thread before the request and dismissed in onPostExecute whatever the
		// outcome.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("请稍后...");
		progressDialog.show();
	}

	@Override
	protected final Object doInBackground(Map<String, String>... params) {
		// Only the first map passed to execute is sent as the request body.
		return HttpApi.getPostResult("INTER31023", params[0], new ChargeSignTypeReference(this));
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		RspResult<ChargeSignInfo> resultInfo = (RspResult<ChargeSignInfo>)result;
		progressDialog.dismiss();
		boolean isSuccess = CheckRspResultUtils.checkRspResult(activity,resultInfo);
		if (isSuccess) {
			ChargeSignInfo signInfo = resultInfo.getData();
			String signInfoStr = signInfo.getSignOrder();
			 // The pay call runs off the UI thread, and its result comes back through the
			 // activity's handler as message what 1.
			 Runnable payRunnable = new AlipayPayRunnable(this,signInfoStr); 
			 Thread payThread = new Thread(payRunnable); 
			 payThread.start();
		} else if(resultInfo != null){
			Toast.makeText(activity.appContext, resultInfo.getRspHeader().getRspDesc(), Toast.LENGTH_LONG).show();
		}
	}
}
