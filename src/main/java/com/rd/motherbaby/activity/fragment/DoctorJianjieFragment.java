/*
 * Lists the introduction entries for one doctor, requested 20 at a time by the docUserId passed in
 * the fragment arguments. loadPage turns a page number into an inclusive 1-based item range and
 * hands the parameter map to a JianjieLoadTask bound to this fragment. A tapped entry opens a
 * video web screen if it has a video URL, and a text detail screen otherwise. More pages are
 * requested only from onFlowEnd, and only while hasMore is true.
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
import com.rd.motherbaby.adapter.NewsInfoAdapter;
import com.rd.motherbaby.activity.InforDetailActivity;
import com.rd.motherbaby.activity.VideoPalyWebViewActivity;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.NewsInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * Title: DoctorJianjieFragment.java
 * </p>
 * <p>
 * Description: 专家简介fragment
 * </p>
 * 
 */
public class DoctorJianjieFragment extends Fragment implements
		AdapterView.OnItemClickListener, FlowStateListener {
	private View rootView;
	/**
	 * 资讯内容列表
	 */
	MyListView listView;
	/**
	 * 资讯内容数据适配器
	 */
	NewsInfoAdapter adapter;

	/**
	 * 资讯数据
	 */
	List<NewsInfo> newsList;

	boolean isLoading;

	private Context context;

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

	/**
	 * 医生UserId
	 */
	private String docUserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before onCreate; if getArguments() returned null this line would
		// throw.
		docUserId = getArguments().getString("docUserId");
		activity = getActivity();
		context = activity.getApplicationContext();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.doctor_jianjie_fragment, null);

		listView = (MyListView) rootView.findViewById(R.id.lv_list);
		// Pull-to-refresh is off, so onFlowStart never needs to reload and is left empty.
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);
		listView.setListener(this);
		// Page 1 is requested each time the view is created, including when the view is recreated.
		loadPage(1);
		return rootView;
	}

	private void loadPage(int index) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The request is fixed to news type "D" with empty tag and keyword filters, so only
		// docUserId narrows the results.
		params.put("newsType", "D");
		params.put("tagId", "");
		params.put("keyword", "");
		params.put("docUserId", docUserId);
		Map<String, Object> pageInfo = new HashMap<String, Object>();
		// The range bounds are inclusive and 1-based. For example, index 1 gives items 1–20 and
		// index 3 gives items 41–60.
		int start = (index - 1) * pageSize + 1;
		int end = index * pageSize;
		pageInfo.put("startIndex", start);
		pageInfo.put("endIndex", end);
		params.put("pageInfo", pageInfo);
		JianjieLoadTask jianjieLoadTask = new JianjieLoadTask(this);
		jianjieLoadTask.execute(params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are shifted down by one to index newsList. Position 0, or any position
		// past the end, fails the range check and does nothing.
		int index = position - 1;
		if (index >= 0 && index < newsList.size()) {
			NewsInfo newsInfo = newsList.get(index);
			if (!StringUtils.isNullOrEmpty(newsInfo.getVideoUrl())) {
				UMEventUtil.onEvent(context, "doc_introduce", "视频介绍");
				Intent intent = new Intent(activity,
						VideoPalyWebViewActivity.class);
				// The cast requires the NewsInfo instance to be Serializable; if it were not, this
				// line would throw ClassCastException.
				intent.putExtra("newsInfo", (Serializable) newsInfo);
				startActivity(intent);
			} else {
				UMEventUtil.onEvent(context, "doc_introduce", "文字介绍");
				Intent intent = new Intent(activity, InforDetailActivity.class);
				// Text entries pass only the news id, so the detail screen loads the content
				// itself.
				intent.putExtra("newsId", newsInfo.getNewsId());
				if (index  == 1) {
					intent.putExtra("isDoctor", true);
				}
				startActivity(intent);
			}

		}
	}

	@Override
	public final void onFlowStart() {
	}

	@Override
	public final void onFlowEnd() {
		// Requests pageIndex as is, so it fetches the next page only if pageIndex was advanced
		// after the last load; once hasMore is cleared, no further requests are made.
		if (hasMore) {
			loadPage(pageIndex);
		}
	}
}
