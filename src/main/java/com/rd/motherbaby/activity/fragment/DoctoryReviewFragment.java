/*
 * Lists the reviews of one doctor, requested 20 at a time by the docUserId passed in the fragment
 * arguments. loadPage builds an inclusive 1-based item range and hands it to a ReviewLoadTask
 * bound to this fragment. The first page is requested when the view is created, and later pages
 * only from onFlowEnd while hasMore is true.
 */
package com.rd.motherbaby.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.EvaluateAdapter;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.vo.EvaluateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * Title: DoctoryReviewFragment.java
 * </p>
 * <p>
 * Description: 医生点评fragment
 * </p>
 * 
 */
public class DoctoryReviewFragment extends Fragment implements
		FlowStateListener {
	private View rootView;
	/**
	 * 点评列表
	 */
	MyListView listView;
	/**
	 * 点评数据适配器
	 */
	EvaluateAdapter adapter;

	/**
	 * 点评数据
	 */
	List<EvaluateInfo> reviewList;

	boolean isLoading;

	/**
	 * 分页显示个数
	 */
	private final int pageSize = 20;

	/**
	 * 第几页
	 */
	int pageIndex = 1;

	/**
	 * 是否还有下一页
	 */
	boolean hasMore = true;

	Activity activity;

	private String docUserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must be present, or this call throws.
		docUserId = getArguments().getString("docUserId");
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reuses the introduction fragment's layout, which provides the lv_list list.
		rootView = inflater.inflate(R.layout.doctor_jianjie_fragment, null);

		listView = (MyListView) rootView.findViewById(R.id.lv_list);
		// Only load-more is enabled, so reaching the list end is the only user action that asks
		// for more data.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setListener(this);
		// pageIndex starts at 1, so a new fragment asks for reviews 1–20.
		loadPage(pageIndex);
		return rootView;
	}

	private void loadPage(int index) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("docUserId", docUserId);
		Map<String, Object> pageInfo = new HashMap<String, Object>();
		// For example, index 2 gives items 21–40.
		int start = (index - 1) * pageSize + 1;
		int end = index * pageSize;
		pageInfo.put("startIndex", start);
		pageInfo.put("endIndex", end);
		params.put("pageInfo", pageInfo);
		ReviewLoadTask reviewLoadTask = new ReviewLoadTask(this);
		reviewLoadTask.execute(params);
	}

	@Override
	public final void onFlowStart() {
	}

	@Override
	public final void onFlowEnd() {
		// Requests pageIndex as is, so it fetches a new page only if pageIndex was advanced after
		// the last load; a cleared hasMore stops further requests.
		if (hasMore) {
			loadPage(pageIndex);
		}
	}
}
