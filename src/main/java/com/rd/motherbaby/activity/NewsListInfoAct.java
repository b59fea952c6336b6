/*
 * Shows a pull-to-refresh news list for a category taken from the intent, with the category name
 * as its title. initLayout reads the tag ids and flags, and initData sets the title and starts the
 * first page through onFlowStart. Refresh and load-more both go through requestNews, and
 * newsCallback merges each page into newsList. The list is shown either by a music adapter or by a
 * news adapter, chosen by educationMusicId. The matching click listener opens MusicInfoActivity or
 * the detail screen.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.NewsAdapter;
import com.rd.motherbaby.adapter.NewsClickListener;
import com.rd.motherbaby.adapter.NewsInfoAdapter2;
import com.rd.motherbaby.adapter.NewsItemClickListener;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.parser.NewsInfoParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.LOG;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.NewsInfo;
import com.rd.motherbaby.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListInfoAct extends BaseActivity implements FlowStateListener {
	Context context;
	MyListView listView;
	private TextView titleText;

	private Integer startIndex = 1;
	private Integer endIndex = 10;
	boolean isRefresh;
	NewsInfoAdapter2 newsAdapter;

	NewsAdapter musicAdapter;
	private boolean fromAd;
	int lastSize;

	Integer tagId, bigTagId;
	private String catName;
	int educationMusicId = -1;
	@Override	
	protected final void initLayout() {
		context = this;
		setContentView(R.layout.act_news_info_list_view);
		Intent intent = getIntent();
		// Both tag ids fall back to 109 when the extra is absent; educationMusicId falls back to
		// -1, which never selects the music adapter.
		tagId = intent.getIntExtra("tagId", 109);
		catName = intent.getStringExtra("catName");
		bigTagId = intent.getIntExtra("bigTagId", 109);
		educationMusicId=intent.getIntExtra("educationMusicId",-1);
		fromAd = intent.getBooleanExtra("fromAd", false);
	}

	@Override
	protected final void initViews() {
		titleText = (TextView) findViewById(R.id.title_tv);
        listView = (MyListView) findViewById(R.id.mylistview);
        listView.setCacheColorHint(0);
	}

	@Override
	protected final void initData() {
		showProgress();
		
		titleText.setText(catName);
		
		onFlowStart();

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
		isRefresh = true;
		requestNews();
	}

	@Override
	public final void onFlowEnd() {
		// Both window ends move by 10, so the second page asks for 11..20; a refresh still starts
		// at 1 and keeps the current endIndex.
		startIndex = startIndex + 10;
		endIndex = endIndex + 10;
		requestNews();
	}

	private void requestNews() {
		// The refresh-time label is keyed by category name, so each category keeps its own; the
		// previous time is shown before the new one is saved.
		String labeltxt = CommonUtil.getLastRefreshTime(catName);
		listView.setRefreshTime(labeltxt);
		CommonUtil.setLastRefreshTime(context, catName);
		RequestVo requestInfo = new RequestVo();
		requestInfo.context = this;
		requestInfo.cacheFileName = "INTER00014";
		HashMap<String, Object> bodyParamsMap = new HashMap<String, Object>();

		// Lists opened from an ad request newsType "N", all others "K".
		if (fromAd) {
			bodyParamsMap.put("newsType", "N");
		} else {
			bodyParamsMap.put("newsType", "K");
		}

		bodyParamsMap.put("tagId", tagId);
		bodyParamsMap.put("bigTagId", bigTagId);
		bodyParamsMap.put("keyword", "");
		bodyParamsMap.put("docUserId", "");
		Map<String, Object> pageInfoMap = new HashMap<String, Object>();
		pageInfoMap.put("startIndex", isRefresh ? 1 : startIndex);
		pageInfoMap.put("endIndex", endIndex);

		bodyParamsMap.put("pageInfo", pageInfoMap);
		requestInfo.jsonParser = new NewsInfoParser();
		requestInfo.requestSoap = NetUtil.genRequestSoap(NewsListInfoAct.this, "INTER00014", bodyParamsMap);
		super.sendRequest(requestInfo, newsCallback);
	}

	private Callback newsCallback = new Callback() {

		@Override
		public final void onResult(Object result) {
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) result;
			// Here the pull indicators are stopped inside each outcome rather than up front.
			if (resultMap != null && !resultMap.isEmpty()) {
				String rspCode = (String) resultMap.get("rspCode");
				if ("00000000".equals(rspCode)) {
					@SuppressWarnings("unchecked")
					List<NewsInfo> newlist = (List<NewsInfo>) resultMap.get("data");
					// An empty page leaves newsList unchanged, so a refresh with no data keeps the
					// old items.
					if (newlist != null && newlist.size() > 0) {
						if (isRefresh) {
							newsList.clear();
							newsList.addAll(newlist);
						} else {
							newsList.addAll(newlist);
						}
					}
				} else {
					String failDesc = (String) resultMap.get("rspDesc");
					LOG.LOG(3, NewsInfoInfoNAct.class.getName(), failDesc);
				}
				if (newsList.isEmpty()) {
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
					listView.stopRefresh();
					listView.stopLoadMore();
				} else {
					// the music category gets its own adapter
					if (educationMusicId==373) {
						// educationMusicId is fixed for the life of the screen, so only one of the
						// two adapters is ever created; each is built once and then re-notified.
						if (musicAdapter == null) {
							musicAdapter = new NewsAdapter(NewsListInfoAct.this, newsList, musicClickListener);
							listView.setAdapter(musicAdapter);
						} else {
							musicAdapter.setNewsList(newsList);
							musicAdapter.notifyDataSetChanged();
						}
					} else {
						if (newsAdapter == null) {
							newsAdapter = new NewsInfoAdapter2(NewsListInfoAct.this, newsList, newsClickListener);
							listView.setAdapter(newsAdapter);
						} else {
							newsAdapter.setNewsList(newsList);
							newsAdapter.notifyDataSetChanged();
						}
					}
					listView.stopRefresh();
					listView.stopLoadMore();
					// a load-more that brought nothing new
					if (newsList.size() == lastSize && !isRefresh) {
						listView.resetFooterHint();
					}
					// Example: 20 items shown, a load-more returns nothing, the size stays 20 and
					// equals lastSize, so the footer hint was reset just above.
					lastSize = newsList.size();
					isRefresh = false;
				}
			} else {
				Toast.makeText(context, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		}
	};
	List<NewsInfo> newsList = new ArrayList<NewsInfo>();
	NewsClickListener musicClickListener = new NewsClickListener() {

		@Override
		public void onNewsClicked(NewsInfo info, int position, List<NewsInfo> musicList) {
			if (null == info) {
				return;
			}
			Intent intent = new Intent(NewsListInfoAct.this, MusicInfoActivity.class);
			// Passes inputType 2, the tapped position and the list supplied by the adapter's click
			// callback.
			intent.putExtra("inputType", 2);
			intent.putExtra("position", position);
			intent.putParcelableArrayListExtra("musicList", (ArrayList<NewsInfo>) musicList);
			startActivity(intent);
		}
	};

    NewsItemClickListener newsClickListener = new NewsItemClickListener() {
        @Override
        public final void onNewsClick(NewsInfo newsInfo, int position) {
            if (null == newsInfo) {
                return;
            }
            Intent intent = new Intent(NewsListInfoAct.this, InforDetailActivity.class);
            intent.putExtra("newsId", newsInfo.getNewsId());
            // The ids go out as strings here, unlike the Integer values sent in requestNews.
            intent.putExtra("tagId", tagId+"");
            intent.putExtra("bigTagId", bigTagId+"");
            Log.i("TEST", "tagId:  "+tagId+"     bigTagId:\u3000"+bigTagId);
            startActivity(intent);
        }
    };

}
