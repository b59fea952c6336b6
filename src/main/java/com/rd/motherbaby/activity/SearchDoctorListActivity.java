/*
 * Shows one paged list of doctors, either for a hospital or for a department, picked by the
 * integer "type" extra: 0 means hospital and any other value means department. onCreate wires the
 * list, the back button and the retry view, reads the ids and names from the intent, sets the
 * header and loads the first page. Pull-down and the retry view ask for page 1 again, while
 * reaching the end of the list asks for pageIndex + 1. Each request goes through one of the two
 * load methods, which build the request map and start a new task given this activity, the page
 * number and a refresh flag.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.DoctorListAdapter;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.util.ProgressBarManager;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.DoctorInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生列表，可能是医院下医生列表，可能科室下医生列表
 */
public class SearchDoctorListActivity extends AbstractActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, FlowStateListener, ProgressBarManager.OnRefreshListener {

    TextView tvBack;
    TextView tvHeader;

    MyListView listView;

    ProgressBarManager progressBarManager;
    List<DoctorInfo> doctorList;
    DoctorListAdapter doctorAdapter;

    Context context;
    String userId;
    String keyword;

    private SearchDoctorTask hosTask;
    private DoctorListTask deptTask;

    int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Mode switch read from the intent. Every branch in this class tests only 0 == type, so 2 or
     * -1 behave exactly like 1.
     */
    private int type; // 0 : hosId, 1 : deptId

    private String hosId;
    private String deptId;
    private String hospitalName;
    private String departName;

    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_doctor_list);

        context = getApplicationContext();

        listView = (MyListView) findViewById(R.id.lv_list);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setListener(this);
        listView.setOnItemClickListener(this);

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvHeader = (TextView) findViewById(R.id.tv_header);

        progressBarManager = new ProgressBarManager(findViewById(R.id.progress_layout), listView);
        progressBarManager.setOnRefreshListener(this);

        // A missing "type" extra yields 0, so the screen falls back to hospital mode and uses
        // hosId.
        type = getIntent().getIntExtra("type", 0);
        hosId = getIntent().getStringExtra("hosId");
        deptId = getIntent().getStringExtra("deptId");
        hospitalName = getIntent().getStringExtra("hospitalName");
        departName = getIntent().getStringExtra("departName");
        
        tvHeader.setSingleLine(true);
        tvHeader.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the one-line title at eight title-size widths, so longer hospital or department
        // names end in an ellipsis.
        tvHeader.setMaxWidth(8 * getResources().getDimensionPixelSize(R.dimen.title_size));

        if (0 == type) {
            tvHeader.setText(hospitalName);
            loadDoctorsByHospital(hosId, pageIndex, false);
        } else {
            tvHeader.setText(departName);
            loadDoctorsByDepartment(pageIndex, false);
        }
    }

    @Override
    public void onProgressRefresh() {
        if (0 == type)
            loadDoctorsByHospital(hosId, 1, false);
        else
            loadDoctorsByDepartment(1, false);
    }

    @Override
    public final void onFlowStart() {
        // Pull-down is skipped while loading is true; otherwise it reloads page 1 with refresh set
        // to true, and it is the only caller that passes true.
        if (!loading)
            if (0 == type)
                loadDoctorsByHospital(hosId, 1, true);
            else
                loadDoctorsByDepartment(1, true);
    }

    @Override
    public final void onFlowEnd() {
        // Load-more asks for the page after pageIndex; for example, pageIndex 2 requests rows 41
        // to 60.
        if (!loading)
            if (0 == type)
                loadDoctorsByHospital(hosId, pageIndex + 1, false);
            else
                loadDoctorsByDepartment(pageIndex + 1, false);
    }

    boolean loading;

    /**
     * Requests one page of 20 doctors for a hospital as a 1-based inclusive row window: pageToLoad
     * 3 gives startIndex 41 and endIndex 60.
     */
    private void loadDoctorsByHospital(String hosId, int pageToLoad, boolean refresh) {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("hosId", hosId);

        Map<String, Object> jsonMap1 = new HashMap<String, Object>();
        jsonMap1.put("startIndex", (pageToLoad - 1) * 20 + 1);
        jsonMap1.put("endIndex", pageToLoad * 20);
        jsonMap.put("pageInfo", jsonMap1);

        // Cancels the hospital task still held from an earlier call before replacing it, so
        // hosTask always refers to the newest request.
        if (null != hosTask) {
            hosTask.cancelTask();
        }
        hosTask = new SearchDoctorTask(this, pageToLoad, refresh);
        hosTask.execute(new Map[] { jsonMap });
    }

    /**
     * Uses the same 20-row window as the hospital load, sent with empty duration, keyword and
     * tagCode filters and the deptId from the intent. deptTask is cancelled and replaced the same
     * way.
     */
    private void loadDoctorsByDepartment(int pageToLoad, boolean refresh) {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        Map<String, Object> jsonMap1 = new HashMap<String, Object>();
        jsonMap1.put("startIndex", (pageToLoad - 1) * 20 + 1);
        jsonMap1.put("endIndex", pageToLoad * 20);
        jsonMap.put("pageInfo", jsonMap1);
        jsonMap.put("duration", "");
        jsonMap.put("keyword", "");
        jsonMap.put("tagCode", "");
        jsonMap.put("deptId", deptId);

        if (null != deptTask) {
            deptTask.cancelTask();
        }
        deptTask = new DoctorListTask(this, pageToLoad, refresh);
        deptTask.execute(new Map[] { jsonMap });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row
        position -= 1;
        
        // With the header shifting rows by one, a tap on position 1 maps to doctorList index 0.
        // The header itself becomes -1, and this bounds check drops it.
        if ((position >= 0) && (position < this.doctorList.size())) {
            // The analytics label names the source list by mode, and the value joins name and
            // userId with an underscore, so a doctor with userId 42 gives name_42.
            if(0==type)
                UMEventUtil.onEvent(context, "doc_detail_click", "医院医生列表", doctorList.get(position).getDoctorName() + "_" + doctorList.get(position).getUserId());
            else
                UMEventUtil.onEvent(context, "doc_detail_click", "科室医生列表", doctorList.get(position).getDoctorName() + "_" + doctorList.get(position).getUserId());
            
            Intent intent = new Intent();
            intent.setClass(this, DoctorDetailsActivity.class);
            // The detail screen receives only the doctor's userId, under the key docUserId.
            intent.putExtra("docUserId", doctorList.get(position).getUserId());
            startActivity(intent);
        }
    }

    /**
     * Only tvBack registers this listener, so any click that reaches here closes the screen.
     */
    public void onClick(View view) {
        finish();
    }
}
