/*
 * Searches doctors by keyword and shows the results in a pull-to-refresh list that loads one page
 * at a time. The search button and the list's pull gestures all go through loadDoctors, which
 * builds the query map, cancels any running DoctorSearchTask and starts a new one for the
 * requested page. Pulling down reloads page 1 as a refresh, reaching the end asks for currentPage
 * + 1 unless noMoreData is set, and the progress layout's retry reloads page 1. Tapping a row
 * opens DoctorDetailsActivity for that doctor.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.DoctorListAdapter;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.util.ProgressBarManager;
import com.rd.motherbaby.util.ProgressBarManager.OnRefreshListener;
import com.rd.motherbaby.vo.DoctorInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生搜索界面
 */
public class DoctorSearchActivity extends BaseActivity implements
        FlowStateListener, OnRefreshListener {
    EditText searchEdit;
    private Button searchButton;
    private DoctorSearchTask searchTask;
    private TextView backView, headerView;
    /**
     * Keyword of the last search from the button, reused by the refresh, load-more and retry
     * callbacks.
     */
    String keyword, pendingKeyword;
    private int pageIndex = 1;
    private int pageSize = 10;

    Context activityContext;
    /**
     * Results backing the list; indexed by clicked position in the item listener.
     */
    List<DoctorInfo> doctors = new ArrayList<DoctorInfo>();
    MyListView doctorListView;
    private boolean refreshing = false;
    DoctorListAdapter doctorAdapter = null;
    ProgressBarManager progressManager;
    /**
     * When set, onFlowEnd stops asking for further pages.
     */
    boolean noMoreData = false;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Last page loaded, the base for the next load-more request.
     */
    int currentPage = 1;
    private final int fixedPageSize = 10;

    @Override
    protected final void initLayout() {
        activityContext = this;
        setContentView(R.layout.act_doctor_search);
    }

    @Override
    protected final void initViews() {
        searchEdit = (EditText) findViewById(R.id.edit_content);
        searchButton = (Button) findViewById(R.id.btn_doctor_search);
        doctorListView = (MyListView) findViewById(R.id.doctor_listview);
        backView = (TextView) findViewById(R.id.tv_back);
        headerView = (TextView) findViewById(R.id.tv_header);
        headerView.setText("");
        // The progress layout covers the list while loading, and its retry calls
        // onProgressRefresh.
        progressManager = new ProgressBarManager(findViewById(R.id.progress_layout),
                doctorListView);
        progressManager.setOnRefreshListener(this);
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void setListeners() {
        backView.setOnClickListener(this);
        doctorListView.setPullLoadEnable(true);
        doctorListView.setPullRefreshEnable(true);
        doctorListView.setVerticalScrollBarEnabled(false);
        doctorListView.setListener(this);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchEdit.getText().toString();
                // An empty keyword only shows a toast; a new search clears the old results and
                // starts again at page 1.
                if (!TextUtils.isEmpty(keyword)) {
                    doctors.clear();
                    loadDoctors(keyword, 1, false);
                } else {
                    Toast.makeText(activityContext, "", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent();
                intent.setClass(activityContext, DoctorDetailsActivity.class);
                // Subtracts one from the clicked position before indexing doctors, so clicked row
                // n opens doctors.get(n - 1).
                intent.putExtra("docUserId", doctors.get(position - 1)
                        .getUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected final void handleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public final void onFlowStart() {
        refreshing = true;
        // Pull-down refresh: marks refreshing and reloads page 1 with isRefresh true.
        loadDoctors(this.keyword, 1, true);
    }

    @Override
    public final void onFlowEnd() {
        if (!noMoreData) {
            // Load-more: asks for the page after currentPage with the same keyword.
            loadDoctors(this.keyword, currentPage + 1, false);
        }
    }


    /**
     * Builds a keyword-only search (department, tag and duration sent empty) with a 1-based,
     * inclusive row window of ten rows per page.
     */
    final void loadDoctors(String keyWord, int startPage, boolean isRefresh) {
        Map<String, Object> selectMap = new HashMap<String, Object>();
        selectMap.put("deptId", "");
        selectMap.put("tagCode", "");
        selectMap.put("duration", "");
        selectMap.put("keyword", keyWord);
        Map<String, Object> pageInfo = new HashMap<String, Object>();
        // Page 1 asks for rows 1 to 10, page 3 for rows 21 to 30.
        pageInfo.put("startIndex", (startPage - 1) * 10 + 1);
        pageInfo.put("endIndex", startPage * 10);
        selectMap.put("pageInfo", pageInfo);
        // Cancels the task still running so only the newest request delivers results.
        if (searchTask != null) {
            searchTask.cancelLoad();
        }
        searchTask = new DoctorSearchTask(this, startPage, isRefresh);
        searchTask.execute(new Map[] { selectMap });
    }

    @Override
    public void onProgressRefresh() {
        // Retry from the progress layout: page 1 again, not flagged as a refresh.
        loadDoctors(this.keyword, 1, false);
    }

}
