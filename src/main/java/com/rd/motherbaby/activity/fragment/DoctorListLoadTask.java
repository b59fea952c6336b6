/*
 * Loads a page of doctors for a DoctoryListFragment using the parameter map passed to execute, and
 * merges it into the fragment's list. Page 1 replaces the list and records the refresh time, and
 * later pages append to it; pageIndex records the last page that brought data. hasMore and
 * pull-to-load-more follow the fragment's pageSize: a short or empty page marks the end. isLoading
 * is set before the request and cleared when the result arrives or when cancelLoad is called.
 */
package com.rd.motherbaby.activity.fragment;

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

final class DoctorListLoadTask extends AsyncTask {

	public DoctorListLoadTask(DoctoryListFragment fragment, int page, boolean silent) {
		this.fragment = fragment;
		this.page = page;
		this.silent = silent;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		// The caller must pass the request parameter map as the first execute argument.
		Map params = (Map) paramArrayOfObject[0];
		return HttpApi.getPostListResult("INTER00011", "docInfoList",
				params, DoctorInfo.class, !this.silent);
	}

	protected final void onPostExecute(Object result) {
		RspResult rspResult = (RspResult) result;
		this.fragment.isLoading = false;
		// Once the cancelled flag is set, the result is dropped without touching the list.
		if (this.cancelled)
			return;
		if (rspResult != null
				&& "00000000".equals(rspResult.getRspHeader().getRspCode())) {
				List<DoctorInfo> doctors = (List<DoctorInfo>) rspResult
						.getData();
				// A null or empty page ends paging: on page 1 it shows the no-data state, and on
				// later pages it stops the footer and disables load-more.
				if ((doctors == null) || (doctors.isEmpty())) {
					this.fragment.hasMore = false;
					if (page == 1) {
						this.fragment.listView.stopRefresh();
						this.fragment.statusView.loadNoData();
					} else {
						this.fragment.listView.stopLoadMore();
						this.fragment.listView.setPullLoadEnable(false);
					}
				} else {
					// For example, with a pageSize of 20, 15 items disable load-more and 20 items
					// keep it enabled.
					if (doctors.size() < this.fragment.pageSize) {
						this.fragment.hasMore = false;
						this.fragment.listView.setPullLoadEnable(false);
					} else {
						this.fragment.hasMore = true;
						this.fragment.listView.setPullLoadEnable(true);
					}
					if (page == 1) {
						this.fragment.refreshTime = this.fragment.dateFormat
								.format(new Date());
						this.fragment.listView
								.setRefreshTime(this.fragment.refreshTime);
						// A silent refresh leaves the status view in its current state.
						if (!silent) {
							this.fragment.statusView.loadSuccess();
						}
					} else {
						this.fragment.listView.stopLoadMore();
					}
					// pageIndex only moves after a page that has data, so a failed or empty
					// load-more asks for the same page again.
					this.fragment.pageIndex = this.page;
					// The first page with data creates the adapter from that list, whatever its
					// page number.
					if (this.fragment.adapter == null) {
						this.fragment.doctors = doctors;
						this.fragment.adapter = new DoctorListAdapter(
								this.fragment.activity, doctors);
						this.fragment.listView
								.setAdapter(this.fragment.adapter);
					} else if (page == 1) {
						this.fragment.doctors = doctors;
						this.fragment.adapter
								.setDoctors(this.fragment.doctors);
						this.fragment.adapter.notifyDataSetChanged();
						this.fragment.listView.stopRefresh();
					} else {
						// Later pages are appended to the fragment's doctors list, and that list
						// is then passed to the adapter again.
						this.fragment.doctors.addAll(doctors);
						this.fragment.adapter
								.setDoctors(this.fragment.doctors);
						this.fragment.adapter.notifyDataSetChanged();
					}
				}
		} else {
			// Network failure or error response: a visible first load shows the error state, a silent refresh stops
			// and shows a toast, and load-more stops and shows a toast.
			if (page == 1) {// 刷新
				if (!silent) {
					this.fragment.statusView.loadError();
				} else {
					this.fragment.listView.stopRefresh();
					Toast.makeText(fragment.context, R.string.refresh_error, Toast.LENGTH_LONG).show();
				}
			} else {// 加载更多
				this.fragment.listView.stopLoadMore();
				Toast.makeText(fragment.context, R.string.loadmore_error,
						Toast.LENGTH_LONG).show();
			}
		}
		super.onPostExecute(result);
	}

	protected final void onPreExecute() {
		this.fragment.isLoading = true;
		super.onPreExecute();
	}

	public final void cancelLoad() {
		this.fragment.isLoading = false;
		// isLoading is freed at once so that a new load can start while the old request is being
		// cancelled.
		super.cancel(true);
	}

	private boolean cancelled = false;
	final DoctoryListFragment fragment;
	private int page;
	private boolean silent;
}
