/*
 * Runs a doctor search for one page and applies the result to the search list screen. The loading
 * flag is set in onPreExecute and cleared in onPostExecute or cancelTask. On a "00000000" reply
 * the page is merged into doctorList, and the adapter, the header and the footer are updated. On a
 * failed or missing reply, the error shown depends on whether this was the first page and whether
 * it came from pull-to-refresh.
 */
package com.rd.motherbaby.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.DoctorListAdapter;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

final class SearchDoctorTask extends AsyncTask{

	protected final Object doInBackground(Object... params) {
		Map pd = ((Map[]) params)[0];
		return HttpApi.getPostListResult("INTER00041", "docInfoList", pd, DoctorInfo.class);
	}
	
	protected final void onPostExecute(Object result) {
		RspResult rspResult = (RspResult) result;
		activity.loading = false;
		if (rspResult != null && "00000000".equals(rspResult.getRspHeader().getRspCode())) {
			List<DoctorInfo> pageData = (List<DoctorInfo>) rspResult.getData();
			// the first page replaces the list, later pages are appended
			if (page == 1 || activity.doctorList == null) {
				// A first page replaces the list even when it is empty or null, so an empty search
				// clears the earlier results.
				activity.doctorList = pageData;
			} else if (pageData != null) {
				activity.doctorList.addAll(pageData);
			}
			if (pageData != null && !pageData.isEmpty()) {
				if (page == 1) {
					activity.keyword = activity.dateFormat.format(new Date());
					activity.listView.setRefreshTime(activity.keyword);
					activity.progressBarManager.loadSuccess();
					activity.listView.stopRefresh();
				} else {
					activity.listView.stopLoadMore();
				}
				activity.pageIndex = page;
				// The size check counts this page alone, not the merged list: 20 rows keep
				// load-more on, and 19 turn it off.
				if(((List) rspResult.getData()).size() < 20){
					activity.listView.setPullLoadEnable(false);
				}  else {
					activity.listView.setPullLoadEnable(true);
				}
					
				//显示
				if (activity.doctorAdapter == null) {
					// The adapter is built once; later loads pass it the current list, because a
					// first page replaces the list object.
					activity.doctorAdapter = new DoctorListAdapter(activity.context, activity.doctorList);
					activity.listView.setAdapter(activity.doctorAdapter);
				} else {
					activity.doctorAdapter.setDoctors(activity.doctorList);
					activity.doctorAdapter.notifyDataSetChanged();
				}
			} else {
				if (page == 1) {
					activity.listView.stopRefresh();
					activity.progressBarManager.loadNoData();
				} else {
					activity.listView.stopLoadMore();
					activity.listView.setPullLoadEnable(false);
				}
			}
		} else {
			// A failed first page from pull-to-refresh keeps the shown list and only toasts, while
			// a failed initial load switches to the error state.
			if (page == 1) {
				if (isRefresh) {
					activity.listView.stopRefresh();
					Toast.makeText(activity.context, R.string.refresh_error, Toast.LENGTH_LONG).show();
				} else {
					activity.progressBarManager.loadError();
				}
			} else {
				activity.listView.stopLoadMore();
				Toast.makeText(activity.context, R.string.loadmore_error, Toast.LENGTH_LONG).show();
			}
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.loading = true;
	}

	public SearchDoctorTask(SearchDoctorListActivity activity, int page, boolean isRefresh) {
		super();
		this.activity = activity;
		this.page = page;
		this.isRefresh = isRefresh;
	}
	
	/**
	 * Clears the loading flag at once and cancels the background request, interrupting it if it is
	 * already running.
	 */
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
