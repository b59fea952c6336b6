/*
 * Adds the current service to the user's collection or removes it, and mirrors the outcome in the
 * detail screen's flag and icon. operType decides the direction: "D" takes the removal path and
 * any other value the add path. The same value picks which failure message is shown.
 */
package com.rd.motherbaby.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.R;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.StoreResult;

import java.util.HashMap;
import java.util.Map;

final class CollectTask extends AsyncTask{

	public CollectTask(ServiceDetailActivity activity, String operType) {
		super();
		this.activity = activity;
		this.operType = operType;
	}
	
	/**
	 * The service id is read from the activity at run time, so execute needs no arguments.
	 */
	protected final Object doInBackground(Object... params) {
		Map request = new HashMap<String, String>();
		request.put("objectId", activity.serviceId);
		request.put("objectType", "S");
		request.put("operType", operType);
		return HttpApi.getPostResult("INTER00016", request, new TypeReference<RspResult<StoreResult>>() {});
	}
	
	protected final void onPostExecute(Object result) {
		RspResult<StoreResult> rspResult = (RspResult<StoreResult>) result;
		// A passing check changes state only when collectResult is "SUCC"; the popup is dismissed
		// either way.
		if (CheckRspResultUtils.checkRspResult(activity, rspResult)) {
			if (activity.popupWindow != null)
				activity.popupWindow.dismiss();
			if ("D".equals(operType)) {
				if ("SUCC".equals(((StoreResult) rspResult.getData()).getCollectResult())) {
					Toast.makeText(activity.appContext, "取消收藏成功", 3).show();
					// collectedFlag is "N" after a removal and "Y" after an add, set together with
					// the matching icon.
					activity.collectedFlag = "N";
					activity.collectImage.setImageResource(R.drawable.collect_small_cancel);
				}
			} else if ("SUCC".equals(((StoreResult) rspResult.getData()).getCollectResult())) {
				Toast.makeText(activity.appContext, "收藏成功", 3).show();
				activity.collectedFlag = "Y";
				activity.collectImage.setImageResource(R.drawable.collect_small);
			}
		} else {
			if ("D".equals(operType))
				Toast.makeText(activity.appContext, "取消收藏失败", 3).show();
			else
				Toast.makeText(activity.appContext, "收藏失败", 3).show();
		}
	}

	final ServiceDetailActivity activity;
	
	private String operType;
}
