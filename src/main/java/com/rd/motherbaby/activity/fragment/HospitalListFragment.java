/*
 * Drives a paged hospital list shown in a MyListView. Pull gestures (onFlowStart, onFlowEnd), the
 * progress view's retry and loadData all request pages through loadHospitals, which cancels the
 * previous HospitalListTask before starting a new one. The hospitalMode flag decides whether the
 * same gestures and taps act on hospitals or on the doctors of the hospital held in hosId.
 * backToHospitalList puts the hospital adapter and scroll position back. Pull requests are ignored
 * while the shared loading flag is true.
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
import com.rd.motherbaby.adapter.HospitalAdapter;
import com.rd.motherbaby.activity.DoctorDetailsActivity;
import com.rd.motherbaby.activity.SearchDoctorListActivity;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.listener.DataLoadListener;
import com.rd.motherbaby.util.ProgressBarManager;
import com.rd.motherbaby.util.ProgressBarManager.OnRefreshListener;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.DoctorInfo;
import com.rd.motherbaby.vo.HospitalInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalListFragment extends Fragment implements AdapterView.OnItemClickListener ,
        FlowStateListener, DataLoadListener, OnRefreshListener {

    MyListView listView;
    @SuppressWarnings("rawtypes")
    HospitalAdapter hospitalAdapter;
    @SuppressWarnings("rawtypes")
    DoctorListAdapter doctorAdapter;
    Context context;
    ProgressBarManager progressManager;
    /**
     * Rows per request; backToHospitalList also uses it to guess whether another page exists.
     */
    private final int pageSize = 20;
    private HospitalListTask hospitalTask;
    private DoctorListTask doctorTask;
    /**
     * 1-based index of the current hospital page; onFlowEnd asks for the page after it.
     */
    int hospitalPage = 1;
    private int doctorPage = 1;
    boolean loading = false;
    boolean hasMore = false;
    String refreshTime;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Chooses which list the pull gestures and item taps act on.
     */
    boolean hospitalMode = true;
    @SuppressWarnings("rawtypes")
    List<DoctorInfo> doctorList;
    /**
     * Raw list position of the last tapped hospital, header included, so backToHospitalList can
     * scroll back to it.
     */
    private int selectedPosition;
    private String hosId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives the fragment and is only used for analytics events
        // here.
        context = getActivity().getApplicationContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.alldoctory_fragment, null);
        listView = (MyListView) v.findViewById(R.id.lv_list);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setListener(this);
        listView.setOnItemClickListener(this);
        // The manager switches between the progress layout and the list, and its retry calls
        // onProgressRefresh.
        progressManager = new ProgressBarManager(
                v.findViewById(R.id.progress_layout), listView);
        progressManager.setOnRefreshListener(this);
        return v;
    }

    
    /**
     * onItemClick and backToHospitalList read its size, so it must be assigned before either runs
     * in hospital mode.
     */
    List<HospitalInfo> hospitals;
    
    private void loadHospitals(int page, boolean clear) {
        Map<String, Object> body = new HashMap<String, Object>();

        Map<String, Object> pageInfo = new HashMap<String, Object>();
        // The page becomes a 1-based inclusive row range, for example page 3 gives startIndex 41
        // and endIndex 60.
        pageInfo.put("startIndex", (page - 1) * pageSize + 1);
        pageInfo.put("endIndex", page * pageSize);
        body.put("pageInfo", pageInfo);

        // The old task is cancelled before the field is overwritten, because afterwards nothing
        // refers to it.
        if (hospitalTask != null) {
            hospitalTask.cancelTask();
        }
        hospitalTask = new HospitalListTask(this,page,clear);
        // The request body travels as the task's single parameter.
        hospitalTask.execute(new Map[]{body});
    }

    @Override
    public void onProgressRefresh() {
        // Retry always reloads the first page, with clear set to false.
        loadHospitals(1, false);
    }
    @SuppressWarnings("unchecked")
    private void loadDoctorsByHospital(String hosId, int page, boolean clear) {
        Map<String, Object> body = new HashMap<String, Object>();
        // The same paging scheme as for hospitals, limited to one hospital's doctors.
        body.put("hosId", hosId);
        Map<String, Object> pageInfo = new HashMap<String, Object>();
        pageInfo.put("startIndex", (page - 1) * pageSize + 1);
        pageInfo.put("endIndex", page * pageSize);
        body.put("pageInfo", pageInfo);

        if (doctorTask != null) {
            doctorTask.cancelTask();
        }
        doctorTask = new DoctorListTask(this,page,clear);
        doctorTask.execute(new Map[]{body});
    }

    @Override
    public final void onFlowEnd() {
        // While a load is in flight, further pull-ups are dropped instead of queued.
        if (!loading) {
            if (hospitalMode){
                  loadHospitals(hospitalPage + 1, false);
            }else{
                loadDoctorsByHospital(hosId, doctorPage + 1, false);
            }
        }
    }

    @Override
    public final void onFlowStart() {
        if (!loading) {
            if (hospitalMode){
                hospitalPage = 1;
                loadHospitals(hospitalPage, true);
            }else{
                doctorPage = 1;
                loadDoctorsByHospital(hosId,doctorPage, true);
            }
            // The label keeps its current text until a refresh time has been recorded.
            if(!StringUtils.isNullOrEmpty(refreshTime)){
                listView.setRefreshTime(refreshTime);
            }
        }
    }

    @Override
    public final void loadData(boolean clear) {
        // Only a clearing load does anything, and it then reloads page 1 with clear set to false.
        if (clear) {
            loadHospitals(1, false);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 减去头
        int choosedPosition = position - 1;
        // Raw position 1 maps to hospitals[0] because the header occupies position 0.
        if (hospitalMode) {
            selectedPosition = position;
            // Taps on the header or past the data, such as a footer, fail this range check and are
            // ignored.
            if (choosedPosition >= 0 && choosedPosition < hospitals.size()) {
                HospitalInfo i = hospitals.get(choosedPosition);
                UMEventUtil.onEvent(context, "doc_list_search", "按医院",i.getHospitalName());
                // Doctor paging restarts at page 1 for the newly chosen hospital.
                doctorPage = 1;
                hosId = i.getHospitalId();
                Intent intent = new Intent(getActivity(),
                        SearchDoctorListActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("hospitalName", i.getHospitalName());
                intent.putExtra("hosId", i.getHospitalId());
                getActivity().startActivity(intent);
            }
        } else {

            // DoctorInfo
            if (choosedPosition >= 0 && choosedPosition < doctorList.size()) {
                // In doctor mode a tap opens the details screen for that doctor's user id.
                Intent intent = new Intent();
                intent.setClass(getActivity(), DoctorDetailsActivity.class);
                intent.putExtra("docUserId", doctorList.get(choosedPosition)
                        .getUserId());
                startActivity(intent);
            }
        }

    }

    /**
     * Returns true only when the list is already in hospital mode, leaving the back press to the
     * caller. Otherwise it returns false, and with no hospital adapter it stays in doctor mode.
     */
    public final boolean backToHospitalList() {
        boolean flag = false;
        if (!hospitalMode){
            if (hospitalAdapter == null){
            }else{
                if (doctorTask != null){
                    doctorTask.cancelTask();
                }
                progressManager.loadSuccess();
                listView.setAdapter(hospitalAdapter);
                // Restores the scroll position of the hospital that was tapped.
                listView.setSelectionFromTop(selectedPosition, 0);
                hospitalMode = true;
                // A count that is a whole number of pages suggests more may follow: 40 rows
                // re-enables load-more, 35 does not, and 0 also does.
                if(hospitals.size() % pageSize == 0) {
                    listView.setPullLoadEnable(true);
                    hasMore = true;
                }
            }
        }else{
            flag = true;
        }
        return flag;
        
    }
}
