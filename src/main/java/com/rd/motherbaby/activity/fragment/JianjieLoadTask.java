/*
 * Loads a page of news items for a DoctorJianjieFragment using the parameter map given to execute,
 * and appends it to the fragment's list. pageIndex goes up on every accepted response, before the
 * list is inspected. A null list, or a page with fewer than 20 items, turns off hasMore and
 * load-more. The first non-empty page creates the adapter and makes the list visible, and later
 * pages append to newsList and refresh the adapter.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.rd.motherbaby.adapter.NewsInfoAdapter;
import com.rd.motherbaby.entity.NewInfoList;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.NewsInfo;

import java.util.List;
import java.util.Map;

 final class JianjieLoadTask extends AsyncTask {

	public JianjieLoadTask(DoctorJianjieFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object[] paramArrayOfObject) {
		Map localMap = (Map) paramArrayOfObject[0];
		return HttpApi.getPostResult("INTER00014", localMap,
				new NewsListTypeReference(this), !this.silent);
	}

	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		RspResult localRspResult = (RspResult) result;
		// isLoading is cleared whatever the outcome.
		this.fragment.isLoading=false;
		if (CheckRspResultUtils.checkRspResult(this.fragment.activity,
				localRspResult)) {
			this.fragment.pageIndex=fragment.pageIndex+1;//加载成功后才进行页数加一
			NewInfoList localNewInfoList = (NewInfoList) localRspResult.getData();
			List<NewsInfo> localList = localNewInfoList.getNewsList();
			if(localList==null){//当加载更多的时候如果没有更多数据了，则提示已加载完毕
				this.fragment.hasMore=false;
				this.fragment.listView.setPullLoadEnable(false);
			}else{
			// For example, 20 items keep load-more on, and 12 items turn it off.
			if ((localList == null) || (localList.size() >= 20)) {//当加载更多的时候如果没有更多数据了，则提示已加载完毕
				this.fragment.hasMore=true;
				this.fragment.listView.setPullLoadEnable(true);
			} else {
				//显示加载完
				this.fragment.hasMore=false;
				this.fragment.listView.setPullLoadEnable(false);
			}
			if (this.fragment.adapter == null) {
				// An empty first page leaves the adapter null, so the next result is again handled
				// as the first.
				if (localList.size() == 0) {
					return;
				}
				this.fragment.newsList = localList;
				fragment.adapter = new NewsInfoAdapter(fragment.activity, fragment.newsList);
				fragment.listView.setVisibility(View.VISIBLE);
				this.fragment.listView.setAdapter(fragment.adapter);
			} else {
				this.fragment.newsList.addAll(localList);
				this.fragment.adapter.setNewsList(this.fragment.newsList);
				this.fragment.adapter.notifyDataSetChanged();
			}
		}
	}
	}

	/**
	 * silent stays false, so each request passes true as the last argument to getPostResult.
	 */
	private boolean silent= false;

	@Override
	protected final void onPreExecute() {
		this.fragment.isLoading = true;
		super.onPreExecute();
	}

	final DoctorJianjieFragment fragment;
}
