/*
 * Shows the paged list of all doctors, 10 per page, and opens a doctor's detail screen on tap.
 * Loads start from four places: the first load from the host through loadData, pull-to-refresh
 * (onFlowStart), reaching the list end (onFlowEnd), and a retry from the progress view. Every path
 * goes through loadPage, which cancels the task it holds before starting a new DoctorListLoadTask.
 * The request therefore never depends on which path started it. loadOnCreateView carries an early
 * first-load request over until the list view exists.
 */
package com.rd.motherbaby.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.DoctorDetailsActivity;
import com.rd.motherbaby.adapter.DoctorListAdapter;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.listener.DataLoadListener;
import com.rd.motherbaby.util.ProgressBarManager;
import com.rd.motherbaby.util.ProgressBarManager.OnRefreshListener;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.DoctorInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * Title: DoctoryListFragment.java
 * </p>
 * <p>
 * Description: 全部医生列表fragment
 * </p>
 * 
 */
public class DoctoryListFragment extends Fragment implements AdapterView.OnItemClickListener, FlowStateListener, DataLoadListener, OnRefreshListener {

	ProgressBarManager statusView;
	private LayoutInflater inflater;
	MyListView listView;
	
	DoctorListAdapter adapter;

	/**
	 * Holds the one task this fragment can cancel; loadPage replaces it on every request.
	 */
	private DoctorListLoadTask loadTask;

	List<DoctorInfo> doctors;
	boolean loaded;

	String keyword;
	Context context;
	
	/** 分页显示个数*/
	final int pageSize = 10;
	/** 第几页*/
	int pageIndex = 1;
	/** 是否还有下一页 */
	boolean hasMore = true;
	boolean isLoading;
	String refreshTime;
	Activity activity;
	/** The first page was asked for before the pager built this page's view: onCreateView asks for it. */
	private boolean loadOnCreateView;

	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		activity = getActivity();
		context = activity.getApplicationContext();
		View view = inflater.inflate(R.layout.alldoctory_fragment, null);
		listView = (MyListView)view.findViewById(R.id.lv_list);
		listView.setPullRefreshEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		listView.setListener(this);
		listView.setOnItemClickListener(this);

		// The progress manager wraps the progress layout and the list, and its refresh callback
		// leads to onProgressRefresh.
		statusView = new ProgressBarManager(view.findViewById(R.id.progress_layout), listView);
		statusView.setOnRefreshListener(this);
		if (loadOnCreateView) {
			// The flag is cleared before loading, so the deferred first-page request runs only
			// once.
			loadOnCreateView = false;
			loadPage(1, false);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	private void loadPage(int index, boolean ignoreError) {
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> pageInfo = new HashMap<String, Object>();
		// The range bounds are inclusive and 1-based. For example, index 2 gives items 11–20 and
		// index 5 gives items 41–50.
		int start = (index - 1) * pageSize + 1;
		int end = index * pageSize;
		pageInfo.put("startIndex", start);
		pageInfo.put("endIndex", end);
		params.put("pageInfo", pageInfo);
		params.put("duration", "");
		params.put("keyword", "");
		params.put("tagCode", "");
		params.put("deptId", "");
		if (loadTask != null) {
			// The previous task is told to cancel before its reference is overwritten, so this
			// field never points to more than one task.
			loadTask.cancelLoad();
		}
		// The task gets the page index and ignoreError. Only onFlowStart passes true for
		// ignoreError.
		loadTask = new DoctorListLoadTask(this, index, ignoreError);
		loadTask.execute(params);
	}
	
	@Override
	public void onProgressRefresh() {
		// A retry from the progress view reloads page 1 without ignoring errors.
		loadPage(1, false);
	}
	
	@Override
	public final void loadData(boolean isInit) {
		// Only the initial load triggers a request; other calls are ignored. Its answer needs the
		// list, so without the view yet the request waits for onCreateView.
		if (isInit) {
			loadOnCreateView = listView == null;
			if (!loadOnCreateView) {
				loadPage(1, false);
			}
		}
	}

	@Override
	public final void onFlowStart() {
		// Pull-to-refresh resets paging to page 1 before reloading.
		pageIndex = 1;
		loadPage(pageIndex, true);
	}

	@Override
	public final void onFlowEnd() {
		if (hasMore) {
			// The next page is requested as pageIndex + 1, but pageIndex itself is left unchanged
			// here.
			loadPage(pageIndex + 1, false);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted down by one to index doctors. Position 0, or any position past the
		// end, is ignored.
		int index = position - 1;
		if (index >= 0 && index < doctors.size()) {
			// 友盟统计事件
			UMEventUtil.onEvent(context, "doc_detail_click", "全部医生列表", doctors.get(index).getDoctorName() + "_"
					+ doctors.get(index).getUserId());
			Intent intent = new Intent();
			intent.setClass(getActivity(), DoctorDetailsActivity.class);
			intent.putExtra("docUserId", doctors.get(index).getUserId());
			startActivity(intent);
		}
	}

}
