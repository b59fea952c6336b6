/*
 * Submits an order built by the caller, shows a wait dialog while the request runs, and on success
 * opens PayOrderActivity with the returned order. When a reply fails the check, four response
 * codes disable both purchase buttons on the detail screen and relabel them. The server's
 * description is toasted for every failed reply that arrived. onPreExecute creates the dialog that
 * onPostExecute dismisses, so the task must be started through execute for both to run in order.
 */
package com.rd.motherbaby.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.R;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.SubmitOrderResult;

import java.util.Map;

final class SubmitOrderTask extends AsyncTask{

	private SubmitOrderTask(ServiceDetailActivity activity) {
		super();
		this.activity = activity;
	}

	SubmitOrderTask(ServiceDetailActivity activity, byte ignored) {
		this(activity);
	}

	protected final Object doInBackground(Object... params) {
		// params[0] must be the request Map.
		return HttpApi.getPostResult("INTER31017", (Map) params[0], new TypeReference<RspResult<SubmitOrderResult>>() {});
	}
	
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("请稍后...");
		progressDialog.show();
	}
	
	protected final void onPostExecute(Object result) {
		RspResult<SubmitOrderResult> rspResult = (RspResult<SubmitOrderResult>) result;
		// The dialog is dismissed before anything else, so it closes on every outcome, including a
		// null reply.
		progressDialog.dismiss();
		if (CheckRspResultUtils.checkRspResult(activity, rspResult)) {
			Intent intent = new Intent(activity, PayOrderActivity.class);
			intent.putExtra("serviceOrderInfo", ((SubmitOrderResult)rspResult.getData()).getOrder());
			activity.startActivity(intent);
		} else if (rspResult != null) {
			// Codes 101200101 and 101200105 both give the service_recivered_pay label, 101200102
			// gives service_out_time and 101200104 gives service_no_more. Any other code leaves
			// the buttons enabled and only toasts.
			if("101200101".equals(rspResult.getRspHeader().getRspCode())){
				// The inline button and the floating button are changed together, so the two stay
				// in step.
				activity.tiyanCodeButton.setEnabled(false);
				activity.tiyanCodeButton.setText(R.string.service_recivered_pay);
				activity.tiyanCodeFloatButton.setEnabled(false);
				activity.tiyanCodeFloatButton.setText(R.string.service_recivered_pay);
			}else if("101200102".equals(rspResult.getRspHeader().getRspCode())){
				activity.tiyanCodeButton.setEnabled(false);
				activity.tiyanCodeButton.setText(R.string.service_out_time);
				activity.tiyanCodeFloatButton.setEnabled(false);
				activity.tiyanCodeFloatButton.setText(R.string.service_out_time);
			}else if("101200105".equals(rspResult.getRspHeader().getRspCode())){
				activity.tiyanCodeButton.setEnabled(false);
				activity.tiyanCodeButton.setText(R.string.service_recivered_pay);
				activity.tiyanCodeFloatButton.setEnabled(false);
				activity.tiyanCodeFloatButton.setText(R.string.service_recivered_pay);
			}else if("101200104".equals(rspResult.getRspHeader().getRspCode())){
				activity.tiyanCodeButton.setEnabled(false);
				activity.tiyanCodeButton.setText(R.string.service_no_more);
				activity.tiyanCodeFloatButton.setEnabled(false);
				activity.tiyanCodeFloatButton.setText(R.string.service_no_more);
			}
			Toast.makeText(activity.appContext, rspResult.getRspHeader().getRspDesc(), Toast.LENGTH_LONG).show();
		}
	}

	final ServiceDetailActivity activity;
	
	ProgressDialog progressDialog;
	
}
