/*
 * Shows a pull-to-refresh news list for one tag under a header of rotating ad banners, with a
 * spinner that switches to NewsIndicateActivity and a search bar that can be shown or hidden. The
 * base activity's hooks read the tag from the intent and build the views. initData then sends the
 * banner request, handled by adCallback, and starts the first news page through onFlowStart.
 * Refresh and load-more both go through requestNews, and newsCallback merges each page into
 * newsList and keeps the adapter, footer hint and lastSize in step. isRefresh tells the callback
 * whether to replace the list or append to it.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.AdBannerAdapter;
import com.rd.motherbaby.adapter.NewsInfoAdapter2;
import com.rd.motherbaby.adapter.NewsItemClickListener;
import com.rd.motherbaby.customView.CircleFlowIndicator;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.customView.ViewFlow;
import com.rd.motherbaby.parser.AdInfoParser;
import com.rd.motherbaby.parser.NewsInfoParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.LOG;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.NewsInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsInfoInfoNAct extends BaseActivity implements FlowStateListener{
    Context context;
    MyListView listView;
    private View bannerView;
    ViewFlow viewFlow;
    CircleFlowIndicator indicator;
    private Spinner spinner;

    private LinearLayout searchLayout;
    private EditText searchEdit;
    /**
     * Paging window sent as pageInfo; each load-more moves both ends by 10, so the second page
     * asks for 11..20 and the third for 21..30.
     */
    private Integer startIndex = 1;
    private Integer endIndex = 10;
    private boolean isNotifier = false;
    /**
     * Number of banners shown, capped at 5 by adCallback; it stays 0 until banner data arrives,
     * and onResume uses it to decide on auto-scrolling.
     */
    int adCount;
    /**
     * Set by onFlowStart and cleared by newsCallback only after a non-empty list is shown; while
     * true the request starts at 1 and the result replaces newsList instead of being appended.
     */
    boolean isRefresh;
    NewsInfoAdapter2 newsAdapter;
    /**
     * List size after the previous successful display, compared after a load-more to see whether
     * it added anything.
     */
    int lastSize;
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
		public final void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
			// Only the first entry navigates; this activity is finished so the indicator screen
			// replaces it instead of stacking on top.
			if (position == 0) {
				Intent intent = new Intent(NewsInfoInfoNAct.this, NewsIndicateActivity.class);
				startActivity(intent);
				finish();
			}
		}

		public final void onNothingSelected(AdapterView<?> parent) {
		}
	};
	    @Override
	    protected final void initLayout() {
	        context = this;
            setContentView(R.layout.act_news_info_information);
            Intent intent = getIntent();
            if(intent != null){
            	tagId = intent.getStringExtra("tagId");
            	isNotifier = intent.getBooleanExtra("isNotifier", false);
        }
	    }

	@Override
	protected final void initViews() {
		spinner = (Spinner) findViewById(R.id.n_spnner);
		searchLayout = (LinearLayout) findViewById(R.id.search_ll);
		searchEdit = (EditText) findViewById(R.id.search_et);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.spinner_array1, R.layout.spinner_item_text);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(spinnerListener);
		// The listener is already attached, so the selection event for this initial index 1 also
		// arrives, but it does not reach the position-0 branch and the screen stays.
		spinner.setSelection(1);
		spinner.setVisibility(View.VISIBLE);
		listView = (MyListView) findViewById(R.id.listview);
		// Inflated without a parent and added as the list's header before newsCallback ever sets
		// an adapter, so the banner scrolls with the list.
		bannerView = LayoutInflater.from(this).inflate(R.layout.item_banner, null);
		viewFlow = (ViewFlow) bannerView.findViewById(R.id.viewflow);
		indicator = (CircleFlowIndicator) bannerView.findViewById(R.id.viewflowindic);
		listView.addHeaderView(bannerView);
		viewFlow.attachToListView(listView);
	}

	    @Override
	    protected final void initData() {
	        RequestVo requestInfo = new RequestVo();
	        requestInfo.context = NewsInfoInfoNAct.this;
	        // The interface code doubles as the cache file name, the same pattern requestNews
	        // uses.
	        requestInfo.cacheFileName = "INTER00013";
	        HashMap<String,Object> bodyParamsMap = new HashMap<String, Object>();
	        bodyParamsMap.put("imageSite", "H");
	        bodyParamsMap.put("os", "A");
	        bodyParamsMap.put("appType", "U");
	        requestInfo.jsonParser = new AdInfoParser();
	        requestInfo.requestSoap = NetUtil.genRequestSoap(NewsInfoInfoNAct.this, "INTER00013", bodyParamsMap);
	        // The banner and first news requests are in flight together; adCallback and
	        // newsCallback update separate views, so their order does not matter.
	        NewsInfoInfoNAct.super.sendRequest(requestInfo, adCallback);
	        
	        showProgress();
	        onFlowStart();
	    }

	    @Override
	    protected final void setListeners() {
	    	listView.setPullLoadEnable(true);
	    	listView.setPullRefreshEnable(true);
	    	listView.setVerticalScrollBarEnabled(false);
	    	// The activity receives the list's FlowStateListener callbacks: onFlowStart for a
	    	// refresh from index 1 and onFlowEnd for the next page.
	    	listView.setListener(this);
	    }

	    @Override
	    protected final void handleClick(View view) {
	    }

	    List<NewsInfo> newsList = new ArrayList<NewsInfo>();
	    private Callback newsCallback = new Callback() {

	        @Override
	        public final void onResult(Object result) {
	            @SuppressWarnings("unchecked")
				Map<String, Object> resultMap = (Map<String, Object>)result;
	            // Both pull indicators are stopped first, so they end even when the result is null
	            // or empty.
	            listView.stopRefresh();
	            listView.stopLoadMore();
	            if(resultMap != null && !resultMap.isEmpty()) {
	                String rspCode = (String)resultMap.get("rspCode");
	                // Only this rspCode leads to reading data; any other code is logged with
	                // rspDesc, and the list as it stands is still shown below.
	                if("00000000".equals(rspCode)) {
	                    @SuppressWarnings("unchecked")
						List<NewsInfo> newlist = (List<NewsInfo>) resultMap.get("data");
	                    // An empty page changes nothing: on refresh the old items stay, and on
	                    // load-more the size stays the same.
	                    if(newlist != null && newlist.size() > 0) {
	                        if(isRefresh) {
	                            newsList.clear();
	                            newsList.addAll(newlist);
	                        } else {
	                            newsList.addAll(newlist);
	                        }
	                    }
	                } else {
	                    String failDesc = (String)resultMap.get("rspDesc");
	                    LOG.LOG(3, NewsInfoInfoNAct.class.getName(), failDesc);
	                }
	                // Checked after both outcomes, so a failed request still shows whatever was
	                // loaded before.
	                if(newsList.isEmpty()) {
	                    Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
	                } else {
	                    // The adapter is created once around newsList and afterwards only handed
	                    // the same list and notified.
	                    if(newsAdapter == null) {
	                        newsAdapter = new NewsInfoAdapter2(NewsInfoInfoNAct.this, newsList, newsClickListener);
	                        listView.setAdapter(newsAdapter);
	            	} else {
	            		newsAdapter.setNewsList(newsList);
	                            newsAdapter.notifyDataSetChanged();
	                        }
	                        listView.stopRefresh();
	                        listView.stopLoadMore();
	                    // a load-more that brought nothing new
	                    if(newsList.size() == lastSize && !isRefresh) {
	                            listView.resetFooterHint();
	                        }
	                        // Example: with 20 items shown, a load-more that returns nothing
	                        // leaves the size at 20, equal to lastSize, so the footer hint is
	                        // reset; a refresh never takes that path.
	                        lastSize = newsList.size();
	                        isRefresh = false;
	                }
	            } else {
	                // A null or empty result map is reported as a network error.
	                Toast.makeText(context, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
	            }
	        }
	    };
	    
	    @Override
	    public final void onFlowStart() {
	        isRefresh = true;
	        requestNews();
	    }

	    @Override
	    public final void onFlowEnd() {
	        // Both ends grow by 10 before each load-more; a refresh does not move them.
	        startIndex = startIndex+10;
	        endIndex = endIndex+10;
	        requestNews();
	    }
	    private void requestNews() {
	        // The label shows the time stored by the previous call, and only then is the current
	        // time saved under the same key.
	        String labeltxt = CommonUtil.getLastRefreshTime("NewsInfoInfoNAct");
	        listView.setRefreshTime(labeltxt);
	        CommonUtil.setLastRefreshTime(context, "NewsInfoInfoNAct");
	        RequestVo requestInfo = new RequestVo();
	        requestInfo.context = this;
	        requestInfo.cacheFileName = "INTER00014";
	        HashMap<String, Object> bodyParamsMap = new HashMap<String, Object>();
	        bodyParamsMap.put("newsType", "N");
	        bodyParamsMap.put("tagId", tagId);
	        bodyParamsMap.put("keyword", "");
	        bodyParamsMap.put("docUserId", "");
	        Map<String, Object> pageInfoMap = new HashMap<String, Object>();
	        // A refresh starts at 1 but keeps the current endIndex, so after two load-mores
	        // (endIndex 30) a refresh asks for 1..30.
	        pageInfoMap.put("startIndex", isRefresh?1:startIndex);
	        pageInfoMap.put("endIndex", endIndex);
	        bodyParamsMap.put("pageInfo", pageInfoMap);
	        requestInfo.jsonParser = new NewsInfoParser();
	        requestInfo.requestSoap = NetUtil.genRequestSoap(this,
	                "INTER00014", bodyParamsMap);
	        super.sendRequest(requestInfo, newsCallback);
	    }
	    

	    /**
	     * Opens the detail screen for the tapped item, passing Constant.INDICATEIDINFO as tagId
	     * rather than this screen's tag, and setting fromN.
	     */
	    NewsItemClickListener newsClickListener = new NewsItemClickListener() {
	        @Override
	        public final void onNewsClick(NewsInfo newsInfo, int position) {
	            if (null == newsInfo) {
	                return;
	            }
	            Intent intent = new Intent(NewsInfoInfoNAct.this, InforDetailActivity.class);
	            intent.putExtra("newsId", newsInfo.getNewsId());
	            intent.putExtra("fromN", true);
	            intent.putExtra("tagId", Constant.INDICATEIDINFO);
	            intent.putExtra("position", position);
	            startActivity(intent);
	        }
	    };

	@Override
	protected void onDestroy() {
		if (null != viewFlow) {
			// Stops the banner's automatic scrolling before the activity is torn down.
			viewFlow.stopAutoFlow();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
            if(viewFlow != null){
                // A single banner is kept still; with adCount 0 (no data yet, or an empty list)
                // nothing is started or stopped.
                if(adCount == 1) {
                    viewFlow.stopAutoFlow();
                } else if(adCount > 1) {
                    viewFlow.startAutoFlow();
                }
            }
	    super.onResume();
	}

    public void topsearch(View view) {
        // Hiding the search bar also clears the typed keyword.
        if (!searchLayout.isShown()) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
            searchEdit.setText("");
	    }

	}

    public void search(View view) {
        MobclickAgent.onEvent(context, "Search knowledge_click");
        String keyWord = searchEdit.getText().toString().trim();

        // The keyword is trimmed first, so input of only spaces shows a prompt instead of
        // searching.
        if (TextUtils.isEmpty(keyWord)) {
            Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
        } else {
		Intent intent = new Intent(this, SearchResultActivtity.class);
		intent.putExtra("searchKey", keyWord);
                intent.putExtra("newsType", "N");
		startActivity(intent);
	    }
    }
        private Callback adCallback = new Callback() {

            @Override
            public final void onResult(Object result) {
                @SuppressWarnings("unchecked")
    			Map<String, Object> resultMap = (Map<String, Object>) result;
                if (resultMap != null && !resultMap.isEmpty()) {
                    String rspCode = (String) resultMap.get("rspCode");
                    if ("00000000".equals(rspCode)) {
            			List adList = (List) resultMap.get("data");
                        
                        // A null list is reported as a network error in a dialog; an empty list
                        // just hides the banner and its indicator.
                        if(adList != null){
                        	if(adList.isEmpty()){
                        		viewFlow.setVisibility(View.GONE);
                        		indicator.setVisibility(View.GONE);
                        	} else {
                        		// at most five banners are shown
                        		adCount = adList.size();
                        		// Example: 8 ads give adCount 5; the adapter still receives all 8,
                        		// and 5 is what setViewCount is given.
                        		if(adCount > 5) {
                        			adCount = 5;
                        		}
                        		
                        		viewFlow.setVisibility(View.VISIBLE);
                        		// The indicator is hidden when there is only one banner.
                        		if(adCount == 1) {
                        			indicator.setVisibility(View.GONE);
                        		} else {
                        			indicator.setVisibility(View.VISIBLE);
                        		}
                        		AdBannerAdapter adapter = new AdBannerAdapter(NewsInfoInfoNAct.this, adList);
                        		adapter.setListener(new NewsInfoAdListener(NewsInfoInfoNAct.this));
                        		viewFlow.setViewCount(adCount);
                        		viewFlow.setAdapter(adapter);
                        		// One banner is held still; two or more get the indicator and
                        		// rotate every 6000 ms.
                        		if(adCount == 1) {
                        			viewFlow.stopAutoFlow();
                        			indicator.setVisibility(View.GONE);
                        		} else {
                        			viewFlow.setFlowIndicator(indicator);
                        			viewFlow.setFlowInterval(6000L);
                        			viewFlow.startAutoFlow();
                        		}
                        	}
                        } else {
                        	CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
                        }
                        
                    } else {
                        // An rspCode failure shows rspDesc in a dialog, whereas newsCallback only
                        // logs it.
                        String failDesc = (String) resultMap.get("rspDesc");
                        CommonUtil.showInfoDialog(context, failDesc);
                    }

                } else {
                    CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
                }
            }
        };
	/**
	 * Overwritten in initLayout from the intent; a missing "tagId" extra leaves it null.
	 */
	private String tagId = "";
}
