/*
 * Shows one of four server-side order lists, chosen by orderStatus, in pull-to-refresh lists, and
 * lets the user open an order's detail or cancel an order. loadData and the lists' pull callbacks
 * all call requestOrders. requestOrders sends orderStatus and a page window that starts at 1 and
 * ends at the end index for that status, then fills or updates the matching list's adapter from
 * the parsed response. Each list has its own parallel fields for adapter, end index and last
 * response size. Tapping an order fetches its detail and opens PayOrderActivity with it.
 * Cancelling asks for confirmation, sends a cancel request and then reloads the status 1 list.
 */
package com.rd.motherbaby.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.PayOrderActivity;
import com.rd.motherbaby.adapter.BusinessOrderAdapter;
import com.rd.motherbaby.adapter.OnOrderCancelListener;
import com.rd.motherbaby.adapter.OnOrderClickListener;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.customView.PublicAlertDialog;
import com.rd.motherbaby.parser.BaseParser;
import com.rd.motherbaby.parser.BusinessOrderInfoParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.BusinessOrderInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.ServiceOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the constructor that takes orderStatus; when Android recreates a
 * fragment it uses the no-argument constructor, so orderStatus then falls back to its default of
 * 1.
 */
@SuppressLint("ValidFragment")
public class BusinessOrderFragment extends BaseFragment implements FlowStateListener {

	/**
	 * Set from getActivity() in initViews and used as the context for requests, adapters and
	 * dialogs, so it is null until initViews has run.
	 */
	Context activityContext;
	MyListView allListView;
	MyListView payedListView;
	MyListView unpayListView;
	MyListView refundListView;
	/**
	 * Each adapter is created on the first non-empty response for its list and reused afterwards,
	 * with setOrders replacing its whole order list.
	 */
	BusinessOrderAdapter allAdapter;
	BusinessOrderAdapter payedAdapter;
	BusinessOrderAdapter unpayAdapter;
	BusinessOrderAdapter refundAdapter;
	/**
	 * Size of the previous successful response for each list; when a load returns the same count,
	 * e.g. 20 and then 20 again, that list's footer hint is reset.
	 */
	int allLastSize;
	int payedLastSize;
	int unpayLastSize;
	int refundLastSize;

	/**
	 * 订单状态，决定显示的列表：0 全部 1 已付款 2 未付款 3 已退款
	 */
	int orderStatus = 1;
	/**
	 * Last index requested for each list. Requests always start at 1, so each onFlowEnd adds 10
	 * and the whole window is fetched again, e.g. 10 and then 20, asking for items 1 to 20.
	 * Nothing lowers these, so a later refresh keeps the larger window.
	 */
	private int allEndIndex = 10;
	private int payedEndIndex = 10;
	private int unpayEndIndex = 10;
	private int refundEndIndex = 10;
	
	/**
	 * Shown in place of the active list when a successful response carries an empty order list,
	 * and hidden again by the next non-empty one.
	 */
	TextView emptyView;

	public BusinessOrderFragment() {

	}

	/**
	 * Selects which list is shown and which status is sent; a value outside 0 to 3 makes
	 * onFlowStart neither change visibility nor send a request.
	 */
	public BusinessOrderFragment(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		// Inflated with no parent, so the root element's layout_ attributes are not applied as
		// layout params.
		return inflater.inflate(R.layout.fm_order, null);
	}

	@Override
	protected void initViews(View view) {

		// initData and requestOrders dereference these fields, so they must be assigned before
		// either of them runs.
		activityContext = getActivity();
		allListView = (MyListView) view.findViewById(R.id.listview_all);
		payedListView = (MyListView) view.findViewById(R.id.listview_payed);
		unpayListView = (MyListView) view.findViewById(R.id.listview_unpay);
		refundListView = (MyListView) view.findViewById(R.id.listview_refund);
		emptyView = (TextView)view.findViewById(R.id.empty);
	}

	@Override
	protected void loadData() {
		// progressBar is inherited from BaseFragment; the first load then uses the same
		// onFlowStart that the lists call back into.
		progressBar.startLoading();

		onFlowStart();

	}

