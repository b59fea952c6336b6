/*
 * Loads one page of services for ServiceListFragment in the background and applies it on the UI
 * thread. silent marks a load whose page-1 outcome shows through the pull-to-refresh header rather
 * than the loading view, except when the page is empty. It is also passed negated as the request's
 * last argument. Page 1 replaces serviceList, later pages append to it, and currentPage records
 * the last page that returned rows.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.AsyncTask;

import com.rd.motherbaby.adapter.ServiceListAdapter;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.ServiceInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

final class ServiceListTask extends AsyncTask {
    final ServiceListFragment fragment;
    private boolean cancelled = false;
    private boolean silent;
    private int pageNo;

    @Override
    protected final Object doInBackground(Object... arg0) {
        return HttpApi.getPostListResult("INTER31003", "list", ((Map[]) arg0)[0],ServiceInfo.class, !silent);
    }

    @Override
    protected final void onPostExecute(Object arg0) {
        RspResult result = (RspResult) arg0;
        fragment.loading = false;
        // loading is cleared first, so a task cancelled by cancelTask resets it but changes no
        // view.
        if (cancelled) return;
        // CheckRspResultUtils judges the result against the activity. On failure, page 1 either
        // ends the pull-to-refresh (silent) or shows the error view, and later pages close the
        // load-more footer.
        if(!CheckRspResultUtils.checkRspResult(fragment.getActivity(), result)) {
            if (pageNo == 1) {
                if (silent) {
                    fragment.listView.stopRefresh();//下拉刷新隐藏进度条
                } else {
                    fragment.loadingView.loadError();
                }
            } else if (pageNo > 1) {
                fragment.listView.stopLoadMore();//上拉刷新隐藏进度条
            }
            return;
        }

        List<ServiceInfo> rlist = (List<ServiceInfo>) result.getData();
        // An empty or null page 1 shows the no-data view even when silent. On a later page it
        // turns load-more off, for example when page 3 returns 0 rows after page 2 returned 6.
        if (rlist == null || rlist.isEmpty()) {
            if (pageNo == 1) {
                fragment.listView.stopRefresh();
                fragment.loadingView.loadNoData();
            } else {
                fragment.listView.stopLoadMore();
                fragment.listView.setPullLoadEnable(false);
            }
            return;
        }
        if (pageNo == 1) {
            fragment.serviceList = rlist;
            fragment.refreshTime = fragment.dateFormat.format(new Date());
            fragment.listView.setRefreshTime(fragment.refreshTime);
            fragment.listView.stopRefresh();
            // A silent page-1 load leaves the loading view as it was.
            if (!silent) {
                fragment.loadingView.loadSuccess();
            }
        } else {
            fragment.serviceList.addAll(rlist);
            fragment.listView.stopLoadMore();
        }
        //当返回条数小于6 说明已经是最后一页啦
        if (rlist.size() < 6)
            fragment.listView.setPullLoadEnable(false);
        else
            fragment.listView.setPullLoadEnable(true);
        // Only pages that returned rows reach this line, so an empty or failed page leaves
        // currentPage unchanged.
        fragment.currentPage = pageNo;
        if (fragment.serviceAdapter == null) {
            // The first adapter is built over rlist, which on page 1 is the same list object as
            // serviceList. Later loads pass serviceList to setServices and notify.
            fragment.serviceAdapter = new ServiceListAdapter(fragment.context, rlist,null);
            fragment.listView.setAdapter(fragment.serviceAdapter);

        } else {

            fragment.serviceAdapter.setServices(fragment.serviceList);
            fragment.serviceAdapter.notifyDataSetChanged();
        }
    }

    public ServiceListTask(ServiceListFragment servicelistfragment, boolean silent,int pageNo) {
        super();
        fragment = servicelistfragment;
        this.silent = silent;
        this.pageNo = pageNo;
    }

    @Override
    protected final void onPreExecute() {
        fragment.loading = true;
    }

    /**
     * cancelled is set before cancel(true), so an onPostExecute that still runs returns early.
     * loading is cleared at once.
     */
    public final void cancelTask() {
        cancelled = true;
        fragment.loading = false;
        super.cancel(true);
    }

}
