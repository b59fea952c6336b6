/*
 * Loads one page of doctors with a POST whose parameter map is the first execute argument, then
 * updates the owning BranchListFragment on the UI thread. onPreExecute sets the fragment's
 * isLoading flag, and onPostExecute and cancelLoad clear it; cancelLoad also sets the cancelled
 * flag so that onPostExecute returns early. Page 1 replaces the fragment's doctorList and later
 * pages append to it. The list adapter is created once and reused after that.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rd.motherbaby.adapter.DoctorListAdapter;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.List;
import java.util.Map;

final class BranchListLoadTask extends AsyncTask {

	public BranchListLoadTask(BranchListFragment fragment, int paramInt, boolean paramBoolean) {
		this.fragment = fragment;
		this.page = paramInt;
		this.silent = paramBoolean;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		Map params = (Map) paramArrayOfObject[0];
		// A silent load passes false as the last argument to getPostListResult, and a normal load
		// passes true.
		return HttpApi.getPostListResult("INTER00011", "docInfoList", params, DoctorInfo.class, !this.silent);
	}

	protected final void onPostExecute(Object result) {
		RspResult rspResult = (RspResult) result;
		// isLoading is cleared before the cancelled check, so even a dropped result frees the
		// fragment for the next load.
		this.fragment.isLoading = false;
		if (this.cancelled)
			return;
		if (rspResult == null) {
			Toast.makeText(this.fragment.getActivity(), "网络请求失败",Toast.LENGTH_LONG).show();
			this.fragment.listView.stopRefresh();
			this.fragment.listView.stopLoadMore();
		} else {
			if ("00000000".equals(rspResult.getRspHeader().getRspCode())) {
				final List<DoctorInfo> docInfoList = (List<DoctorInfo>) rspResult
						.getData();
				// A page of 20 counts as full: 20 or more items enable load-more, while 19 items
				// or a null list reset the footer and disable it.
				if (docInfoList != null && docInfoList.size() >= 20) {
					this.fragment.listView.setPullLoadEnable(true);
				} else {
					this.fragment.listView.resetFooterHint();
					this.fragment.listView.setPullLoadEnable(false);
				}
				this.fragment.listView.setPullRefreshEnable(true);
				this.fragment.listView.stopLoadMore();
				// A null or empty first page shows the no-data state and turns off department
				// mode.
				if (this.page == 1) {// 刷新
					this.fragment.doctorList = docInfoList;
					this.fragment.listView.stopRefresh();
					if (this.fragment.doctorList == null
							|| this.fragment.doctorList.isEmpty()) {
						this.fragment.progressBar.loadNoData();
						this.fragment.inDeptList = false;
					}
				} else if (docInfoList != null) {// 加载更多
					// Appending relies on doctorList already being non-null from an earlier page
					// 1.
					this.fragment.doctorList.addAll(docInfoList);
				}
				if (docInfoList != null) {
					if (this.fragment.deptAdapter == null) {// 还没有初始化
						this.fragment.deptAdapter = new DoctorListAdapter(
								this.fragment.getActivity(),
								this.fragment.doctorList);
						this.fragment.listView
								.setAdapter(this.fragment.deptAdapter);
					} else {
						this.fragment.deptAdapter
								.setDoctors(this.fragment.doctorList);
						this.fragment.deptAdapter.notifyDataSetChanged();
						// While the department adapter is on screen, notifying is not enough, so
						// the doctor adapter is set back on the list.
						if (this.fragment.inDeptList)
							this.fragment.listView
									.setAdapter(this.fragment.deptAdapter);
					}
					this.fragment.inDeptList = false;
					// currentPage only moves when a list arrived, so a null result leaves the page
					// number as it was.
					this.fragment.currentPage = this.page;
				}
			} else {
				// Any other response code only stops the refresh and load-more indicators, and the
				// shown data stays.
				this.fragment.listView.stopRefresh();
				this.fragment.listView.stopLoadMore();
			}
		}
	}

	protected final void onPreExecute() {
		this.fragment.isLoading = true;
	}

	public final void cancelLoad() {
		this.fragment.isLoading = false;
		this.cancelled = true;
		super.cancel(true);
	}

	private boolean cancelled = false;
	private int page;
	private boolean silent;

	final BranchListFragment fragment;
}