	@Override
	protected void initData() {

		// All four lists get pull refresh and load more and report to this fragment, though only
		// the one matching orderStatus is made visible; onFlowStart reloads and onFlowEnd widens
		// the window.
		allListView.setPullLoadEnable(true);
		allListView.setPullRefreshEnable(true);
		allListView.setVerticalScrollBarEnabled(false);
		allListView.setListener(this);
		payedListView.setPullLoadEnable(true);
		payedListView.setPullRefreshEnable(true);
		payedListView.setVerticalScrollBarEnabled(false);
		payedListView.setListener(this);
		unpayListView.setPullLoadEnable(true);
		unpayListView.setPullRefreshEnable(true);
		unpayListView.setVerticalScrollBarEnabled(false);
		unpayListView.setListener(this);
		refundListView.setPullLoadEnable(true);
		refundListView.setPullRefreshEnable(true);
		refundListView.setVerticalScrollBarEnabled(false);
		refundListView.setListener(this);

	}

	@Override
	protected void handleClick(View v) {

	}

	@Override
	public void onFlowStart() {

		// Exactly one list is made visible before the request; onFlowEnd relies on isShown() of
		// these lists to decide which end index to grow.
		if (orderStatus == 0) {
			allListView.setVisibility(View.VISIBLE);
			payedListView.setVisibility(View.GONE);
			unpayListView.setVisibility(View.GONE);
			refundListView.setVisibility(View.GONE);
			requestOrders();
		} else if (orderStatus == 1) {
			allListView.setVisibility(View.GONE);
			payedListView.setVisibility(View.VISIBLE);
			unpayListView.setVisibility(View.GONE);
			refundListView.setVisibility(View.GONE);
			requestOrders();
		} else if (orderStatus == 2) {
			allListView.setVisibility(View.GONE);
			payedListView.setVisibility(View.GONE);
			unpayListView.setVisibility(View.VISIBLE);
			refundListView.setVisibility(View.GONE);
			requestOrders();
		} else if (orderStatus == 3) {
			allListView.setVisibility(View.GONE);
			payedListView.setVisibility(View.GONE);
			unpayListView.setVisibility(View.GONE);
			refundListView.setVisibility(View.VISIBLE);
			requestOrders();
		}

	}

	@Override
	public void onFlowEnd() {
		// The end index to grow is chosen by list visibility, while requestOrders reads it by
		// orderStatus; the two match as long as onFlowStart set visibility for the current
		// orderStatus. If no list is shown, the refund index grows.
		if (allListView.isShown()) {
			allEndIndex += 10;
			requestOrders();
		} else if (payedListView.isShown()) {
			payedEndIndex += 10;
			requestOrders();
		} else if (unpayListView.isShown()) {
			unpayEndIndex += 10;
			requestOrders();
		} else {
			refundEndIndex += 10;
			requestOrders();
		}
	}

