/*
 * Shows a list of TwoRCodeInfo records in a pull-to-refresh MyListView and opens BFQDetailActivity
 * for a tapped record. If the launching intent carries a "twoRCode" extra, only that record is
 * shown and nothing is loaded; otherwise a TiyanCodeTask loads the list. A pull gesture
 * (onFlowStart), the refresh icon and the ProgressBarManager retry all go through
 * onProgressRefresh, which starts a new TiyanCodeTask.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.util.ProgressBarManager;
import com.rd.motherbaby.util.ProgressBarManager.OnRefreshListener;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.TwoRCodeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TiyanCodeListActivity extends AbstractActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, FlowStateListener, OnRefreshListener {
	Context context;
	MyListView listView;
	private TextView backText;
	private TextView headerText;
	private ImageView shareImage;
	private ImageView moreImage;
	private TwoRCodeInfo twoRCodeInfo;
	List<TwoRCodeInfo> codeList;
	ProgressBarManager progressManager;
	String listKey;
	SimpleDateFormat dateFormat;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiyan_code_list);
		listView = (MyListView) findViewById(R.id.lv_list);
		// Only pull-to-refresh is enabled; loading more on scroll is turned off.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setListener(this);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);
		backText = (TextView) findViewById(R.id.tv_back);
		headerText = (TextView) findViewById(R.id.tv_header);
		headerText.setText(R.string.tiyanlist_title);
		moreImage = (ImageView) findViewById(R.id.iv_more);
		shareImage = (ImageView) findViewById(R.id.iv_share);
		shareImage.setVisibility(View.GONE);
		// The "more" icon is repurposed as a refresh button and the share icon is hidden.
		moreImage.setImageResource(R.drawable.icon_refresh);
		moreImage.setOnClickListener(this);
		backText.setOnClickListener(this);
		// The application context is used for analytics events and for the adapter.
		context = this.getApplicationContext();

		twoRCodeInfo = (TwoRCodeInfo) getIntent().getSerializableExtra(
				"twoRCode");
		// The manager toggles between the progress layout and the list and calls back
		// onProgressRefresh on retry.
		progressManager = new ProgressBarManager(findViewById(R.id.progress_layout), listView);
		progressManager.setOnRefreshListener(this);
		if (twoRCodeInfo == null) {
			new TiyanCodeTask(this, (byte) 0).execute(new Void[0]);
		} else {
			// With a record passed in, the list is marked loaded at once and holds that single
			// item, which codeList also references for click lookups.
			progressManager.loadSuccess();
			List<TwoRCodeInfo> list = new ArrayList<TwoRCodeInfo>();
			list.add(twoRCodeInfo);
			codeList = list;
			TiyanCodeAdapter adapter = new TiyanCodeAdapter(this, context, list);
			listView.setAdapter(adapter);
		}
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_more:
			UMEventUtil.onEvent(context, "my_bfq_refresh");
			// Shows the loading state before reusing the same refresh path as a pull gesture.
			progressManager.startLoading();
			onProgressRefresh();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表第一项为下拉刷新头部
		position--;
		// The bounds check rejects the header and any position past the last record.
		if (position >= 0 && position < codeList.size()) {
			UMEventUtil.onEvent(context, "my_bfq_item");
			TwoRCodeInfo info = codeList.get(position);
			Intent intent = new Intent(this, BFQDetailActivity.class);
			intent.putExtra("rcode", info);
			startActivity(intent);
		}
	}

	@Override
	public void onFlowStart() {
		// A pull on the list starts the same reload as the refresh button.
		onProgressRefresh();
	}

	@Override
	public void onFlowEnd() {

	}

	@Override
	public void onProgressRefresh() {
		// Updates the list's refresh-time label for listKey before starting a new load task.
		listView.setRefreshTime(listKey);
		new TiyanCodeTask(this, (byte) 0).execute(new Void[0]);
	}

}
