/*
 * Loads a page of reviews for a DoctoryReviewFragment using the parameter map given to execute,
 * and appends them to the fragment's reviewList. Every accepted response stops the load-more
 * footer. A null list ends paging without advancing pageIndex, while any other list advances it.
 * Fewer than 20 items turn off hasMore and load-more. The first non-empty page creates the
 * EvaluateAdapter and shows the list, and later pages append to the list and notify the adapter.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.rd.motherbaby.adapter.EvaluateAdapter;
import com.rd.motherbaby.entity.EvaluateInfoList;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.EvaluateInfo;

import java.util.List;
import java.util.Map;

final class ReviewLoadTask extends AsyncTask {

	public ReviewLoadTask(DoctoryReviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object[] paramArrayOfObject) {
		Map localMap = (Map) paramArrayOfObject[0];
		return HttpApi.getPostResult("INTER00019", localMap,
				new EvaluateListTypeReference(this), !this.silent);
	}

	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		RspResult localRspResult = (RspResult) result;
		this.fragment.isLoading=false;
		if (CheckRspResultUtils.checkRspResult(this.fragment.activity,
				localRspResult)) {
			this.fragment.listView.stopLoadMore();
			EvaluateInfoList localEvaluateInfoList = (EvaluateInfoList) localRspResult
					.getData();
			List<EvaluateInfo> localList = localEvaluateInfoList.getCommList();
			if (localList == null) {
				this.fragment.listView.setPullLoadEnable(false);
				this.fragment.hasMore = false;
			} else {
				this.fragment.pageIndex = fragment.pageIndex + 1;// 加载成功后才进行页数加一
				// For example, 20 items leave load-more on, and 7 items turn it off.
				if ((localList == null)
						|| (localList.size() < 20)) {// 当加载更多的时候如果没有更多数据了，则提示已加载完毕
					// 显示加载完
					this.fragment.listView.setPullLoadEnable(false);
					this.fragment.hasMore = false;
				} else {
					this.fragment.hasMore = true;
					this.fragment.listView.setPullLoadEnable(true);
				}
				if (this.fragment.adapter == null) {
					// An empty first page has already advanced pageIndex but leaves the adapter
					// null, so the next non-empty page is handled as the first.
					if (localList.size() == 0) {
						return;
					}
					this.fragment.reviewList = localList;
					fragment.adapter = new EvaluateAdapter(fragment.activity,
							fragment.reviewList);
					fragment.listView.setVisibility(View.VISIBLE);
					this.fragment.listView.setAdapter(fragment.adapter);
				} else {
					this.fragment.reviewList.addAll(localList);
					this.fragment.adapter
							.setEvaluates(this.fragment.reviewList);
					this.fragment.adapter.notifyDataSetChanged();
				}
			}
		} else {
			// A failed load-more stops too, so it can be tried again.
			this.fragment.listView.stopLoadMore();
		}
		
	}

	/**
	 * silent stays false, so each request passes true as the last argument to getPostResult.
	 */
	private boolean silent = false;

	@Override
	protected final void onPreExecute() {
		// onPostExecute clears isLoading first, for every outcome.
		this.fragment.isLoading = true;
	}

	final DoctoryReviewFragment fragment;
}
