/*
 * Base fragment for a paged list of points records. onViewCreated sets up the list with a header
 * and at once calls onFlowStart. A pull-down reloads from row 1, while a pull-up moves a 10-row
 * window forward. loadPage builds an INTER00047 request and runs it on the shared thread pool
 * through JifenRequestRunnable and JifenResultHandler. The callback merges the returned rows into
 * scores, then refreshList updates the adapter and footer. The refreshing flag links a request to
 * its result handling, and subclasses supply getCacheKey to store the last refresh time.
 */
package com.rd.motherbaby.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.ScoreAdapter;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.parser.ScoreInfoParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.ThreadPoolManager;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.ScoreInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JifenBaseFragment extends Fragment implements FlowStateListener {
    FragmentActivity activity;
    private MyListView listView;
    /**
     * True from the start of a refresh until its result is handled; it decides between replacing
     * and appending rows.
     */
    boolean refreshing;
    private View headerView;
    private ScoreAdapter adapter;
    private ThreadPoolManager threadPool;
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> paramAdapterView,
                View paramView, int paramInt, long paramLong) {
            if (!scores.isEmpty()) {
                // Positions are shifted by 2 before indexing scores, and taps outside the data are
                // ignored.
                int i = paramInt - 2;
                if (i >= 0 && i < scores.size()) {
                    scores.get(i);
                }
            }
        }

    };

    /**
     * 开始位置
     */
    private int startIndex = 1;

    /**
     * 结束位置
     */
    private int endIndex = 10;

    /**
     * 获取积分回调
     */
    private ResultCallback<Object> callback = new ResultCallback<Object>() {
        @SuppressWarnings("unchecked")
        @Override
        public final void onResult(Object paramT) {
            Map<String, Object> result = (Map<String, Object>) paramT;
            if (result != null && !result.isEmpty()) {
                // Only an rspCode equal to this literal counts as success; any other code shows
                // rspDesc in a dialog.
                if ("00000000".equals(result.get("rspCode"))) {
                    
                    List<ScoreInfo> scoreInfos = (List<ScoreInfo>) result.get("data");
                    if(scoreInfos != null) {
                        // A refresh replaces all rows, while a load-more appends to them.
                        if(refreshing) {
                            scores.clear();
                            scores.addAll(scoreInfos);
                        } else {
                           scores.addAll(scoreInfos);
                        }
                    }
                    
                } else {
                    String rspDesc = (String) result.get("rspDesc");
                    CommonUtil.showInfoDialog(activity, rspDesc);
                }
                // Runs for both success and error codes, so the indicators stop and refreshing is
                // cleared either way.
                refreshList();
            } else {
                // A failed load-more asks for the same rows next time; the list's refresh and load
                // indicators stop, and the next load appends unless it is a refresh.
                if (!refreshing) {
                    // For example, a failed load of 11–20 moves the window back to 1–10, so the
                    // next pull-up asks for 11–20 again.
                    startIndex -= 10;
                    endIndex -= 10;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                refreshing = false;
                CommonUtil.showInfoDialog(activity, getResources().getString(R.string.net_error));
            }
        }
    };
    /**
     * Rows collected across pages; the adapter is handed this list.
     */
    List<ScoreInfo> scores = new ArrayList<ScoreInfo>();

    @Override
    public void onCreate(Bundle paramBundle) {
        threadPool = ThreadPoolManager.getInstance();
        super.onCreate(paramBundle);
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
            ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.fragment_advice_history,
                paramViewGroup, false);
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        activity = getActivity();
        listView = (MyListView) paramView.findViewById(R.id.mylistview);
        headerView = View.inflate(activity, R.layout.item_jifen_head, null);
        listView.addHeaderView(headerView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setListener(this);
        listView.setOnItemClickListener(this.listener);
        // The first load starts only once listView is assigned, since loadPage uses it.
        onFlowStart();
        super.onViewCreated(paramView, paramBundle);
    }

    @Override
    public final void onFlowStart() {
        // The window is not reset: after two load-mores (21–30) a refresh asks for rows 1–30, and
        // the next pull-up then asks for 31–40.
        refreshing = true;
        loadPage();
    }

    @Override
    public final void onFlowEnd() {
        // Moves the window forward by one page, for example from 1–10 to 11–20.
        startIndex += 10;
        endIndex += 10;
        loadPage();
    }

    private void loadPage() {
        // 刷新时间显示

        String refreshTime = CommonUtil.getLastRefreshTime(getCacheKey());
        // The stored time is read before the current time is saved, so the label shows the
        // previous refresh.
        listView.setRefreshTime(refreshTime);
        CommonUtil.setLastRefreshTime(activity, getCacheKey());
        RequestVo requestVo = new RequestVo();
        requestVo.context = activity;
        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        Map<String, Object> pageInfo = new HashMap<String, Object>();
        // A refresh always starts at row 1 but keeps the current endIndex.
        pageInfo.put("startIndex", refreshing ? 1 : startIndex);
        pageInfo.put("endIndex", endIndex);
        bodyMap.put("pageInfo", pageInfo);
        requestVo.jsonParser = new ScoreInfoParser();
        requestVo.requestSoap = NetUtil.genRequestSoap(activity,
                "INTER00047", bodyMap);
        JifenResultHandler resultHandler = new JifenResultHandler(this, activity,
                callback, requestVo);
        JifenRequestRunnable requestRunnable = new JifenRequestRunnable(
                this, activity, requestVo, resultHandler);
        // The request runs on the pool, and its result reaches callback through the handler built
        // with it.
        threadPool.addTask(requestRunnable);
    }

    /**
     * Key under which the last refresh time is stored and read; it should stay the same for each
     * subclass.
     */
    abstract String getCacheKey();
    
    /**
     * Starting at -1 means the first result never looks like an empty load-more.
     */
    private int lastCount = -1;
    protected final void refreshList() {
        if(adapter == null) {
            adapter = new ScoreAdapter(activity,scores);
            listView.setAdapter(this.adapter);
        } else {
            adapter.setScores(scores);
            adapter.notifyDataSetChanged();
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        // The footer is reset when a load-more added no rows (for example 25 rows before and
        // after) or when fewer than 10 rows exist in total.
        if(scores.size() == lastCount && !refreshing || scores.size() < 10) {
            listView.resetFooterHint();
        }
        if(scores.size() == 0) {
            listView.hideFooterHint();
        }
        lastCount = scores.size();
        // Cleared only after the footer check above has used it.
        refreshing = false;
    }
    
}
