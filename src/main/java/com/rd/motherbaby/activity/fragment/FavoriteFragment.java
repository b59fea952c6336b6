/*
 * Shows one of three favorite lists (services, baike entries or doctors), chosen by tabType,
 * fetches it from the server and lets the user open or remove entries. Every load builds a
 * RequestVo with an objectType and a pageInfo range starting at 1, sends it to interface
 * INTER00022 through the inherited executeRequest, and on a matching rspCode hands the parsed list
 * to an adapter created on first use. Pull-to-refresh arrives in onFlowStart and pull-to-load in
 * onFlowEnd, which widens the page size by 10 and refetches. Removal callbacks from the adapters
 * send INTER00016 with operType D and reload the same list on success.
 */
package com.rd.motherbaby.activity.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.DoctorDetailsActivity;
import com.rd.motherbaby.activity.InforDetailActivity;
import com.rd.motherbaby.activity.MusicInfoActivity;
import com.rd.motherbaby.activity.ServiceDetailActivity;
import com.rd.motherbaby.adapter.BaikeAdapter;
import com.rd.motherbaby.adapter.DoctorStoreAdapter;
import com.rd.motherbaby.adapter.FavoriteCallback;
import com.rd.motherbaby.adapter.OnDoctorSelectListener;
import com.rd.motherbaby.adapter.ServiceInfoStoreAdapter;
import com.rd.motherbaby.adapter.StringCallback;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.parser.CollectParser;
import com.rd.motherbaby.parser.DoctorParser;
import com.rd.motherbaby.parser.FavoriteInfoParser;
import com.rd.motherbaby.parser.ServiceStoreInfoParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.DoctorInfo;
import com.rd.motherbaby.vo.FavoriteInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.ServiceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Needed because the fragment offers a constructor that takes an argument; when the system
 * recreates the fragment it uses the no-argument one, so tabType falls back to 1.
 */
