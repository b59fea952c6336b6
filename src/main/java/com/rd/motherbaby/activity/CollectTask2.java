/*
 * Adds the shown doctor to the user's favourites or removes it. operType D removes, and any other
 * value adds. A collectResult of SUCC shows a toast, swaps the favourite icon and sets the tag on
 * collectLayout. A failed response check shows the matching failure toast.
 */
package com.rd.motherbaby.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.StoreResult;

import java.util.HashMap;

final class CollectTask2 extends AsyncTask<Object, Integer, Object> {
	private String operType;
	final DoctorDetailsActivity activity;

	@Override
	protected final Object doInBackground(Object... arg0) {
		HashMap<String,Object> params = new HashMap<String, Object>();
		params.put("objectId", activity.docUserId);
		params.put("objectType", "D");	
		// objectType is fixed at D; operType is whatever the constructor received.
		params.put("operType", operType);
		return HttpApi.getPostResult("INTER00016", params, new StoreResultTypeReference(this));
	}

	@Override
	protected final void onPostExecute(Object result1) {
		RspResult<StoreResult> result=(RspResult<StoreResult>) result1;
		if (CheckRspResultUtils.checkRspResult(activity,result)) {
				// A valid response whose collectResult is not SUCC changes nothing and shows no
				// toast.
				if ("D".equals(operType)) {
					if ("SUCC".equals(result.getData().getCollectResult())) {
						Toast.makeText(activity.context, "取消收藏成功", Toast.LENGTH_LONG).show();
						// The tag becomes true after a removal and false after an add; code
						// reading collectLayout's tag depends on this pairing.
						activity.collectLayout.setTag(true);
						activity.storeStatusIcon.setImageResource(R.drawable.icon_store_n);
					}
				} else {
					if ("SUCC".equals(result.getData().getCollectResult())) {
						Toast.makeText(activity.context, "收藏成功", Toast.LENGTH_LONG).show();
						activity.collectLayout.setTag(false);
						activity.storeStatusIcon.setImageResource(R.drawable.icon_store_y);
					}

				}
		} else {
			if ("D".equals(operType)) {
				Toast.makeText(activity.context, "取消收藏失败", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity.context, "收藏失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	public CollectTask2(DoctorDetailsActivity activity, String operType) {
        super();
		this.activity = activity;
		this.operType = operType;
	}
}
