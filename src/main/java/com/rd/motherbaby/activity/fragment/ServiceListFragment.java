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
import com.rd.motherbaby.activity.ServiceDetailActivity;
import com.rd.motherbaby.adapter.ServiceListAdapter;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.listener.DataLoadListener;
import com.rd.motherbaby.util.ProgressBarManager;
import com.rd.motherbaby.vo.ServiceInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the offer tab: the services of one stage (P, B or A), loaded by ServiceListTask in
 * pages of 6, with pull-to-refresh and load-more. The page on screen when the pages are made loads
 * at once; the others when their tab is first selected. Pages the system rebuilds load at once.
 */
public class ServiceListFragment extends Fragment implements AdapterView.OnItemClickListener,
		FlowStateListener, DataLoadListener, ProgressBarManager.OnRefreshListener {

	private static final int PAGE_SIZE = 6;

	private String stage;
	Context context;
	MyListView listView;
	ProgressBarManager loadingView;
	ServiceListAdapter serviceAdapter;
	List<ServiceInfo> serviceList = new ArrayList<ServiceInfo>();
	boolean loading;
	int currentPage;
	String refreshTime;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** The system rebuilds a page (after a rotation, say) with this; the stage is in its arguments. */
	public ServiceListFragment() {
	}

	public ServiceListFragment(String stage) {
		this.stage = stage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		stage = getArguments().getString("stage");
		View view = inflater.inflate(R.layout.service_list_fragment, null);
		listView = (MyListView) view.findViewById(R.id.lv_list);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setListener(this);
		listView.setOnItemClickListener(this);
		loadingView = new ProgressBarManager(view.findViewById(R.id.progress_layout), listView);
		loadingView.setOnRefreshListener(this);
		// The pager marks only the page it shows as visible. A page the system rebuilds loads at once:
		// the pager's selection reaches the pages it made, not this one.
		if (getUserVisibleHint() || savedInstanceState != null) {
			loadPage(1, false);
		}
		return view;
	}

	/** Page pageNo of the stage's services; silent keeps the loading view out of a pull refresh. */
	private void loadPage(int pageNo, boolean silent) {
		if (loading) {
			return;
		}
		if (!silent) {
			loadingView.startLoading();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> pageInfo = new HashMap<String, Object>();
		pageInfo.put("startIndex", (pageNo - 1) * PAGE_SIZE + 1);
		pageInfo.put("endIndex", pageNo * PAGE_SIZE);
		params.put("stage", stage);
		params.put("pageInfo", pageInfo);
		new ServiceListTask(this, silent, pageNo).execute(new Map[] { params });
	}

	@Override
	public final void loadData(boolean first) {
		// Before its view is made the page loads on its own (see onCreateView).
		if (first && listView != null) {
			loadPage(1, false);
		}
	}

	@Override
	public final void onFlowStart() {
		loadPage(1, true);
	}

	@Override
	public final void onFlowEnd() {
		loadPage(currentPage + 1, true);
	}

	@Override
	public void onProgressRefresh() {
		loadPage(1, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list's refresh header.
		int index = position - 1;
		if (index >= 0 && index < serviceList.size()) {
			Intent intent = new Intent(context, ServiceDetailActivity.class);
			intent.putExtra("serviceId", serviceList.get(index).getId());
			startActivity(intent);
		}
	}
}