@SuppressLint("ValidFragment")
public class FavoriteFragment extends BaseFragment implements
        FlowStateListener {
    /**
     * Host activity, captured in initViews and used for every request, dialog and intent; it is
     * null until initViews has run.
     */
    Context context;

    MyListView baikeList;
    /**
     * Only one of the three lists is visible at a time: onFlowStart sets the visibility, and
     * onFlowEnd reads it to decide which list to extend.
     */
    MyListView doctorList, serviceList;

    /**
     * Latest doctor list from loadDoctors; doctorItemListener indexes into it, so it has to hold
     * what doctorAdapter shows.
     */
    List<DoctorInfo> doctors;

    DoctorStoreAdapter doctorAdapter;
    BaikeAdapter baikeAdapter;
    ServiceInfoStoreAdapter serviceAdapter;

    /**
     * Size of the previous result for a list, compared with the next result to tell whether a
     * load-more brought anything new; loadBaike also reads and writes serviceCount.
     */
    int doctorCount, serviceCount;
    /**
     * End index requested for each list; it starts at 10, grows by 10 on every load-more and never
     * shrinks, so a refresh after two load-mores still asks for items 1 to 30.
     */
    private int doctorPageSize = 10, baikePageSize = 10, servicePageSize = 10;

    // 0 = services, 1 = baike, anything else = doctors
    private int tabType = 1;

    /**
     * The no-argument constructor leaves tabType at 1, the baike list.
     */
    public FavoriteFragment() {
    }

    /**
     * tabType follows the mapping above; any value other than 0 or 1 shows the doctor list.
     */
    public FavoriteFragment(int tabType) {
        this.tabType = tabType;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout parameters are not resolved against a
        // container.
        return inflater.inflate(R.layout.fm_favorite, null);
    }

    @Override
    protected void initViews(View view) {
        // The views found here are the ones initData configures and every load method updates.
        context = getActivity();
        baikeList = (MyListView) view.findViewById(R.id.listview_baike);
        doctorList = (MyListView) view.findViewById(R.id.listview_doctor);
        serviceList = (MyListView) view.findViewById(R.id.listview_service);
    }

    @Override
    protected void loadData() {
        // Starts the inherited progress indicator, then reuses the pull-to-refresh path, so the
        // first load and a refresh run the same code.
        progressBar.startLoading();
        onFlowStart();
    }

    @Override
    protected void initData() {
        // All three lists get the same pull settings and report pull events to this fragment
        // through FlowStateListener; this needs initViews to have assigned them first.
        baikeList.setPullLoadEnable(true);
        baikeList.setPullRefreshEnable(true);
        baikeList.setVerticalScrollBarEnabled(false);
        baikeList.setListener(this);
        doctorList.setPullLoadEnable(true);
        doctorList.setPullRefreshEnable(true);
        doctorList.setVerticalScrollBarEnabled(false);
        doctorList.setListener(this);
        // Only the doctor list uses a plain item click listener; service and baike items are
        // opened through callbacks handed to their adapters.
        doctorList.setOnItemClickListener(doctorItemListener);
        serviceList.setPullLoadEnable(true);
        serviceList.setPullRefreshEnable(true);
        serviceList.setVerticalScrollBarEnabled(false);
        serviceList.setListener(this);
    }

    /**
     * Load-more handler: it picks the target by which list is shown, not by tabType, raises that
     * list's end index by 10 and refetches from index 1, so the adapter gets the whole enlarged
     * range, e.g. items 1 to 20 after the first pull.
     */
    @Override
    public void onFlowEnd() {
        if (baikeList.isShown()) {
            baikePageSize += 10;
            loadBaike();
        } else if (doctorList.isShown()) {
            doctorPageSize += 10;
            loadDoctors();
        } else {
            servicePageSize += 10;
            loadServices();
        }
    }

    /**
     * Refresh handler: it shows only the list for tabType, hides the other two and reloads that
     * list with its current page size, which is not reset here.
     */
    @Override
    public void onFlowStart() {
        if (tabType == 0) {
            serviceList.setVisibility(View.VISIBLE);
            baikeList.setVisibility(View.GONE);
            doctorList.setVisibility(View.GONE);
            loadServices();
        } else if (tabType == 1) {
            serviceList.setVisibility(View.GONE);
            baikeList.setVisibility(View.VISIBLE);
            doctorList.setVisibility(View.GONE);
            loadBaike();
        } else {
            serviceList.setVisibility(View.GONE);
            baikeList.setVisibility(View.GONE);
            doctorList.setVisibility(View.VISIBLE);
            loadDoctors();
        }
    }

    /**
     * Fetches the favorite services for items 1 to servicePageSize and replaces the service
     * adapter's data with the result.
     */
    public void loadServices() {
        // The stored time for this key is read and passed to the list before it is updated, so the
        // list gets the time saved by the previous load, not this one.
        String lastRefreshTime = CommonUtil.getLastRefreshTime("ServiceInfo");
        serviceList.setRefreshTime(lastRefreshTime);
        CommonUtil.setLastRefreshTime(context, "ServiceInfo");
        RequestVo requestVo = new RequestVo();
        requestVo.context = context;
        HashMap<String, Object> bodyParams = new HashMap<String, Object>();
        // objectType S selects service favorites, the list shown for tabType 0.
        bodyParams.put("objectType", "S");
        Map<String, Object> pageInfo = new HashMap<String, Object>();
        pageInfo.put("startIndex", 1);
        pageInfo.put("endIndex", servicePageSize);
        bodyParams.put("pageInfo", pageInfo);
        requestVo.jsonParser = new ServiceStoreInfoParser();
        // Same interface id as the other two list loads; only objectType and the parser differ.
        requestVo.requestSoap = NetUtil.genRequestSoap(context, "INTER00022",
                bodyParams);
        super.executeRequest(requestVo, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // A null or empty map counts as a network error; a filled map with any other
                // rspCode shows the server's rspDesc instead.
                Map<String, Object> rspInfo = (Map<String, Object>) response;
                if (rspInfo != null && !rspInfo.isEmpty()) {
                    String rspCode = (String) rspInfo.get("rspCode");
                    if ("00000000".equals(rspCode)) {
                        final List<ServiceInfo> list = (List<ServiceInfo>) rspInfo
                                .get("data");
                        if (list != null) {
                            if (list != null) {
                                // The adapter is created on the first successful response and
                                // reused after that; its item callback opens ServiceDetailActivity
                                // with the service id.
                                if (serviceAdapter == null) {
                                    serviceAdapter = new ServiceInfoStoreAdapter(
                                            context, list,
                                            serviceDeleteListener,
                                            new ServiceInfoStoreAdapter.OnServiceItemClickListener() {

                                                @Override
                                                public void OnClick(
                                                        ServiceInfo service) {
                                                    Intent intent = new Intent(
                                                            context,
                                                            ServiceDetailActivity.class);
                                                    intent.putExtra("serviceId",
                                                            service.getId());
                                                    getActivity()
                                                            .startActivity(
                                                                    intent);
                                                }
                                            });
                                    serviceList.setAdapter(serviceAdapter);
                                } else {
                                    // Later responses swap the data into the existing adapter and
                                    // notify it, rather than setting a new adapter on the list.
                                    serviceAdapter.setData(list);
                                    serviceAdapter.notifyDataSetChanged();
                                }
                                // Ends whichever refresh or load-more animation triggered this
                                // request.
                                serviceList.stopRefresh();
                                serviceList.stopLoadMore();
                                // If a load-more returns as many items as last time, e.g. 7 and
                                // then 7 again with a page size of 20, nothing new exists and the
                                // footer hint is reset; an empty result hides the footer.
                                if (list.size() == serviceCount) {
                                    serviceList.resetFooterHint();
                                }
                                if (list.size() == 0) {
                                    serviceList.hideFooterHint();
                                }
                                // Stored after the comparison, so the next response is measured
                                // against this one.
                                serviceCount = list.size();
                            }
                            // Each response installs a fresh scroll listener, replacing the
                            // previous one and capturing this response's list.
                            serviceList
                                    .setOnScrollListener(new AbsListView.OnScrollListener() {

                                        @Override
                                        public void onScrollStateChanged(
                                                AbsListView view,
                                                int scrollState) {
                                        }

                                        @Override
                                        public void onScroll(
                                                AbsListView view,
                                                int firstVisibleItem,
                                                int visibleItemCount,
                                                int totalItemCount) {
                                            // Resets the footer when the visible row count minus 2
                                            // equals the item count, e.g. 5 items and 7 visible
                                            // rows.
                                            if (visibleItemCount - 2 == list
                                                    .size()) {
                                                serviceList.resetFooterHint();
                                            }
                                        }
                                    });
                        } else {
                            // A success code that carries no data list is reported as a network
                            // error.
                            CommonUtil.showInfoDialog(context, getResources()
                                    .getString(R.string.net_error));
                        }

                    } else {
                        String rspDesc = (String) rspInfo.get("rspDesc");
                        CommonUtil.showInfoDialog(context, rspDesc);
                    }
                } else {
                    CommonUtil.showInfoDialog(context, getResources().getString(
                            R.string.net_error));
                }
            }
        });
    }

    /**
     * Same flow as loadServices but with objectType K, parsed by FavoriteInfoParser into the baike
     * adapter, whose callbacks open an entry or remove it.
     */
    public void loadBaike() {
        String lastRefreshTime = CommonUtil.getLastRefreshTime("FavoriteInfo");
        baikeList.setRefreshTime(lastRefreshTime);
        CommonUtil.setLastRefreshTime(context, "FavoriteInfo");
        RequestVo requestVo = new RequestVo();
        requestVo.context = context;
        HashMap<String, Object> bodyParams = new HashMap<String, Object>();
        bodyParams.put("objectType", "K");
        Map<String, Object> pageInfo = new HashMap<String, Object>();
        pageInfo.put("startIndex", 1);
        pageInfo.put("endIndex", baikePageSize);
        bodyParams.put("pageInfo", pageInfo);
        requestVo.jsonParser = new FavoriteInfoParser();
        requestVo.requestSoap = NetUtil.genRequestSoap(context, "INTER00022",
                bodyParams);
        super.executeRequest(requestVo, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                Map<String, Object> rspInfo = (Map<String, Object>) response;
                if (rspInfo != null && !rspInfo.isEmpty()) {
                    String rspCode = (String) rspInfo.get("rspCode");
                    if ("00000000".equals(rspCode)) {
                        final List<FavoriteInfo> list = (List<FavoriteInfo>) rspInfo
                                .get("data");
                        if (list != null) {
                            if (list != null) {
                                // Baike items send clicks to baikeItemListener and removals to
                                // baikeDeleteListener.
                                if (baikeAdapter == null) {
                                    baikeAdapter = new BaikeAdapter(context,
                                            list, baikeItemListener,
                                            baikeDeleteListener);
                                    baikeList.setAdapter(baikeAdapter);
                                } else {
                                    baikeAdapter.setFavorites(list);
                                    baikeAdapter.notifyDataSetChanged();
                                }
                                // Ends the pull animation and applies the same footer rules as the
                                // service list.
                                baikeList.stopRefresh();
                                baikeList.stopLoadMore();
                                if (list.size() == serviceCount) {
                                    baikeList.resetFooterHint();
                                }
                                if (list.size() == 0) {
                                    baikeList.hideFooterHint();
                                }
                                serviceCount = list.size();
                                baikeList
                                        .setOnScrollListener(new AbsListView.OnScrollListener() {

                                            @Override
                                            public void onScrollStateChanged(
                                                    AbsListView view,
                                                    int scrollState) {
                                            }

                                            @Override
                                            public void onScroll(
                                                    AbsListView view,
                                                    int firstVisibleItem,
                                                    int visibleItemCount,
                                                    int totalItemCount) {
                                                if (visibleItemCount - 2 == list
                                                        .size()) {
                                                    baikeList.resetFooterHint();
                                                }
                                            }
                                        });
                            }
                        } else {
                            // Errors in this method go through showAlert, except a null or empty
                            // response, which uses the shared info dialog.
                            showAlert(getResources().getString(
                                    R.string.net_error));
                        }

                    } else {
                        String rspDesc = (String) rspInfo.get("rspDesc");
                        showAlert(rspDesc);
                    }
                } else {
                    CommonUtil.showInfoDialog(context, getResources().getString(
                            R.string.net_error));
                }
            }
        });
    }

    /**
     * Same flow with objectType D; the parsed list is also kept in the doctors field so item
     * clicks can look up the tapped doctor.
     */
    public void loadDoctors() {
        String lastRefreshTime = CommonUtil.getLastRefreshTime("FavoriteDoc");
        doctorList.setRefreshTime(lastRefreshTime);
        CommonUtil.setLastRefreshTime(context, "FavoriteDoc");
        RequestVo requestVo = new RequestVo();
        requestVo.context = context;
        HashMap<String, Object> bodyParams = new HashMap<String, Object>();
        bodyParams.put("objectType", "D");
        Map<String, Object> pageInfo = new HashMap<String, Object>();
        pageInfo.put("startIndex", 1);
        pageInfo.put("endIndex", doctorPageSize);
        bodyParams.put("pageInfo", pageInfo);
        requestVo.jsonParser = new DoctorParser();
        requestVo.requestSoap = NetUtil.genRequestSoap(context, "INTER00022",
                bodyParams);
        super.executeRequest(requestVo, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                Map<String, Object> rspInfo = (Map<String, Object>) response;
                if (rspInfo != null && !rspInfo.isEmpty()) {
                    String rspCode = (String) rspInfo.get("rspCode");
                    if ("00000000".equals(rspCode)) {
                        // Assigned before the null check, so a response without data sets doctors
                        // to null.
                        doctors = (List<DoctorInfo>) rspInfo.get("data");
                        if (doctors != null) {
                            final List<DoctorInfo> list = doctors;
                            if (list != null) {
                                // Doctor rows pass removals to doctorDeleteListener; taps are
                                // handled by doctorItemListener on the list itself.
                                if (doctorAdapter == null) {
                                    doctorAdapter = new DoctorStoreAdapter(
                                            context, list,
                                            doctorDeleteListener);
                                    doctorList.setAdapter(doctorAdapter);
                                } else {
                                    doctorAdapter.setDoctors(list);
                                    doctorAdapter.notifyDataSetChanged();
                                }
                                doctorList.stopRefresh();
                                doctorList.stopLoadMore();
                                // Same footer rules as the other lists, tracked in doctorCount.
                                if (list.size() == doctorCount) {
                                    doctorList.resetFooterHint();
                                }
                                if (list.size() == 0) {
                                    doctorList.hideFooterHint();
                                }
                                doctorCount = list.size();
                                doctorList
                                        .setOnScrollListener(new AbsListView.OnScrollListener() {

                                            @Override
                                            public void onScrollStateChanged(
                                                    AbsListView view,
                                                    int scrollState) {
                                            }

                                            @Override
                                            public void onScroll(
                                                    AbsListView view,
                                                    int firstVisibleItem,
                                                    int visibleItemCount,
                                                    int totalItemCount) {
                                                if (visibleItemCount - 2 == list
                                                        .size()) {
                                                    doctorList
                                                            .resetFooterHint();
                                                }
                                            }
                                        });
                            }
                        } else {
                            CommonUtil.showInfoDialog(context, getResources()
                                    .getString(R.string.net_error));
                        }

                    } else {
                        String rspDesc = (String) rspInfo.get("rspDesc");
                        CommonUtil.showInfoDialog(context, rspDesc);
                    }
                } else {
                    CommonUtil.showInfoDialog(context, getResources().getString(
                            R.string.net_error));
                }
            }
        });
    }

    /**
     * Opens a baike favorite: content type M goes to MusicInfoActivity with the entry's video URL
     * as musicUrl, its title, size, description and inputType 3; every other type opens
     * InforDetailActivity by newsId alone.
     */
    FavoriteCallback baikeItemListener = new FavoriteCallback() {

        @Override
        public void onFavoriteSelected(FavoriteInfo info) {
            if ("M".equals(info.getContentType())) {
                Intent intent = new Intent(context, MusicInfoActivity.class);
                intent.putExtra("newsId", info.getNewsId());
                intent.putExtra("musicUrl", info.getVideoUrl());
                intent.putExtra("musicName", info.getNewsTitle());
                intent.putExtra("inputType", 3);
                intent.putExtra("musicSize", info.getMusicSize());
                intent.putExtra("musicdesc", info.getNewsDesc());
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, InforDetailActivity.class);
                intent.putExtra("newsId", info.getNewsId());
                startActivity(intent);
            }
        }
    };

    private AdapterView.OnItemClickListener doctorItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Position 0 is kept as is and every higher position moves down by one, so rows 0 and
            // 1 both map to doctors[0], and position 3 opens doctors[2].
            position = position > 0 ? (position - 1) : position;
            // Reads from the doctors field, which loadDoctors replaces on each successful
            // response.
            DoctorInfo doc = doctors.get(position);
            if (doc != null) {
                Intent intent = new Intent(context, DoctorDetailsActivity.class);
                intent.putExtra("docUserId", doc.getUserId());
                startActivity(intent);
            }
        }
    };

    /**
     * No clicks are routed here; list interactions go through the listeners in this class.
     */
    @Override
    protected void handleClick(View v) {
    }

    /**
     * Removes a service favorite: it sends INTER00016 with the service id, objectType S and
     * operType D, shows a toast with the outcome and, when collectResult is SUCC, reloads the
     * service list at its current page size.
     */
    ServiceInfoStoreAdapter.OnServiceStoreHintItemClickListener serviceDeleteListener = new ServiceInfoStoreAdapter.OnServiceStoreHintItemClickListener() {

        @Override
        public void OnClick(String id) {
            // Shows the inherited loading indicator before the request goes out.
            showLoading();
            RequestVo requestVo = new RequestVo();
            requestVo.context = context;
            HashMap<String, Object> bodyParams = new HashMap<String, Object>();
            bodyParams.put("objectId", id);
            bodyParams.put("objectType", "S");
            bodyParams.put("operType", "D");
            requestVo.jsonParser = new CollectParser();
            requestVo.requestSoap = NetUtil.genRequestSoap(context,
                    "INTER00016", bodyParams);
            executeRequest(requestVo, new ResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    Map<String, Object> rspInfo = (Map<String, Object>) response;
                    if (rspInfo != null && !rspInfo.isEmpty()) {
                        String rspCode = (String) rspInfo.get("rspCode");
                        String rspDesc = (String) rspInfo.get("rspDesc");
                        if ("00000000".equals(rspCode)) {
                            // collectResult inside data decides success; a matching rspCode alone
                            // only reaches this check, and any other result shows rspDesc in a
                            // toast.
                            Map<String, Object> data = (Map<String, Object>) rspInfo
                                    .get("data");
                            String collectResult = (String) data
                                    .get("collectResult");
                            if ("SUCC".equals(collectResult)) {
                                Toast.makeText(context, "操作成功",
                                        Toast.LENGTH_SHORT).show();
                                loadServices();
                            } else {
                                Toast.makeText(context, rspDesc,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, rspDesc, Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } else {
                        CommonUtil
                                .showInfoDialog(context,
                                        getResources().getString(
                                                R.string.net_error));
                    }
                }
            });
        }
    };

    /**
     * Removes a baike favorite the same way with objectType K and reloads the baike list on
     * success.
     */
    StringCallback baikeDeleteListener = new StringCallback() {

        @Override
        public void onSelected(String objectId) {
            showLoading();
            RequestVo requestVo = new RequestVo();
            requestVo.context = context;
            HashMap<String, Object> bodyParams = new HashMap<String, Object>();
            bodyParams.put("objectId", objectId);
            bodyParams.put("objectType", "K");
            bodyParams.put("operType", "D");
            requestVo.jsonParser = new CollectParser();
            requestVo.requestSoap = NetUtil.genRequestSoap(context,
                    "INTER00016", bodyParams);
            executeRequest(requestVo, new ResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    Map<String, Object> rspInfo = (Map<String, Object>) response;
                    if (rspInfo != null && !rspInfo.isEmpty()) {
                        String rspCode = (String) rspInfo.get("rspCode");
                        String rspDesc = (String) rspInfo.get("rspDesc");
                        if ("00000000".equals(rspCode)) {
                            Map<String, Object> data = (Map<String, Object>) rspInfo
                                    .get("data");
                            String collectResult = (String) data
                                    .get("collectResult");
                            data.get("integral");
                            data.get("collectCount");
                            if ("SUCC".equals(collectResult)) {
                                Toast.makeText(context, "操作成功",
                                        Toast.LENGTH_SHORT).show();
                                loadBaike();
                            } else {
                                Toast.makeText(context, rspDesc,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, rspDesc, Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } else {
                        CommonUtil
                                .showInfoDialog(context,
                                        getResources().getString(
                                                R.string.net_error));
                    }
                }
            });
        }
    };

    /**
     * Removes a doctor favorite with objectType D; it shows no loading indicator and no message
     * unless both rspCode and collectResult match, in which case it reloads the doctors and shows
     * the success toast.
     */
    OnDoctorSelectListener doctorDeleteListener = new OnDoctorSelectListener() {

        @Override
        public void onDoctorSelected(String docUserId) {
            RequestVo requestVo = new RequestVo();
            requestVo.context = context;
            HashMap<String, Object> bodyParams = new HashMap<String, Object>();
            bodyParams.put("objectId", docUserId);
            bodyParams.put("objectType", "D");
            bodyParams.put("operType", "D");
            requestVo.jsonParser = new CollectParser();
            requestVo.requestSoap = NetUtil.genRequestSoap(context,
                    "INTER00016", bodyParams);
            executeRequest(requestVo, new ResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    Map<String, Object> rspInfo = (Map<String, Object>) response;
                    if (rspInfo != null && !rspInfo.isEmpty()) {
                        String rspCode = (String) rspInfo.get("rspCode");
                        Map<String, Object> data = (Map<String, Object>) rspInfo
                                .get("data");
                        // A missing data map yields a null result, which fails the check below
                        // instead of throwing.
                        String collectResult = data == null ? null : (String) data
                                .get("collectResult");
                        if ("00000000".equals(rspCode)
                                && "SUCC".equals(collectResult)) {
                            loadDoctors();
                            Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        CommonUtil
                                .showInfoDialog(context,
                                        getResources().getString(
                                                R.string.net_error));
                    }
                }
            });
        }
    };

    /**
     * Shows msg in a titled dialog whose single button only dismisses it.
     */
    @Override
    public void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", null);
        AlertDialog alert = builder.create();
        // The window type is set before show(), so the dialog opens as a system alert window
        // rather than an ordinary activity dialog.
        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alert.show();
    }
}
