/*
 * Fetches a service's detail by id and hands the reply to ServiceDetailActivity.showServiceDetail
 * for display, switching the progress view to success or error. The request also carries the app's
 * version name with any leading "V" removed.
 */
package com.rd.motherbaby.activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.vo.ServiceDetailInfo;

import java.util.HashMap;
import java.util.Map;

final class ServiceDetailTask extends AsyncTask{

	private ServiceDetailTask(ServiceDetailActivity activity) {
		super();
		this.activity = activity;
	}

	ServiceDetailTask(ServiceDetailActivity activity, byte ignored) {
		this(activity);
	}
	
	/**
	 * params[0] must be the service id as a String.
	 */
	protected final Object doInBackground(Object... params) {
		// Only the first parameter, a String, is sent as the id.
		final String id[] = { (String) params[0] };
		String apkVersion = null;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", id[0]);
		String verCodeName = CommonUtil.getVersionCodeName();
		// For example "V2.3" is sent as "2.3" and "2.3" is sent as is; a null or empty name is
		// sent unchanged.
		if (!StringUtils.isNullOrEmpty(verCodeName) && verCodeName.startsWith("V"))
			apkVersion = verCodeName.substring(1);
		else
			apkVersion = verCodeName;
		paramMap.put("apkVersion", apkVersion);
		return HttpApi.getPostResult("INTER31005", paramMap, new TypeReference<RspResult<ServiceDetailInfo>>() {});
	}
	
	protected final void onPostExecute(Object result) {
		RspResult<ServiceDetailInfo> rspResult = (RspResult<ServiceDetailInfo>) result;
		if (CheckRspResultUtils.checkRspResult(activity, rspResult)) {
			// The progress view switches to success before the detail is drawn.
			activity.progressBarManager.loadSuccess();
			ServiceDetailActivity.showServiceDetail(activity, rspResult);
		} else {
			activity.progressBarManager.loadError();
		}
	}

	final ServiceDetailActivity activity;
	
}
