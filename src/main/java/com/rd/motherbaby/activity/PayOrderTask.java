/*
 * Requests payment details for the activity's current order off the UI thread while a progress
 * dialog is shown. doInBackground posts request "INTER31018" with the first parameter map, and
 * PayInfoTypeReference parses the reply into RspResult<PayInfo>. On success, a non-empty signature
 * starts a PayRunnable on a new thread, which passes the signature to f.a and sends the returned
 * string to the activity's payHandler. Otherwise a non-empty qrcode is stored on the order and
 * opens PaySuccessActivity. Two failure codes re-query the order through PayOrderDetailTask, and
 * every non-null failure shows its description.
 */
package com.rd.motherbaby.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.f;

import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.vo.PayInfo;

import java.util.HashMap;
import java.util.Map;

final class PayOrderTask extends AsyncTask<Map<String, String>, Integer, Object> {
	final PayOrderActivity activity;
	private ProgressDialog progressDialog;

	private PayOrderTask(final PayOrderActivity activity) {
		this.activity = activity;
	}

	PayOrderTask(final PayOrderActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("请稍后...");
		progressDialog.show();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Map<String, String>... params) {
		// Only params[0] is read, so execute must be given at least one map.
		return HttpApi.getPostResult(
				"INTER31018", params[0], new PayInfoTypeReference(this));
	}

	@Override
	protected final void onPostExecute(final Object result) {
		RspResult<PayInfo> rspResult=(RspResult<PayInfo>)result;
		// The dialog is dismissed before any branch runs, so it closes on success, on failure and
		// on a null result.
		progressDialog.dismiss();

		if (CheckRspResultUtils.checkRspResult(activity,rspResult)) {
			PayInfo payInfo = rspResult.getData();
			// The signature is checked first, so a reply carrying both a signature and a qrcode
			// goes down the payment path.
			if (!StringUtils.isNullOrEmpty(payInfo.getSignature())) {
				Runnable payRunnable = new PayRunnable(this, payInfo);
				// run executes off the UI thread, so it reports back only through payHandler.
				new Thread(payRunnable).start();
			} else if (!StringUtils.isNullOrEmpty(payInfo.getQrcode())) {
				Toast.makeText(activity.context, "支付成功", Toast.LENGTH_LONG).show();
				activity.serviceOrderInfo.setExperienceCode(payInfo.getQrcode());
				Intent intent = new Intent(activity.context, PaySuccessActivity.class);
				intent.putExtra("serviceOrderInfo", activity.serviceOrderInfo);
				activity.startActivity(intent);
				// The pay screen finishes after the success screen starts, so going back does not
				// return to it.
				activity.finish();
			}
		}else if(rspResult!=null){
			// Both codes send the same order code with clientType "U" to PayOrderDetailTask.
			if("101400107".equals(rspResult.getRspHeader().getRspCode())){
				Map<String, String> commitParam = new HashMap<String, String>();
				commitParam.put("code", activity.serviceOrderInfo.getCode());
				commitParam.put("clientType", "U");
				new PayOrderDetailTask(activity, (byte) 0).execute(commitParam);
			}else if("101400121".equals(rspResult.getRspHeader().getRspCode())){
				Map<String,String>commitParam=new HashMap<String,String>();
				commitParam.put("code",activity.serviceOrderInfo.getCode());
				commitParam.put("clientType","U");
				new PayOrderDetailTask(activity, (byte) 0).execute(commitParam);
			}
			// The description toast appears for the two codes above and for any other failure
			// code.
			Toast.makeText(activity.context, rspResult.getRspHeader().getRspDesc(), Toast.LENGTH_LONG) .show();
		}


	}

	static final class PayInfoTypeReference extends TypeReference<RspResult<PayInfo>> {
		final PayOrderTask owner;

		PayInfoTypeReference(PayOrderTask task){
			owner=task;
		}
	}

	static final class PayRunnable implements Runnable {
		PayRunnable(PayOrderTask task,PayInfo payInfo){
			owner=task;
			this.payInfo=payInfo;
		}
		@Override
		public final void run() {
			f alipay = new f(owner.activity);
			String payResultStr = alipay.a(this.payInfo.getSignature());
			Message msg = new Message();
			// The handler on the activity must match what = 1 to pick up the result string in obj.
			msg.what = 1;
			msg.obj = payResultStr;
			owner.activity.payHandler.sendMessage(msg);
		}

		final PayOrderTask owner;
		private final PayInfo payInfo;
	}
}
