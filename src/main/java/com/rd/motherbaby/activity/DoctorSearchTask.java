/*
 * Fetches one page of doctors for DoctorSearchActivity and merges it into the activity's list. It
 * covers a first load with a progress view, a pull-to-refresh of page 1, and a load-more of a
 * later page. noMoreData is forced to true while the request runs and reset to false when the
 * result arrives or when cancelLoad runs. Page 1 replaces activity.doctors, later pages are
 * appended, and a page of fewer than 10 items turns further loading off.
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

final class DoctorSearchTask extends AsyncTask<Map<String, Object>, Object, Object> {
    private boolean isRefresh;  //是否是下拉刷新
    private int pageIndex;  //当前页号
    /**
     * Set only by cancelLoad; when true, onPostExecute drops the result entirely.
     */
    private boolean cancelled = false;
    final DoctorSearchActivity activity;

    public DoctorSearchTask(DoctorSearchActivity activity, int pageIndex, boolean isRefresh) {
        super();
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.isRefresh = isRefresh;
    }

    @Override
    protected final void onPreExecute() {
        activity.noMoreData = true;  //强制更多按钮禁用
        // Only a non-refresh load of page 1 shows the full-screen progress view; refresh and
        // load-more rely on the list's own header and footer.
        if (!isRefresh && pageIndex == 1) {
            activity.progressManager.startLoading();
        }
    }

    @Override
    protected final Object doInBackground(Map<String, Object>... param) {
        // docInfoList names the list field in the reply, and DoctorInfo is its element type. The
        // final flag is !isRefresh, so it is false only for pull-to-refresh.
        return HttpApi.getPostListResult("INTER00011", "docInfoList", param[0],
                DoctorInfo.class, !isRefresh);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object res) {
        RspResult<List<DoctorInfo>> result =
                (RspResult<List<DoctorInfo>>) res;
        if (!cancelled) {
            activity.noMoreData = false;  //设置更多数据按钮，可以点击
            // A null result or any code other than 00000000 counts as failure. A refresh stops the
            // header and shows a toast, a first load shows the error view, and a load-more stops
            // the footer and shows a toast.
            if (result == null || !"00000000".equals(result.getRspHeader().getRspCode())) {  //从网络获取数据失败
                if (pageIndex == 1) {
                    if (isRefresh) {  //刷新操作
                        activity.doctorListView.stopRefresh();  //刷新完毕
                        Toast.makeText(activity.getApplicationContext(), R.string.refresh_error, Toast.LENGTH_LONG).show();
                    } else {  //加载显示加载出错
                        activity.progressManager.loadError();
                    }
                } else {  //更多操作
                    activity.doctorListView.stopLoadMore();  //加载更多完毕
                    Toast.makeText(activity.getApplicationContext(), R.string.loadmore_error, Toast.LENGTH_LONG).show();
                }
            } else {
                List<DoctorInfo> doctors = result.getData();  //分页数据
                if (doctors != null && !doctors.isEmpty()) {
                    if (pageIndex == 1) {
                        // The formatted current time is stored in pendingKeyword and shown as the
                        // list's refresh time.
                        activity.pendingKeyword = activity.dateFormat.format(new Date());  //记录更新日期
                        activity.doctorListView.setRefreshTime(activity.pendingKeyword);  //设置更新日期
                        activity.doctorListView.stopRefresh();  //刷新数据完毕
                        activity.doctors = doctors;  //获取医生列表
                        activity.progressManager.loadSuccess();  //加载数据成功
                    } else {
                        activity.doctors.addAll(doctors);  //添加分页数据
                        activity.doctorListView.stopLoadMore();  //加载更多数据完毕
                    }
                    // A full page is taken to be 10 items. For example, a page of 7 disables
                    // pull-to-load, while a page of 10 keeps it on. If the following request then
                    // returns empty, the empty branch below disables it.
                    if (doctors.size() < 10) {  //判断是否还有更多分页数据
                        activity.doctorListView.setPullLoadEnable(false);  //没有更多分页数据
                    } else {
                        activity.doctorListView.setPullLoadEnable(true);  //可以获取更多分页数据
                    }
                    // currentPage changes only when a page brings data; failed and empty pages
                    // leave it as it was.
                    activity.currentPage = pageIndex;  //记录当前页码

                    // The adapter is created on the first successful load and reused afterwards.
                    // setDoctors is called again because page 1 replaces the list object.
                    if (activity.doctorAdapter != null) {  //列表适配器不为空，刷新数据
                        activity.doctorAdapter.setDoctors(activity.doctors);  //设置医生列表的doctor对象
                        activity.doctorAdapter.notifyDataSetChanged();  //刷新适配器数据
                    } else {
                        activity.doctorAdapter = new DoctorListAdapter(activity.activityContext, activity.doctors);  //创建列表适配器（传递当前Context，及doctor数据列表）
                        activity.doctorListView.setAdapter(activity.doctorAdapter);  //为ListView绑定列表适配器
                    }
                } else {  //列表数据为空
                    // An empty first page shows the no-data view, and an empty later page only
                    // ends load-more.
                    if (pageIndex == 1) {
                        activity.doctorListView.stopRefresh();
                        activity.progressManager.loadNoData("没有找到相关医生");
                    } else {  //更多操作
                        activity.doctorListView.stopLoadMore();
                        activity.doctorListView.setPullLoadEnable(false);  //禁用更多按钮
                    }
                }
            }
        }
    }

    // 取消当前加载任务
    public final void cancelLoad() {
        // Re-enables the more button and raises the cancelled flag before cancel(true), so a
        // result that still reaches onPostExecute is ignored.
        activity.noMoreData = false;
        cancelled = true;  //取消AsyncTask标识
        super.cancel(true);  //取消AsyncTask动作
    }
}