	/**
	 * Single load path for the first load, pull refresh, load more and the reload after a cancel.
	 */
	public void requestOrders() {

		// 设置刷新时间
		String refreshDate = "";
		// The stored time is shown on the list first and only then replaced with the current time,
		// so the label shows the time of the request before this one.
		if (orderStatus == 0) {
			refreshDate = CommonUtil.getLastRefreshTime("orderAllInfo");
			allListView.setRefreshTime(refreshDate);
			CommonUtil.setLastRefreshTime(activityContext, "orderAllInfo");
		} else if (orderStatus == 1) {
			refreshDate = CommonUtil.getLastRefreshTime("orderPayedInfo");
			payedListView.setRefreshTime(refreshDate);
			CommonUtil.setLastRefreshTime(activityContext, "orderPayedInfo");
		} else if (orderStatus == 2) {
			refreshDate = CommonUtil.getLastRefreshTime("orderUnpayInfo");
			unpayListView.setRefreshTime(refreshDate);
			CommonUtil.setLastRefreshTime(activityContext, "orderUnpayInfo");
		} else if (orderStatus == 3) {
			refreshDate = CommonUtil.getLastRefreshTime("orderRefundInfo");
			refundListView.setRefreshTime(refreshDate);
			CommonUtil.setLastRefreshTime(activityContext, "orderRefundInfo");
		}

		RequestVo requestVo = new RequestVo();
		requestVo.context = activityContext;
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> subPageParam = new HashMap<String, Object>();
		// startIndex is fixed at 1, so each response holds the full list up to endIndex and
		// replaces the adapter contents rather than being appended.
		subPageParam.put("startIndex", 1);
		if (orderStatus == 0) {
			subPageParam.put("endIndex", allEndIndex);
		} else if (orderStatus == 1) {
			subPageParam.put("endIndex", payedEndIndex);
		} else if (orderStatus == 2) {
			subPageParam.put("endIndex", unpayEndIndex);
		} else if (orderStatus == 3) {
			subPageParam.put("endIndex", refundEndIndex);
		}

		params.put("pageInfo", subPageParam);
		// orderStatus goes as a string and clientType is fixed; the callback expects a map holding
		// rspCode, rspDesc and data.
		params.put("orderStatus", orderStatus + "");
		params.put("clientType", "U");
		requestVo.jsonParser = new BusinessOrderInfoParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(activityContext,
				"INTER31019", params);
		super.executeRequest(requestVo, new ResponseCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object result) {
				Map<String, Object> responseMap = (Map<String, Object>) result;
				// A null or empty map is treated as a network failure and only the net_error
				// dialog is shown.
				if (responseMap == null || responseMap.isEmpty()) {
					CommonUtil
							.showInfoDialog(
									activityContext,
									getResources().getString(R.string.net_error));
					return;
				}

				String rspCode = (String) responseMap.get("rspCode");
				// Any other rspCode shows the server's rspDesc in a dialog instead.
				if ("00000000".equals(rspCode)) {
					final List<BusinessOrderInfo> orderList = (List<BusinessOrderInfo>) responseMap
							.get("data");
					if (orderList != null) {
						// An empty list hides the active list, shows emptyView and returns early,
						// leaving the adapter as it was.
						if (orderList.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
							if(orderStatus == 0){
								allListView.setVisibility(View.GONE);
							}else if(orderStatus == 1){
								payedListView.setVisibility(View.GONE);
							}else if(orderStatus == 2){
								unpayListView.setVisibility(View.GONE);
							}else if(orderStatus == 3){
								refundListView.setVisibility(View.GONE);
							}
							
							return;
						} else {
							emptyView.setVisibility(View.GONE);
						}
						// Only the branch matching orderStatus runs; all four follow the same
						// steps on their own fields.
						if (orderStatus == 0) {
							if (allAdapter == null) {
								allAdapter = new BusinessOrderAdapter(
										activityContext, orderList,
										detailClickListener);
								allListView.setAdapter(allAdapter);
							} else {
								allAdapter.setOrders(orderList);
								allAdapter.notifyDataSetChanged();
							}
							// Both pull states are ended because the same request serves refresh
							// and load more.
							allListView.stopRefresh();
							allListView.stopLoadMore();
							// Comparing with the previous size detects a load more that brought
							// nothing new, e.g. endIndex 30 returning the same 20 orders twice.
							if (orderList.size() == allLastSize) {
								allListView.resetFooterHint();
							}
							if (orderList.size() == 0) {
								allListView.hideFooterHint();
							}

							allLastSize = orderList.size();

							// Each response installs a new scroll listener that replaces the
							// previous one and captures this response's orderList.
							allListView
									.setOnScrollListener(new AbsListView.OnScrollListener() {

										@Override
										public void onScrollStateChanged(
												AbsListView view, int scrollState) {

										}

										@Override
										public void onScroll(
												AbsListView view,
												int firstVisibleItem,
												int visibleItemCount,
												int totalItemCount) {

											// With 10 orders and 12 visible rows the condition
											// holds and the footer hint is reset.
											if (visibleItemCount - 2 == orderList
													.size()) {
												allListView
														.resetFooterHint();
											}

										}
									});
						} else if (orderStatus == 1) {
							if (payedAdapter == null) {
								// Only this adapter receives cancelClickListener, so the cancel
								// action is wired to the status 1 list alone.
								payedAdapter = new BusinessOrderAdapter(
										activityContext, orderList,
										detailClickListener,
										cancelClickListener);
								payedListView.setAdapter(payedAdapter);
							} else {
								payedAdapter.setOrders(orderList);
								payedAdapter.notifyDataSetChanged();
							}
							payedListView.stopRefresh();
							payedListView.stopLoadMore();
							if (orderList.size() == payedLastSize) {
								payedListView.resetFooterHint();
							}
							if (orderList.size() == 0) {
								payedListView.hideFooterHint();
							}
							payedLastSize = orderList.size();
							payedListView
									.setOnScrollListener(new AbsListView.OnScrollListener() {

										@Override
										public void onScrollStateChanged(
												AbsListView view, int scrollState) {

										}

										@Override
										public void onScroll(
												AbsListView view,
												int firstVisibleItem,
												int visibleItemCount,
												int totalItemCount) {

											if (visibleItemCount - 2 == orderList
													.size()) {
												payedListView
														.resetFooterHint();
											}

										}
									});
						} else if (orderStatus == 2) {
							if (unpayAdapter == null) {
								unpayAdapter = new BusinessOrderAdapter(
										activityContext, orderList,
										detailClickListener);
								unpayListView.setAdapter(unpayAdapter);
							} else {
								unpayAdapter.setOrders(orderList);
								unpayAdapter.notifyDataSetChanged();
							}
							unpayListView.stopRefresh();
							unpayListView.stopLoadMore();
					
							if (orderList.size() == unpayLastSize) {
								unpayListView.resetFooterHint();
							}
							if (orderList.size() == 0) {
								unpayListView.hideFooterHint();
							}
							unpayLastSize = orderList.size();
							unpayListView
									.setOnScrollListener(new AbsListView.OnScrollListener() {

										@Override
										public void onScrollStateChanged(
												AbsListView view, int scrollState) {

										}

										@Override
										public void onScroll(
												AbsListView view,
												int firstVisibleItem,
												int visibleItemCount,
												int totalItemCount) {

											if (visibleItemCount - 2 == orderList
													.size()) {
												unpayListView
														.resetFooterHint();
											}

										}
									});
						} else if (orderStatus == 3) {
							if (refundAdapter == null) {
								refundAdapter = new BusinessOrderAdapter(
										activityContext, orderList,
										detailClickListener);
								refundListView.setAdapter(refundAdapter);
							} else {
								refundAdapter.setOrders(orderList);
								refundAdapter.notifyDataSetChanged();
							}
							refundListView.stopRefresh();
							refundListView.stopLoadMore();
							if (orderList.size() == refundLastSize) {
								refundListView.resetFooterHint();
							}
							if (orderList.size() == 0) {
								refundListView.hideFooterHint();
							}
							refundLastSize = orderList.size();

							refundListView
									.setOnScrollListener(new AbsListView.OnScrollListener() {

										@Override
										public void onScrollStateChanged(
												AbsListView view, int scrollState) {

										}

										@Override
										public void onScroll(
												AbsListView view,
												int firstVisibleItem,
												int visibleItemCount,
												int totalItemCount) {

											if (visibleItemCount - 2 == orderList
													.size()) {
												refundListView
														.resetFooterHint();
											}

										}
									});
						}

					} else {
						CommonUtil
								.showInfoDialog(
										activityContext,
										getResources().getString(
												R.string.net_error));
					}

				} else {
					String rspDesc = (String) responseMap.get("rspDesc");

					CommonUtil.showInfoDialog(activityContext, rspDesc);
				}

			}

		});
	}

	/**
	 * 查看订单详细信息
	 */
	OnOrderClickListener detailClickListener = new OnOrderClickListener() {

		@Override
		public void onOrderClicked(final BusinessOrderInfo order) {
			// Fetches one order by its code; a successful result goes to PayOrderActivity.
			RequestVo requestVo = new RequestVo();
			requestVo.context = getActivity();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("clientType", "U");
			params.put("code", order.getCode());
			// Reads the orderDetail field as a JSON string and maps it to ServiceOrderInfo with
			// fastjson; a missing field or parse error is printed and yields null rather than
			// throwing.
			requestVo.jsonParser = new BaseParser() {

				@Override
				public Object parserData(JSONObject jsonObj)
						throws JSONException {
					ServiceOrderInfo serviceOrderInfo = null;
					try {
						if (jsonObj != null) {
							String orderDetail = jsonObj
									.getString("orderDetail");
							serviceOrderInfo = JSON.parseObject(orderDetail,
									ServiceOrderInfo.class);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					return serviceOrderInfo;
				}
			};

			requestVo.requestSoap = NetUtil.genRequestSoap(activityContext,
					"INTER31020", params);
			// Reaches the enclosing fragment's BaseFragment executeRequest from inside the
			// anonymous listener.
			BusinessOrderFragment.super.executeRequest(requestVo,
					new ResponseCallback() {

						@SuppressWarnings("unchecked")
						@Override
						public void onResponse(Object resultObj) {
							Map<String, Object> result = (Map<String, Object>) resultObj;
							// A null result ends silently, with no dialog.
							if (result == null) {
								return;
							}
							ServiceOrderInfo serviceOrderInfo = (ServiceOrderInfo) result
									.get("data");
							String code = (String) result
									.get("rspCode");
							// On "00000000" the parsed detail is passed as an extra even if
							// parsing produced null.
							if ("00000000".equals(code)) {
								Intent intent = new Intent(getActivity(),
										PayOrderActivity.class);
								intent.putExtra("serviceOrderInfo",
										serviceOrderInfo);
								startActivity(intent);
							} else {
								// For any other code a toast chosen by that code appears only when
								// a detail was parsed; with no detail nothing is shown.
								if (serviceOrderInfo != null) {
									if ("101200101".equals(code)) {
										Toast.makeText(
												activityContext,
												"您已领取过体验码，请注意及时使用",
												Toast.LENGTH_LONG).show();
									} else if ("101200102".equals(code)) {
										Toast.makeText(activityContext,
												"体验活动已过期",
												Toast.LENGTH_LONG).show();
									} else if ("101200105".equals(code)) {
										Toast.makeText(activityContext,
												"您已使用过该体验活动，不能再次领用",
												Toast.LENGTH_LONG).show();
									} else if ("101200104".equals(code)) {
										Toast.makeText(activityContext,
												"体验码已领取完了",
												Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(activityContext,
												"体验码领取失败",
												Toast.LENGTH_LONG).show();
									}

								}
							}

						}
					});
		}

	};

	/**
	 * 取消订单
	 */
	OnOrderCancelListener cancelClickListener = new OnOrderCancelListener() {

		@Override
		public void onOrderCancelled(final BusinessOrderInfo order) {
			// The cancel request is sent only from the positive button; the negative button's
			// handler is empty.
			new PublicAlertDialog(activityContext, 1)
					.builder()
					.setTitle("提示")
					.setMsg("您确定要取消该订单吗")
					.setCancelable(true)
					.setPositiveButton("确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {

							// The loading dialog opened here is closed through
							// CommonUtil.getDialog() in the callback, so both must refer to the
							// same shared dialog.
							CommonUtil.createDialog(getActivity(), true, "加载中...");
							
							
							RequestVo requestVo = new RequestVo();
							requestVo.context = activityContext;
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("clientType", "U");
							params.put("code", order.getCode());

							requestVo.jsonParser = new BaseParser() {

								@Override
								public Object parserData(JSONObject jsonObj)
										throws JSONException {
									// The raw JSONObject is returned unchanged; the callback reads
									// only rspCode from the response map.
									return jsonObj;
								}
							};
							requestVo.requestSoap = NetUtil.genRequestSoap(
									activityContext, "INTER31022", params);
							executeRequest(requestVo, new ResponseCallback() {

								@SuppressWarnings("unchecked")
								@Override
								public void onResponse(Object result) {
									Map<String, Object> responseMap = (Map<String, Object>) result;
									// Dismissed before the null check, so the loading dialog
									// closes on every callback, including a null response.
									CommonUtil.getDialog().dismiss();
									if (responseMap == null) {
										return;
									}
									String rspCode = (String) responseMap.get("rspCode");
									if ("00000000".equals(rspCode)) {
										CommonUtil.showInfoDialog(
														activityContext, "取消订单成功");
										// Forces status 1 before reloading, so the reload targets
										// the status 1 list and its end index; a cancel with any
										// other rspCode shows nothing.
										orderStatus = 1;					
										requestOrders();
									}

								}
							});
						}
					}).setNegativeButton("关闭", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
						}
					}).show();
		}

	};
}
