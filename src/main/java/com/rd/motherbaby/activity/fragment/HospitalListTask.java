/*
 * Fetches one page of hospitals for HospitalListFragment in the background. On the UI thread it
 * merges the page into the fragment's hospitals list, adapter and list view. The first execute
 * argument is the request map. pageNo decides between replacing the list (page 1) and appending to
 * it. pullRefresh decides whether a page-1 problem only shows a toast over the current rows or
 * replaces the screen with the error or no-data view. The task writes the fragment's loading,
 * hasMore, hospitalPage and refreshTime fields.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.HospitalAdapter;
import com.rd.motherbaby.entity.HosInfoList;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.HospitalInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

final class HospitalListTask extends AsyncTask {
    final HospitalListFragment fragment;
    private boolean cancelled = false;
    private int pageNo;
    private boolean pullRefresh;

    @Override
    protected final Object doInBackground(Object... params) {
        // The anonymous TypeReference keeps the generic type, so the response parses into
        // RspResult<HosInfoList>. Only params[0] is sent.
        return HttpApi.getPostResult("INTER00040", ((Map[]) params)[0],new TypeReference<RspResult<HosInfoList>>() {});
    }

    @Override
    protected final void onPostExecute(Object retObj) {
        RspResult result = (RspResult) retObj;
        fragment.loading = false;
        // Once cancelTask has marked the task cancelled, every view is left untouched here and
        // only loading is reset.
        if (!cancelled) {
            if (result == null || !"00000000".equals(result.getRspHeader().getRspCode())) {
                // On page 1, a pull-to-refresh keeps the rows on screen and only shows a toast,
                // while a first load swaps in the error view. Later pages show a toast and close
                // the load-more footer.
                if (pageNo == 1) {
                    if (pullRefresh) {
                        fragment.listView.stopRefresh();
                        Toast.makeText(
                                fragment.getActivity().getApplicationContext(),
                                R.string.refresh_error, Toast.LENGTH_SHORT).show();
                    } else {
                        fragment.progressManager.loadError();
                    }
                } else {
                    Toast.makeText(
                            fragment.getActivity().getApplicationContext(),
                            R.string.loadmore_error, Toast.LENGTH_SHORT).show();
                    fragment.listView.stopLoadMore();
                }
            } else {
                // On success, the data is taken as HosInfoList, matching the TypeReference above.
                List<HospitalInfo> rlist = ((HosInfoList) result
                        .getData()).getHosList();

                // An empty page ends paging and returns before hospitalPage or the adapter change,
                // so the rows already shown stay.
                if (rlist == null || rlist.isEmpty()) {
                    fragment.hasMore = false;
                    if (pageNo == 1) {
                        if (pullRefresh) {
                            fragment.listView.stopRefresh();
                            Toast.makeText(fragment.context,
                                    R.string.refresh_error,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            fragment.progressManager.loadNoData();
                        }
                    } else {
                        Toast.makeText(fragment.context,
                                R.string.loadmore_error,
                                Toast.LENGTH_LONG).show();
                        fragment.listView.stopLoadMore();
                        fragment.listView.setPullLoadEnable(false);
                    }
                    return;
                }
                if (pageNo == 1) {
                    fragment.hospitals = rlist;
                    // Only a first page that has rows stamps a new refresh time, using the
                    // fragment's dateFormat.
                    fragment.refreshTime = fragment.dateFormat.format(new Date());
                    fragment.listView.setRefreshTime(fragment.refreshTime);
                    fragment.listView.stopRefresh();
                    fragment.progressManager.loadSuccess();
                } else {
                    fragment.hospitals.addAll(rlist);
                    fragment.listView.stopLoadMore();
                }
                // A page shorter than 20 rows counts as the last one. For example, 20 rows on page
                // 2 keeps load-more on and hasMore true, while 13 rows turns both off.
                if (rlist.size() < 20) {
                    fragment.hasMore = false;
                    fragment.listView.setPullLoadEnable(false);
                } else {
                    fragment.hasMore = true;
                    fragment.listView.setPullLoadEnable(true);
                }
                // hospitalPage only records pages that returned rows.
                fragment.hospitalPage = pageNo;
                // The adapter is built once over fragment.hospitals. Later loads hand it the list
                // again and notify, so this task sets the list view's adapter only on that first
                // build.
                if (fragment.hospitalAdapter == null) {
                    fragment.hospitalAdapter = new HospitalAdapter(
                            fragment.getActivity(), fragment.hospitals);
                    fragment.listView.setAdapter(fragment.hospitalAdapter);
                } else {
                    fragment.hospitalAdapter.setHospitals(fragment.hospitals);
                    fragment.hospitalAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public HospitalListTask(HospitalListFragment hospitallistfragment,
            int pageNo, boolean pullRefresh) {
        super();
        fragment = hospitallistfragment;
        this.pageNo = pageNo;
        this.pullRefresh = pullRefresh;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.loading = true;
    }

    /**
     * cancelled is set before cancel(true), so an onPostExecute that still runs skips its view
     * work. loading is cleared at once.
     */
    public final void cancelTask() {
        cancelled = true;
        fragment.loading = false;
        super.cancel(true);
    }
}
