/*
 * Shows a list whose row taps open SearchDoctorListActivity for the tapped department while
 * inDeptList is true, or DoctorDetailsActivity for the tapped doctor otherwise. DepartmentLoadTask
 * runs on the progress bar's refresh and on loadData(true). BranchListLoadTask loads pages of 20
 * rows filtered by deptId. Pull-down and pull-up act only when inDeptList is false. backToDeptList
 * puts back doctorAdapter and turns both pull gestures off.
 */
package com.rd.motherbaby.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.DoctorListAdapter;
import com.rd.motherbaby.adapter.KeshiAdapter;
import com.rd.motherbaby.activity.DoctorDetailsActivity;
import com.rd.motherbaby.activity.SearchDoctorListActivity;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.listener.DataLoadListener;
import com.rd.motherbaby.util.ProgressBarManager;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.DoctorInfo;
import com.rd.motherbaby.vo.KeshiInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchListFragment extends Fragment
        implements AdapterView.OnItemClickListener, FlowStateListener, DataLoadListener, ProgressBarManager.OnRefreshListener {
    /**
     * 科室列表
     */
    List<KeshiInfo> deptList;
    /**
     * 医生列表
     */
    List<DoctorInfo> doctorList;
    DoctorListAdapter deptAdapter;
    KeshiAdapter doctorAdapter;
    MyListView listView;
    boolean pendingFirstLoad;
    boolean inDeptList;
    ProgressBarManager progressBar;
    /**
     * 每页数据条数
     */
    private final int pageSize = 20;
    int currentPage;
    boolean isLoading;
    /**
     * 应用上下文
     */
    private Context appContext;
    /**
     * 查询根据科室过滤，当前选择的科室id
     */
    private String deptId;
    private DepartmentLoadTask doctorTask;
    private BranchListLoadTask deptTask;

    public BranchListFragment() {
        currentPage = 1;
        deptList = null;
        doctorList = null;
        doctorAdapter = null;
        pendingFirstLoad = true;
        inDeptList = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.alldoctory_fragment, null);
        listView = (MyListView) myView.findViewById(R.id.lv_list);
        // Both pull gestures start disabled. backToDeptList disables them again when returning to
        // the department list.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setListener(this);
        listView.setOnItemClickListener(this);
        progressBar = new ProgressBarManager(myView.findViewById(R.id.progress_layout), listView);
        progressBar.setOnRefreshListener(this);
        return myView;
    }

    private void loadPage(int pageNumber, boolean refreshing) {

        Map<String, Object> param = new HashMap<String, Object>();
        Map<String, Integer> pageInfo = new HashMap<String, Integer>();
        // Page 1 requests rows 1 to 20; page 3 requests rows 41 to 60.
        pageInfo.put("startIndex", pageSize * (pageNumber - 1) + 1);
        pageInfo.put("endIndex", pageNumber * pageSize);
        param.put("pageInfo", pageInfo);
        param.put("duration", "");
        // 关键字
        param.put("keyword", "");
        param.put("tagCode", "");
        // 科室编码
        param.put("deptId", deptId);
        // Any previous page task is asked to cancel before the new one replaces it in deptTask.
        if (deptTask != null) deptTask.cancelLoad();
        // The page number and refresh flag are handed to the task, because currentPage is not
        // advanced here.
        deptTask = new BranchListLoadTask(this, pageNumber, refreshing);
        deptTask.execute(param);
    }

    @Override
    public void onProgressRefresh() {
        doctorTask = new DepartmentLoadTask(this);
        doctorTask.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // Tap positions are shifted by one so the list's leading row maps to nothing. Position 1
        // becomes index 0, and anything out of range is ignored.
        pos = pos - 1;
        if (inDeptList) {
            if (pos < 0 || pos >= deptList.size()) return;
            // The chosen department id is kept in deptId, which loadPage sends as its filter.
            deptId = deptList.get(pos).getDeptId();
            UMEventUtil.onEvent(appContext, "doc_list_search", "按医院", deptList.get(pos).getDeptName());
            Intent intent = new Intent(getActivity(), SearchDoctorListActivity.class);
            intent.putExtra("deptId", deptId);
            intent.putExtra("departName", deptList.get(pos).getDeptName());
            intent.putExtra("type", 1);
            getActivity().startActivity(intent);

        } else {
            if (pos < 0 || pos >= doctorList.size()) return;
            Intent it = new Intent();
            it.setClass(getActivity(), DoctorDetailsActivity.class);
            // 医生ID
            it.putExtra("docUserId", doctorList.get(pos).getUserId());
            startActivity(it);

        }
    }

    @Override
    public final void loadData(boolean fromSearch) {
        if (fromSearch) {
            // Only a search-triggered call reloads. loadData(false) does nothing.
            doctorTask = new DepartmentLoadTask(this);
            doctorTask.execute();
        }
    }

    @Override
    public final void onFlowStart() {
        if (inDeptList) {
            listView.setPullRefreshEnable(false);
        } else {
            // A pull-down refresh always restarts at page 1 with refreshing set to true.
            currentPage = 1;
            loadPage(currentPage, true);
        }
    }

    @Override
    public final void onFlowEnd() {
        // isLoading blocks a second load-more while one is running, and the department list never
        // pages.
        if (isLoading || inDeptList) {
            return;
        }
        loadPage(currentPage + 1, false);
    }

    /**
     * Returns false when it switched back from the doctor list, and true when the department list
     * was already showing.
     */
    public final boolean backToDeptList() {
        boolean ret;
        if (!inDeptList) {
            inDeptList = true;
            listView.setAdapter(doctorAdapter);
            progressBar.loadSuccess();
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

}
