/*
 * Runs a keyword news search and shows the hits in a pull-to-refresh list. initData reads
 * searchKey and newsType from the intent and fires the first request, so it relies on initViews
 * having already found searchEdit and listView. Each request asks for rows 1 to pageSize, and
 * load-more grows pageSize by 10 and fetches again, so every answer replaces the whole list
 * instead of appending to it. The callback stops the list animations, builds or refills the
 * adapter, and uses lastCount to notice when a larger window returned no new rows.
 */
package com.rd.motherbaby.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.NewsInfoAdapter2;
import com.rd.motherbaby.adapter.NewsItemClickListener;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.parser.NewsInfoParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.NewsInfo;
import com.rd.motherbaby.vo.RequestVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果列表
 */
public class SearchResultActivtity extends BaseActivity implements FlowStateListener {
    private LinearLayout searchLayout;
    private EditText searchEdit;

    NewsInfoAdapter2 adapter;
    String newsType;
    MyListView listView;

    /**
     * startIndex stays 1 throughout this class. pageSize is really the request's endIndex; it
     * grows by 10 per load-more until search resets it.
     */
    private int startIndex = 1, pageSize = 10;
    Context context;
    private String searchKey;

    @Override
    protected final void initLayout() {
        context = this;
        setContentView(R.layout.act_search_result);
    }

    @Override
    protected final void initViews() {
        searchLayout = (LinearLayout) findViewById(R.id.search_ll);
        searchEdit = (EditText) findViewById(R.id.search_et);

        listView = (MyListView) findViewById(R.id.search_result_listview);
    }

    @Override
    protected final void initData() {
        showProgress();
        searchKey = getIntent().getStringExtra("searchKey");
        if (searchKey != null) {
            searchEdit.setText(searchKey);
        }
        this.newsType = getIntent().getStringExtra("newsType");
        loadNews();
    }

    private void loadNews() {
        // Reads the previous refresh time before storing the current one, so the list header shows
        // when the last load happened rather than this one.
        String lastRefreshTime = CommonUtil.getLastRefreshTime("SearchResultActivtity");
        listView.setRefreshTime(lastRefreshTime);
        CommonUtil.setLastRefreshTime(context, "SearchResultActivtity");

        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.cacheFileName = "INTER00014";

        Map<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("newsType", this.newsType);
        jsonMap.put("tagId", "");
        // searchKey is null when neither the intent nor a search supplied one.
        jsonMap.put("keyword", searchKey);
        jsonMap.put("docUserId", "");

        Map<String, Object> pageInfo = new HashMap<String, Object>();
        pageInfo.put("startIndex", startIndex);
        // After two load-mores pageSize is 30, so this request covers rows 1 to 30.
        pageInfo.put("endIndex", pageSize);
        jsonMap.put("pageInfo", pageInfo);

        requestVo.jsonParser = new NewsInfoParser();
        requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00014", jsonMap);
        super.sendRequest(requestVo, callback);
    }

    private void showTipDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", null);
        AlertDialog dialog = builder.create();
        // system alert window type
        dialog.getWindow().setType(2003);
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    private Callback callback = new Callback() {

        @Override
        public void onResult(Object result) {
            Map<String, Object> resultMap = (Map<String, Object>) result;
            // Every answer, failed or empty too, ends a pull-down or load-more.
            listView.stopRefresh();
            listView.stopLoadMore();
            if (resultMap == null || resultMap.isEmpty()) {
                CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
            } else {
                String rspCode = (String) resultMap.get("rspCode");
                if ("00000000".equals(rspCode)) {
                    List<NewsInfo> list = (List<NewsInfo>) resultMap.get("data");
                    if (list != null && list.size() > 0) {
                        // The first non-empty answer creates the adapter. Later answers swap in
                        // the full list, which already holds every earlier row.
                        if (adapter == null) {
                        	adapter = new NewsInfoAdapter2(context, list, itemClickListener);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setNewsList(list);
                            adapter.notifyDataSetInvalidated();
                        }
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // Equal counts mean the wider window found nothing new. With 23 hits,
                        // asking for 30 gives 23 and asking for 40 gives 23 again, which resets
                        // the footer hint.
                        if(list.size() == lastCount) {
                        	listView.resetFooterHint();
                        }
                        if(list.isEmpty()) {
                        	Toast.makeText(context, "没有检索到您输入的关键字", Toast.LENGTH_SHORT).show();
                        	listView.hideFooterHint();
                        }
                        // Kept for the next answer's comparison; search sets it back to 0 so a new
                        // keyword starts fresh.
                        lastCount = list.size();
                    } else {
                        // A null or empty list leaves any adapter untouched, so rows from an
                        // earlier answer stay on screen under the dialog.
                        showTipDialog("暂无数据");
                    }
                } else {
                    String rspDesc = (String) resultMap.get("rspDesc");
                    showTipDialog(rspDesc);
                }
            }
        }
    };
    
    NewsItemClickListener itemClickListener = new NewsItemClickListener() {
		
		@Override
		public void onNewsClick(NewsInfo newsInfo, int position) {
			// Null items are ignored. A news type of "N", in any letter case, also sends fromN to
			// the detail screen.
			if (newsInfo != null) {
                Intent intent = new Intent(SearchResultActivtity.this, InforDetailActivity.class);
                intent.putExtra("newsId", newsInfo.getNewsId());
                if("N".equalsIgnoreCase(newsType))
                	intent.putExtra("fromN", true);
                startActivity(intent);
            }
		}
	};
	private int lastCount;

    @Override
    protected final void setListeners() {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setListener(this);
    }

    @Override
    protected final void handleClick(View v) {

    }

    /**
     * Toggles the search bar. Hiding it also clears the typed text, while searchKey keeps the last
     * search.
     */
    public void topsearch(View v) {
        if (!searchLayout.isShown()) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
            searchEdit.setText("");
        }
    }

    /**
     * Rejects a blank or all-space key with a toast. Otherwise the trimmed key replaces searchKey
     * and paging restarts at rows 1 to 10.
     */
    public void search(View v) {
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        else {
        	searchKey = key;
        	lastCount = 0;
        	pageSize = 10;
        	showProgress();
        	loadNews();
        }
    }

    @Override
    public final void onFlowStart() {
         // Pull-down reloads with the current pageSize, so after several load-mores it fetches the
         // whole enlarged window again.
         loadNews();
    }

    @Override
    public final void onFlowEnd() {
        pageSize += 10;
        loadNews();
    }
}
