/*
 * Loads doctors for the DoctorHomeFragment's rotating viewFlow. The request asks for indices 1 to
 * 5 and leaves the filter fields empty. When CheckRspResultUtils accepts the response, the list
 * feeds a new DoctorAdapter. When it rejects the response, the error layout is shown.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.rd.motherbaby.adapter.DoctorAdapter;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DoctorHomeLoadTask extends AsyncTask {

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		Map localMap1 = new HashMap();
		Map localMap2 = new HashMap();
		// startIndex and endIndex go inside a nested pageInfo map, not at the top level.
		localMap2.put("startIndex", Integer.valueOf(1));
		localMap2.put("endIndex", Integer.valueOf(5));
		localMap1.put("pageInfo", localMap2);
		localMap1.put("duration", "");
		localMap1.put("keyword", "");
		localMap1.put("tagCode", "");
		localMap1.put("deptId", "");
		return HttpApi.getPostListResult("INTER31001", "docInfoList",
				localMap1, DoctorInfo.class);
	}

	protected final void onPostExecute(Object result) {
		RspResult localRspResult = (RspResult) result;
		if (CheckRspResultUtils.checkRspResult(this.fragment.getActivity(),
				localRspResult)) {
			List localList = (List) localRspResult.getData();
			this.fragment.doctorAdapter = new DoctorAdapter(
					this.fragment.getActivity(), localList);
			// The adapter is built even for an empty list, but it is only attached when there is
			// data.
			if ((localList != null) && (!localList.isEmpty())) {
				this.fragment.viewFlow.setAdapter(this.fragment.doctorAdapter);
				// A single doctor stops auto-scrolling, and two or more scroll every 2000 ms.
				if (localList.size() == 1)
					this.fragment.viewFlow.stopAutoFlow();
				else {
					this.fragment.viewFlow.setFlowInterval(2000L);
					this.fragment.viewFlow.startAutoFlow();
				}
			}
		} else {
			this.fragment.errorLayout.setVisibility(View.VISIBLE);
		}
	}

	DoctorHomeLoadTask(DoctorHomeFragment fragment) {
		this.fragment = fragment;
	}

	final DoctorHomeFragment fragment;
}
