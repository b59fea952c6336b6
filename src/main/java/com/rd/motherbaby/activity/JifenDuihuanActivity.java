/*
 * Lists point-exchange items page by page in a pull-to-refresh list and carries out an exchange
 * when the user confirms one. refreshData sends request INTER00053 with a start and end index, and
 * refreshCallback either replaces or appends to items, depending on whether a pull-down started
 * the request. The adapter reports a tapped item through exchangeListener, which asks for
 * confirmation and then calls exchange to send INTER00048. exchangeCallback takes the new balance
 * from the response and passes it to the adapter. Both back paths return that balance to the
 * caller with RESULT_OK.
 */
package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.DuihuanAdapter;
import com.rd.motherbaby.adapter.ExchangeListener;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.parser.DuihuanInfoParser;
import com.rd.motherbaby.parser.LingquParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.DuihuanInfo;
import com.rd.motherbaby.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:积分兑换
 * </p>
 */
public class JifenDuihuanActivity extends BaseActivity implements
		FlowStateListener {

	Context context;
	MyListView listView;
	/**
	 * Set only by a pull-down and cleared when its response is handled; while true, the request
	 * starts at index 1 and the response replaces items.
	 */
	boolean isRefreshing;
	/**
	 * The item count after the previous response, compared with the new count to tell when a
	 * load-more added nothing.
	 */
	int lastCount;
	DuihuanAdapter adapter;
	/**
	 * The start and end indexes sent with each request; they begin as 1 and 10.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	String jifenValue = "";

	@Override
	protected final void initLayout() {
		context = this;
		setContentView(R.layout.act_duihuan);
		// Keeps the empty default unless a non-empty "jifen" extra was passed in.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("jifen"))) {
			jifenValue = getIntent().getStringExtra("jifen");
		}
	}

	@Override
	protected final void initViews() {
		listView = (MyListView) findViewById(R.id.mylistview);
	}

	@Override
	protected final void initData() {
		showProgress();
		refreshData();
	}

	@Override
	protected final void setListeners() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		listView.setListener(this);
	}

	@Override
	protected final void handleClick(View view) {
	}

	@Override
	public final void onFlowStart() {
		isRefreshing = true;
		refreshData();
	}

	@Override
	public final void onFlowEnd() {
		// Both bounds move by 10, so the first load-more asks for 11 to 20 and the second for 21
		// to 30. A pull-down resets only the start to 1, so after two load-mores it asks for 1 to
		// 30.
		pageIndex = pageIndex + 10;
		pageSize = pageSize + 10;
		refreshData();
	}

	/**
	 * The accumulated list that the adapter displays; refreshCallback changes it in place.
	 */
	List<DuihuanInfo> items = new ArrayList<DuihuanInfo>();

	// 刷新
	private void refreshData() {
		// The stored time is read before the new one is written, so the list header shows when the
		// previous refresh happened.
		String refreshTime = CommonUtil.getLastRefreshTime("JifenDuihuanActivity");
		listView.setRefreshTime(refreshTime);
		CommonUtil.setLastRefreshTime(context, "JifenDuihuanActivity");

		RequestVo requestVo = new RequestVo();
		requestVo.context = this;

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("deviceSn", CommonUtil.getIMEI());// 设备号
		Map<String, Object> pageMap = new HashMap<String, Object>();
		if (isRefreshing) {// 下拉刷新
			pageMap.put("startIndex", 1);
		} else {// 加载更多
			pageMap.put("startIndex", pageIndex);
		}
		pageMap.put("endIndex", pageSize);
		map.put("pageInfo", pageMap);
		requestVo.jsonParser = new DuihuanInfoParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00053", map);
		super.sendRequest(requestVo, refreshCallback);
	}

	/**
	 * Saved when the confirm dialog opens so the success dialog can quote the cost after the
	 * request returns.
	 */
	String integral = "";
	ExchangeListener exchangeListener = new ExchangeListener() {
		@Override
		public void onExchange(final DuihuanInfo info) {
			integral = info.getIntegral();
			String content = "兑换" + info.getExchangeTitle() + "，消费"
					+ integral + "积分，是否兑换？";
			final Dialog builder = new Dialog(context, R.style.shareDialog);
			CommonUtil.showConfirmDialog(context, builder, content, "积分兑换", "兑换", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
					showProgress();
					exchange(info);
				}
			}, null);
		}
	};

	private Callback<?> refreshCallback = new Callback<Object>() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(Object result) {
			// The parser's result is a map; a null or empty map takes the network-error branch at
			// the bottom.
			Map<String, Object> map = (Map<String, Object>) result;
			if (map != null && !map.isEmpty()) {
				String rspCode = (String) map.get("rspCode");
				if ("00000000".equals(rspCode)) {
					List<DuihuanInfo> list = (List<DuihuanInfo>) map.get("data");
					if (list != null && list.size() > 0) {
						// A pull-down replaces the list and a load-more appends to it; an empty
						// page leaves items unchanged.
						if (isRefreshing) {
							items.clear();
							items.addAll(list);
						} else {
							items.addAll(list);
						}
					} 
				} else {
					map.get("rspDesc");
				}
				// When nothing has ever been loaded, the list stops its spinners and clears the
				// flag without an adapter being created.
				if (items.isEmpty()) {
					Toast.makeText(context, "暂无消息", Toast.LENGTH_SHORT).show();
					listView.stopRefresh();
					listView.stopLoadMore();
					isRefreshing = false;
				} else {
					// The adapter is built on the first non-empty result. jifenValue must then be
					// digits only, since Integer.parseInt throws on anything else.
					if (adapter == null) {
						adapter = new DuihuanAdapter(JifenDuihuanActivity.this,
								items, exchangeListener);
						if (!TextUtils.isEmpty(jifenValue)) {
							adapter.setJifen(Integer.parseInt(jifenValue));
						}
						listView.setAdapter(adapter);
					} else {
						adapter.setList(items);
						adapter.notifyDataSetChanged();
					}
					listView.stopRefresh();
					listView.stopLoadMore();

					// An unchanged count after a load-more means the server returned no new rows,
					// so the footer hint is reset.
					if (items.size() == lastCount && !isRefreshing) {
						listView.resetFooterHint();
					}

					if (items.size() == 0) {
						listView.hideFooterHint();
					}
					lastCount = items.size();
					// isRefreshing is cleared here, and also above when items is empty.
					isRefreshing = false;
				}
			} else {
				CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
				listView.stopRefresh();
				listView.stopLoadMore();
				isRefreshing = false;
			}
		}
	};

	public final void exchange(DuihuanInfo info) {
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;

		Map<String, Object> map = new HashMap<String, Object>();
		// Each confirmed exchange asks for exactly one unit of the chosen item.
		map.put("operType", "EX");// 兑换
		// 兑换记录ID
		map.put("integralExchangeId", info.getFyIntegralExchangeId());
		map.put("exchangeTimes", "1");// 数量
		requestVo.jsonParser = new LingquParser();
		requestVo.requestSoap = NetUtil
				.genRequestSoap(this, "INTER00048", map);
		super.sendRequest(requestVo, exchangeCallback);
	}

	private Callback<?> exchangeCallback = new Callback<Object>() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(Object result) {
			// Hides the progress that the confirm click showed, before checking the result, so it
			// closes on every outcome.
			hideProgress();
			Map<String, Object> map = (Map<String, Object>) result;
			if (map != null && !map.isEmpty()) {
				String rspCode = (String) map.get("rspCode");
				if ("00000000".equals(rspCode)) {
					// On success, data holds the new balance as text; it is both passed to the
					// adapter and returned to the caller on back.
					jifenValue = (String) map.get("data");
					final Dialog builder = new Dialog(context,R.style.shareDialog);
					CommonUtil.showDialog(context, builder, "兑换成功，消费"
							+ integral + "积分！", "确认提示\t", "知道了",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									builder.dismiss();
									// The adapter is updated only when the dialog is dismissed,
									// and only with a non-empty balance.
									if (!TextUtils.isEmpty(jifenValue)) {
										adapter.setJifen(Integer.parseInt(jifenValue));
										adapter.notifyDataSetChanged();
									}
								}
							});
				} else {
					String rspDesc = (String) map.get("rspDesc");
					Toast.makeText(getApplicationContext(), rspDesc,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the current balance is returned with RESULT_OK so that JifenActFra can refresh
		// its count.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("jifen", jifenValue);
			setResult(RESULT_OK, intent);
			finish();
		}
		return false;
	}

	@Override
	public void onBackClick(View view) {
		// Mirrors the key handler: the balance goes back to the caller before the activity
		// finishes.
		Intent intent = new Intent();
		intent.putExtra("jifen", jifenValue);
		setResult(RESULT_OK, intent);
		finish();
		super.onBackClick(view);
	}
}
