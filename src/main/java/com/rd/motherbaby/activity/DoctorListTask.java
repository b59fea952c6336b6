/*
 * Loads one page of doctors and merges it into the search list screen. onPreExecute sets the
 * activity's loading flag, and onPostExecute or cancelTask clears it, so the activity can tell
 * whether a request is in flight. Page 1 replaces the list and resets the refresh time, while
 * later pages are appended. pageIndex records the last page that returned rows, and pull-to-load
 * stays enabled only while pages come back full.
 */
package com.rd.motherbaby.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rd.motherbaby.adapter.DoctorListAdapter;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

final class DoctorListTask extends AsyncTask{

	public DoctorListTask(SearchDoctorListActivity activity, int page, boolean isRefresh) {
		super();
		cancelled = false;
		this.activity = activity;
		this.page = page;
		this.isRefresh = isRefresh;
	}
	
	protected final Object doInBackground(Object... params) {
		final Map m = ((Map[]) params)[0];
		// The final argument is !isRefresh, so a pull-to-refresh and a first load differ only in
		// that flag.
		return HttpApi.getPostListResult("INTER00011", "docInfoList", m, DoctorInfo.class, !isRefresh);
	}
	
	protected final void onPostExecute(Object result) {
		RspResult rspResult = (RspResult) result;
		activity.loading = false;
		// cancelTask sets this flag, so a late result does not touch the list.
		if (cancelled)
			return;
		if (rspResult == null) {
			if (page == 1) {
				activity.progressBarManager.loadError();
			} else {
				activity.listView.stopLoadMore();
			}
			Toast.makeText(activity.context, "网络请求失败", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Any code other than "00000000" returns with no further change to the list.
		if (!"00000000".equals(rspResult.getRspHeader().getRspCode()))
			return;
		List<DoctorInfo> doctorInfoList = (List<DoctorInfo>) rspResult.getData();
		if (doctorInfoList == null || doctorInfoList.isEmpty()) {
			if (page == 1) {
				activity.listView.stopRefresh();
				activity.progressBarManager.loadNoData();
			} else {
				activity.listView.stopLoadMore();
				activity.listView.setPullLoadEnable(false);
			}
			return;
		} else {
			// A full page holds 20 rows: a page of 15 turns load-more off, and a page of 20 leaves
			// it on.
			if(doctorInfoList.size() < 20)
			{
				activity.listView.setPullLoadEnable(false);
			}else			
				activity.listView.setPullLoadEnable(true);
		}
		if (page == 1) {
			activity.keyword = activity.dateFormat.format(new Date());
			activity.listView.setRefreshTime(activity.keyword);
			activity.doctorList = doctorInfoList;
			activity.listView.stopRefresh();
			activity.progressBarManager.loadSuccess();
		} else {
			activity.doctorList.addAll(doctorInfoList);
			activity.listView.stopLoadMore();
		}
		// 显示
		if (activity.doctorAdapter == null) {
			// The adapter is created once; after that it is handed the current list reference,
			// because page 1 puts a new list object in doctorList.
			activity.doctorAdapter = new DoctorListAdapter(activity.context, activity.doctorList);
			activity.listView.setAdapter(activity.doctorAdapter);
		} else {
			activity.doctorAdapter.setDoctors(activity.doctorList);
			activity.doctorAdapter.notifyDataSetChanged();
		}
		activity.pageIndex = page;
	}

	protected final void onPreExecute() {
		activity.loading = true;
	}

	public final void cancelTask() {
		activity.loading = false;
		cancelled = true;
		super.cancel(true);
	}
	
	final SearchDoctorListActivity activity;

	private boolean cancelled;
	private int page;
	private boolean isRefresh;

}
