/*
 * Loads one page of doctors for HospitalListFragment in the background and writes it into the
 * fragment's shared fields. The caller passes the request map as the first execute argument.
 * onPostExecute runs on the UI thread: page 1 replaces the fragment's list and later pages append
 * to it, then the adapter and pull-to-load state are updated. The fragment's loading flag is set
 * in onPreExecute and cleared on completion or by cancelTask.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rd.motherbaby.adapter.DoctorListAdapter;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

final class DoctorListTask extends AsyncTask {
    final HospitalListFragment fragment;
    private boolean cancelled;
    private int pageNo;
    private boolean pullRefresh;

    @Override
    protected final Object doInBackground(Object... params) {
        // Only the first element of params is sent, and it must be a Map or the cast throws.
        return HttpApi.getPostListResult("INTER00041", "docInfoList",
                ((Map[]) params)[0], DoctorInfo.class);
    }

    @Override
    protected final void onPostExecute(Object result) {
        RspResult retResult = (RspResult) result;
        fragment.loading = false;
        // A null result or any other response code takes the failure branch below.
        if (retResult != null
                && "00000000".equals(retResult.getRspHeader().getRspCode())) {
            // Page 1 replaces the fragment's list and ends pull-to-refresh, and a null or empty
            // page also shows the no-data view.
            if (this.pageNo == 1) {
                fragment.doctorList = (List<DoctorInfo>) retResult.getData();
                if ((fragment.doctorList == null)
                        || (fragment.doctorList.isEmpty()))
                    fragment.progressManager.loadNoData();
                fragment.listView.stopRefresh();
            } else {
                // Later pages append, so doctorList must already hold an earlier page.
                fragment.doctorList.addAll((Collection)retResult.getData());
            }
            // A page of 20 or more rows keeps pull-to-load on: 20 rows leaves it enabled, while 19
            // rows or a null page turns it off.
            if ((retResult.getData() != null)
                    && (((List)retResult.getData()).size() >= 20))
                fragment.listView.setPullLoadEnable(true);
            else
                fragment.listView.setPullLoadEnable(false);

            if (fragment.doctorAdapter == null) {
                fragment.doctorAdapter = new DoctorListAdapter(fragment.getActivity(),(List)retResult.getData());
                fragment.listView.setAdapter(fragment.doctorAdapter);
            } else {
                fragment.doctorAdapter.setDoctors(fragment.doctorList);
                fragment.doctorAdapter.notifyDataSetChanged();
                // When hospitalMode is set, the list view is pointed back at the doctor adapter.
                // The flag is then cleared, so later pages only notify the adapter.
                if (fragment.hospitalMode)
                    fragment.listView.setAdapter(fragment.doctorAdapter);
            }
            fragment.hospitalMode = false;
        } else {
            Toast.makeText(fragment.getActivity(), "网络请求失败",
                    Toast.LENGTH_LONG).show();
            // On failure, page 1 stops the refresh spinner, and later pages re-enable load-more so
            // another pull can retry.
            if (this.pageNo == 1)
                fragment.listView.stopRefresh();
            else
                fragment.listView.setPullLoadEnable(true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.loading = true;
    }

    public DoctorListTask(HospitalListFragment hospitallistfragment,
            int pageNo, boolean pullRefresh) {
        super();
        fragment = hospitallistfragment;
        this.pageNo = pageNo;
        this.pullRefresh = pullRefresh;
    }

    /**
     * Clears loading here because AsyncTask does not run onPostExecute for a cancelled task.
     */
    public final void cancelTask() {
        fragment.loading = false;
        cancelled = true;
        super.cancel(true);
    }
}
