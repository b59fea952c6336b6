/*
 * Abstract paged list of orders with a pull-down refresh and a pull-up load-more. onViewCreated
 * sets up the list and starts a refresh through onFlowStart. onFlowEnd moves the row window
 * forward by 10. Both call loadOrders, which posts "INTER00023" on the thread pool; the
 * CallbackHandler then passes the parsed map to OrderListCallback. The callback either replaces or
 * appends to orderList, and refreshList updates the adapter and footer. The callback and
 * refreshList share isRefreshing, startIndex/endIndex and lastCount with the loaders.
 */
package com.rd.motherbaby.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.OrderDetailAct;
import com.rd.motherbaby.adapter.AdviceHistoryAdapter;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.parser.OrderInfoParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.ThreadPoolManager;
import com.rd.motherbaby.vo.OrderInfo;
import com.rd.motherbaby.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaselFragment extends Fragment
        implements FlowStateListener {
    /**
     * Set by onFlowStart and cleared by refreshList. While true, a result replaces orderList
     * instead of being appended.
     */
    boolean isRefreshing;
    List<OrderInfo> orderList;
    FragmentActivity activity;
    private MyListView listView;

    private AdviceHistoryAdapter adapter;
    private View headerView;
    private ThreadPoolManager threadPool;
    private int startIndex;
    private int endIndex;
    private DataCallback<Object> responseCallback;


    public BaselFragment() {
        itemClickListener = new OrderClickListener(this);
        startIndex = 1;
        // The window starts at rows 1 to 10. Only onFlowEnd and a failed load-more in
        // OrderListCallback change it.
        endIndex = 10;

        responseCallback = new OrderListCallback(this);
        orderList = new ArrayList<OrderInfo>();
        // Starts at -1, so the first result can never equal it and trigger the "nothing new"
        // footer reset.
        lastCount = -1;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        threadPool = ThreadPoolManager.getInstance();
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取消息类型、获取订单状态
     *
     * @return
     */
    abstract String getConsumeType();

    abstract String getOrderStatus();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advice_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        activity = getActivity();
        listView = (MyListView) view.findViewById(R.id.mylistview);
        headerView = View.inflate(activity, R.layout.item_advice_history_head, null);
        // This header is one of the leading rows that OrderClickListener skips when mapping a tap to
        // an order.
        listView.addHeaderView(headerView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setListener(this);
        listView.setOnItemClickListener(itemClickListener);
        // When the view is rebuilt, an adapter from earlier results is attached again before
        // reloading.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        // The first load runs as a refresh, so it replaces whatever orderList already holds.
        onFlowStart();

        super.onViewCreated(view, savedInstanceState);
    }

    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public final void onFlowStart() {
        isRefreshing = true;
        loadOrders();
    }

    @Override
    public final void onFlowEnd() {
        // For example, rows 1 to 10 become rows 11 to 20.
        startIndex += 10;
        endIndex += 10;
        loadOrders();
    }

    private void loadOrders() {
        // The stored time is read and shown before setLastRefreshTime records the new one.
        // getConsumeType only keys this stored time.
        String refreshTime = CommonUtil.getLastRefreshTime(getConsumeType());
        listView.setRefreshTime(refreshTime);

        CommonUtil.setLastRefreshTime(activity, getConsumeType());

        // 定义获取对象
        RequestVo vo = new RequestVo();
        vo.context = activity;
        Map<String, Object> params = new HashMap<String, Object>();
        // The request always sends consumeType "00"; only orderStatus varies by subclass.
        params.put("consumeType", "00");
        params.put("orderStatus", getOrderStatus());

        params.put("orderId", "");
        Map<String, Integer> pageInfo = new HashMap<String, Integer>();
        // A refresh always starts at row 1 but keeps the current endIndex. For example, after two
        // load-mores (start 21, end 30) a refresh asks for rows 1 to 30 and replaces the list with
        // them.
        pageInfo.put("startIndex", isRefreshing ? 1 : startIndex);
        pageInfo.put("endIndex", endIndex);
        params.put("pageInfo", pageInfo);
        vo.jsonParser = new OrderInfoParser();
        vo.requestSoap = NetUtil.genRequestSoap(activity, "INTER00023", params);
        CallbackHandler responseHandler =
                new CallbackHandler(this, responseCallback);
        PostRequestRunnable request = new PostRequestRunnable(this, activity, vo, responseHandler);
        threadPool.addTask(request);
    }

    private int lastCount;

    /**
     * 刷新列表
     */
    protected final void refreshList() {

        // The adapter is created on the first result. Later results only swap its data and notify
        // it.
        if (adapter == null) {
            adapter = new AdviceHistoryAdapter(activity, orderList);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(orderList);
            adapter.notifyDataSetChanged();
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        // The footer hint is reset when a load-more added nothing (size unchanged) or when fewer
        // than 10 orders exist.
        if (orderList.size() == lastCount && !isRefreshing) {
            listView.resetFooterHint();
        } else if (orderList.size() < 10) {
            listView.resetFooterHint();
        }

        // An empty list hides the footer hint entirely.
        if (orderList.size() == 0) {
            listView.hideFooterHint();
        }
        // Recorded so the next load-more can tell whether it added any rows.
        lastCount = orderList.size();
        isRefreshing = false;
    }

    static final class OrderClickListener implements android.widget.AdapterView.OnItemClickListener {
    	final BaselFragment owner;

    	OrderClickListener(BaselFragment fragment) {
    		owner = fragment;
    	}

    	@Override
    	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {


    		// Position 2 maps to orderList index 0 because of the leading rows. Smaller positions,
    		// positions past the last order, and taps on an empty list are all ignored.
    		if ((owner.orderList.isEmpty()) || (position - 2 < 0) || (position - 2 >= owner.orderList.size()))
    		{
    			return;
    		}
    		OrderInfo orderInfo = (OrderInfo)owner.orderList.get(position - 2);

    		Intent intent = new Intent(owner.activity, OrderDetailAct.class);
    		intent.putExtra("orderInfo", orderInfo);
    		intent.putExtra("orderId", orderInfo.getOrderId());

    		owner.startActivity(intent);
        }
    }

    static final class OrderListCallback implements DataCallback<Object>
    {
      final BaselFragment owner;

      OrderListCallback(BaselFragment fragment){
        owner = fragment;
      }

      @Override
      public final void onData(Object data)
      {
        // The map comes from OrderInfoParser. Its keys "rspCode", "rspDesc" and "data" are read
        // below.
        Map result = (Map)data;
        // A null or empty map still calls refreshList before returning, so the indicators stop; a
        // failed load-more asks for the same rows next time.
        if ((result == null) || (result.isEmpty()))
        {
          CommonUtil.showInfoDialog(owner.activity, owner.getResources().getString(R.string.net_error));
          if (!owner.isRefreshing)
          {
            // Rolls back the advance made in onFlowEnd. For example, rows 11 to 20 return to 1 to
            // 10, so the next pull-up requests 11 to 20 again.
            owner.startIndex -= 10;
            owner.endIndex -= 10;
          }
          owner.refreshList();
          return;
        }
        // Only "00000000" counts as success. A success with no "data" list leaves orderList
        // unchanged.
        if ("00000000".equals(result.get("rspCode")))
        {
          List dataList = (List)result.get("data");
          if (dataList != null)
          {
            // A refresh replaces the list; a load-more appends the new page to the end.
            if (owner.isRefreshing)
            {
              owner.orderList.clear();
              owner.orderList.addAll(dataList);
            }
            else
            {
              owner.orderList.addAll(dataList);
            }
          }
        }
        else
        {
          // For other codes the description is shown and orderList is kept. Unlike the empty-map
          // case, the page window is not rolled back.
          CommonUtil.showInfoDialog(owner.activity, (String)result.get("rspDesc"));
        }
        owner.refreshList();
      }
    }
}
