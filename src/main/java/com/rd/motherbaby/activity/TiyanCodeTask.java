/*
 * Fetches the TwoRCodeInfo list with no request parameters and shows it in TiyanCodeListActivity.
 * A passing reply stamps the list time, stops the pull refresh and stores the list. A non-empty
 * list gets a fresh adapter, an empty or null list shows a no-data message, and a failed reply
 * shows the error state.
 */
package com.rd.motherbaby.activity;

import android.os.AsyncTask;

import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.TwoRCodeInfo;

import java.util.Date;
import java.util.List;

final class TiyanCodeTask extends AsyncTask{

	private TiyanCodeTask(TiyanCodeListActivity activity) {
		super();
		this.activity = activity;
	}

	TiyanCodeTask(TiyanCodeListActivity activity, byte ignored) {
		this(activity);
	}

	protected final Object doInBackground(Object... params) {
		return HttpApi.getPostListResult("INTER31008", "listQRCodeInfo", null, TwoRCodeInfo.class);
	}
	
	protected final void onPostExecute(Object result) {
		RspResult rspResult = (RspResult) result;
		if (CheckRspResultUtils.checkRspResult(activity, rspResult)) {
			activity.listKey = activity.dateFormat.format(new Date());
			activity.listView.stopRefresh();
			activity.codeList = (List<TwoRCodeInfo>) rspResult.getData();
			if (activity.codeList != null && activity.codeList.size() > 0) {
				activity.progressManager.loadSuccess();
				// A new adapter replaces the old one on every successful load instead of updating
				// it.
				TiyanCodeAdapter adapter = new TiyanCodeAdapter(activity, activity.context, activity.codeList);
				activity.listView.setAdapter(adapter);
			} else {
				activity.progressManager.loadNoData("您还没有领取体验码!");
			}
		} else {
			activity.progressManager.loadError();
		}
	}

	final TiyanCodeListActivity activity;
	
}
