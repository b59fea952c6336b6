/*
 * Fetches the department list for a BranchListFragment, shows it in the fragment's list view and
 * puts the fragment into department mode. isLoading is set in onPreExecute and cleared for every
 * result. A null result or a code other than 00000000 shows the progress bar's error state. A
 * matching code shows the no-data state for a null or empty list, and the success state otherwise.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.AsyncTask;

import com.rd.motherbaby.adapter.KeshiAdapter;
import com.rd.motherbaby.entity.KeshiInfoList;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;

final class DepartmentLoadTask extends AsyncTask {

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		// No request parameters are sent, and the type reference tells the parser to build a
		// KeshiInfoList.
		return HttpApi.getPostResult("INTER00029", null,
				new KeshiListTypeReference(this), true);
	}

	protected final void onPostExecute(Object result) {
		RspResult rspResult = (RspResult) result;
		this.fragment.isLoading = false;
		if (rspResult == null) {
			this.fragment.progressBar.loadError();
		} else if ("00000000".equals(rspResult.getRspHeader().getRspCode())) {
			KeshiInfoList keshiInfoList = (KeshiInfoList) rspResult.getData();
			this.fragment.deptList = keshiInfoList.getDeptList();
			this.fragment.doctorAdapter = new KeshiAdapter(this.fragment
					.getActivity(), this.fragment.deptList);
			this.fragment.listView.setAdapter(this.fragment.doctorAdapter);
			// inDeptList tells BranchListLoadTask that it must set the doctor adapter back on the
			// list.
			this.fragment.inDeptList = true;
			if (this.fragment.deptList == null
					|| this.fragment.deptList.isEmpty())
				this.fragment.progressBar.loadNoData();
			else
				this.fragment.progressBar.loadSuccess();
		} else {
			this.fragment.progressBar.loadError();
		}
	}

	protected final void onPreExecute() {
		this.fragment.isLoading = true;
	}

	DepartmentLoadTask(BranchListFragment fragment) {
		this.fragment = fragment;
	}

	final BranchListFragment fragment;
}
