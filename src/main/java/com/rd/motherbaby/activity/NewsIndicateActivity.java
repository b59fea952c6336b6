/*
 * Runs a news/encyclopedia screen built from a row of channel tabs, an ad banner, a paged news
 * list and a category list. The banner view is shared as the header of both lists, and only one
 * list is visible at a time. Checking tab id 0 shows the news list and reloads it. The other
 * listed ids fetch that id's child categories and show the category list. Tabs are built from
 * parallel Constant arrays in initData, and checking one fires onCheckedChanged, which starts the
 * first load. Pull-to-refresh and load-more arrive through the FlowStateListener methods, and
 * newsCallback either replaces or extends newsList depending on isRefreshing.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.AdBannerAdapter;
import com.rd.motherbaby.adapter.CatAdapter;
import com.rd.motherbaby.adapter.NewsInfoAdapter2;
import com.rd.motherbaby.adapter.NewsItemClickListener;
import com.rd.motherbaby.adapter.OnCatClickListener;
import com.rd.motherbaby.customView.CircleFlowIndicator;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.customView.ViewFlow;
import com.rd.motherbaby.parser.AdInfoParser;
import com.rd.motherbaby.parser.CatInfoParser;
import com.rd.motherbaby.parser.NewsInfoParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.LOG;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.CatInfo;
import com.rd.motherbaby.vo.NewsInfo;
import com.rd.motherbaby.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯/百科
 */
public class NewsIndicateActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, FlowStateListener {
	/**
	 * The parent tag id of the last category load, passed on to NewsListInfoAct when a category is
	 * picked.
	 */
	int bigTagId;
	MyListView listView;
	Context context;
	private Spinner spinner;
	private EditText searchEdit;
	private LinearLayout searchLayout;
	private RadioGroup tabGroup;
	/**
	 * The number of banner pages, capped at 5. It stays 0 until a non-empty banner response
	 * arrives, and onResume leaves auto-scrolling alone while it is 0.
	 */
	int bannerCount;
	CatAdapter catAdapter;
	ListView catListView;
	private View bannerView;
	ViewFlow viewFlow;
	CircleFlowIndicator flowIndicator;
	/**
	 * True during a full reload. It makes loadNews request from index 1 and makes newsCallback
	 * replace newsList instead of appending; a response that carries a map sets it back to false.
	 */
	boolean isRefreshing;
	List<CatInfo> catList = new ArrayList<CatInfo>();
	/**
	 * Stays -1 unless tab 373 is checked, and is forwarded with every category click.
	 */
	int educationMusicId = -1;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		UMEventUtil.onEvent(context, "Bake tab_click");
		// Resetting before the switch means only the 373 case leaves a value other than -1.
		educationMusicId = -1;
		int len = group.getChildCount();
		for (int i = 0; i < len; i++) {
			RadioButton rb = (RadioButton) group.getChildAt(i);
			if (checkedId == rb.getId()) {
				rb.setTextColor(getResources().getColor(R.color.main_tab_color));
			} else {
				rb.setTextColor(Color.GRAY);
			}
		}
		switch (checkedId) {
		case 0:
			resetListState();
			catListView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			onFlowStart();
			break;
		case 373:
			educationMusicId = 373;
			loadCategory(checkedId);
			break;
		case 109:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
			loadCategory(checkedId);
			break;
		default:
			break;

		}

	}

	@Override
	public final void onFlowStart() {
		isRefreshing = true;
		loadNews();
	}

	@Override
	public final void onFlowEnd() {
		// Both bounds move by 10 each time. The first load-more turns 1..10 into startIndex 11,
		// endIndex 20; the next one gives 21..30.
		pageIndex += 10;
		pageSize += 10;
		loadNews();
	}

	/**
	 * The news list size after the previous response. An unchanged size after a load-more means no
	 * new items came back.
	 */
	int lastNewsCount;
	List<NewsInfo> newsList = new ArrayList<NewsInfo>();
	NewsInfoAdapter2 newsAdapter;
	private int pageIndex = 1;
	private int pageSize = 10;
	ArrayList<String> newsIds = new ArrayList<String>();

	private void loadNews() {
		// The stored time is read before the current time is saved, so the list shows when the
		// previous refresh happened.
		String timeString = CommonUtil.getLastRefreshTime("AboutMeBaike");
		listView.setRefreshTime(timeString);
		CommonUtil.setLastRefreshTime(context, "AboutMeBaike");

		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.cacheFileName = "INTER000140";
		requestVo.isOnce = isRefreshing;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("newsType", "K");
		param.put("tagId", 0);
		param.put("keyword", "");
		param.put("docUserId", "");
		Map<String, Object> pageMap = new HashMap<String, Object>();
		// A refresh always starts at 1 but keeps the grown pageSize, since onFlowStart does not
		// reset paging. After two load-mores, a pull refresh asks for 1..30 and replaces the whole
		// list.
		pageMap.put("startIndex", isRefreshing ? 1 : pageIndex);
		pageMap.put("endIndex", pageSize);
		param.put("pageInfo", pageMap);
		requestVo.jsonParser = new NewsInfoParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00014",
				param);
		super.sendRequest(requestVo, newsCallback);

	}

	/**
	 * Rebuilds every tab from Constant.indicateItems and Constant.indicateIds and checks the tab
	 * at position flag. The check fires onCheckedChanged, which loads that tab's content; a flag
	 * outside the arrays leaves no tab checked.
	 */
	private void setupChannelTabs(int flag) {
		tabGroup.removeAllViews();
		for (int i = 0; i < Constant.indicateItems.length; i++) {
			RadioButton rb = (RadioButton) View.inflate(this,
					R.layout.channel, null);
			rb.setButtonDrawable(null);
			rb.setVisibility(View.VISIBLE);
			rb.setLayoutParams(new RadioGroup.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			rb.setTextColor(getResources().getColor(R.color.color_6));
			rb.setText(Constant.indicateItems[i]);
			// The switch in onCheckedChanged matches on these ids, so the ids array and the case
			// labels must agree.
			rb.setId(Constant.indicateIds[i]);
			tabGroup.addView(rb);
			if (flag == i) {
				rb.setChecked(true);
			}
		}
	}

	public void topsearch(View view) {
		UMEventUtil.onEvent(context, "login_third");
		// Hiding the search bar also clears its text.
		if (searchLayout.isShown()) {
			searchLayout.setVisibility(View.GONE);
			searchEdit.setText("");
		} else {
			searchLayout.setVisibility(View.VISIBLE);
		}

	}

	public void search(View view) {
		String key = searchEdit.getText().toString().trim();
		// A key that is empty after trimming only shows a toast. Otherwise the search opens with
		// the same newsType, K, that loadNews uses.
		if (TextUtils.isEmpty(key)) {
			Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, SearchResultActivtity.class);
			intent.putExtra("searchKey", key);
			intent.putExtra("newsType", "K");
			startActivity(intent);
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// A Spinner reports its first selection, position 0, right after setup, so position 0
			// must do nothing. Position 1 closes this screen and opens NewsInfoInfoNAct.
			if (position == 0) {
			} else if (position == 1) {
				Intent intent = new Intent(NewsIndicateActivity.this,
						NewsInfoInfoNAct.class);
				finish();
				startActivity(intent);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	private int initTab = 0;
	/**
	 * An empty ad list hides the banner and its indicator. A success code with null data and a
	 * failed response both show a dialog; the failure uses the server's rspDesc.
	 */
	private ResultCallback adInfoCallback = new ResultCallback() {

		@Override
		public void onResult(Object obj) {
			Map<String, Object> map = (Map<String, Object>) obj;
			if (map != null && !map.isEmpty()) {
				String rspCode = (String) map.get("rspCode");
				if ("00000000".equals(rspCode)) {
					List adList = (List) map.get("data");
					if (adList != null) {
						if (adList.isEmpty()) {
							viewFlow.setVisibility(View.GONE);
							flowIndicator.setVisibility(View.GONE);
						} else {
							bannerCount = adList.size();
							// With 8 ads, for example, the view count becomes 5 while the adapter
							// still gets all 8.
							if (bannerCount > 5) {
								bannerCount = 5;
							}
							viewFlow.setVisibility(View.VISIBLE);
							if (bannerCount == 1) {

								flowIndicator.setVisibility(View.GONE);
							} else {
								flowIndicator.setVisibility(View.VISIBLE);
							}
							AdBannerAdapter adAdapter = new AdBannerAdapter(
									NewsIndicateActivity.this, adList);
							NewsIndicateAdListener adListener = new NewsIndicateAdListener(
									NewsIndicateActivity.this);
							adAdapter.setListener(adListener);
							viewFlow.setViewCount(bannerCount);
							viewFlow.setAdapter(adAdapter);
							// A single page stops auto-flow and hides the indicator. With two or
							// more pages, the banner advances every 6000 ms.
							if (bannerCount == 1) {
								viewFlow.stopAutoFlow();
								flowIndicator.setVisibility(View.GONE);
							} else {
								viewFlow.setFlowIndicator(flowIndicator);
								viewFlow.setFlowInterval(6000L);
								viewFlow.startAutoFlow();
							}
						}
					} else {
						CommonUtil.showInfoDialog(context, getResources()
								.getString(R.string.net_error));

					}
				} else {
					String rspDesc = (String) map.get("rspDesc");
					CommonUtil.showInfoDialog(context, rspDesc);
				}
			} else {
				CommonUtil.showInfoDialog(context, getResources().getString(
						R.string.net_error));
			}
		}
	};
	NewsItemClickListener newsClickListener = new NewsItemClickListener() {

		@Override
		public void onNewsClick(NewsInfo news, int position) {
			if (news != null) {
				UMEventUtil.onEvent(context, "Bake detail_click");
				Intent intent = new Intent(NewsIndicateActivity.this,
						InforDetailActivity.class);
				intent.putExtra("newsId", news.getNewsId());
				intent.putExtra("tagId", "0");
				startActivity(intent);
			}
		}
	};

	private ResultCallback catCallback = new ResultCallback() {

		@Override
		public void onResult(Object obj) {
			// The news list's refresh and load-more state is cleared here too.
			listView.stopRefresh();
			listView.stopLoadMore();
			Map<String, Object> map = (Map<String, Object>) obj;
			if (map != null && !map.isEmpty()) {
				String rspCode = (String) map.get("rspCode");
				if ("00000000".equals(rspCode)) {
					List<CatInfo> array = (List<CatInfo>) map.get("data");
					// Null data keeps the previous categories. The adapter is still rebuilt or
					// refreshed even after a failure code, so the earlier list stays on screen.
					if (array != null) {
						catList.clear();
						catList.addAll(array);
					}
				} else {
					String rspDesc = (String) map.get("rspDesc");
					Toast.makeText(context, rspDesc, Toast.LENGTH_SHORT).show();
				}
				if (catAdapter == null) {
					catAdapter = new CatAdapter(context, catList,
							catClickListener);
					catListView.setAdapter(catAdapter);

				} else {
					// The adapter is created once and afterwards refreshed with the same catList
					// instance.
					catAdapter.setCats(catList);
					catAdapter.notifyDataSetChanged();
				}
			} else {
				CommonUtil.showInfoDialog(context, getResources().getString(
						R.string.net_error));
			}
		}
	};
	private ResultCallback newsCallback = new ResultCallback() {

		@Override
		public void onResult(Object obj) {
			listView.stopRefresh();
			listView.stopLoadMore();
			Map<String, Object> map = (Map<String, Object>) obj;
			if (map != null && !map.isEmpty()) {
				String rspCode = (String) map.get("rspCode");
				if ("00000000".equals(rspCode)) {
					List<NewsInfo> data = (List<NewsInfo>) map.get("data");
					// An empty or null result leaves newsList as it was. On a refresh, newsList is
					// replaced; on a load-more, it is appended.
					if (data != null && data.size() > 0) {
						if (isRefreshing) {
							newsList.clear();
							newsList.addAll(data);
						} else {
							newsList.addAll(data);
						}
					}
				} else {
					String errorMsg = (String) map.get("rspDesc");
					LOG.LOG(3, NewsInfoInfoNAct.class.getName(),
							errorMsg);
				}
				if (!newsList.isEmpty()) {
					for (NewsInfo news : newsList) {
						newsIds.add(news.getNewsId());
					}
				}
				if (newsAdapter == null) {
					newsAdapter = new NewsInfoAdapter2(
							NewsIndicateActivity.this, newsList,
							newsClickListener);

					listView.setAdapter(newsAdapter);
				} else {
					newsAdapter.setNewsList(newsList);
					newsAdapter.notifyDataSetChanged();
				}
				listView.stopRefresh();
				listView.stopLoadMore();
				// When a load-more adds nothing, the footer hint is reset.
				if (newsList.size() == lastNewsCount && !isRefreshing) {
					listView.resetFooterHint();
				}
				lastNewsCount = newsList.size();
				// A null or empty map skips this line and only toasts, so isRefreshing stays true
				// and the next load again starts at index 1.
				isRefreshing = false;
			} else {

				Toast.makeText(context,
						getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		}
	};
	OnCatClickListener catClickListener = new OnCatClickListener() {

		@Override
		public void onCatSelected(CatInfo info) {
			if (info != null) {
				UMEventUtil.onEvent(context, "Bake detail_click");
				Intent intent = new Intent(NewsIndicateActivity.this,
						NewsListInfoAct.class);
				// Integer.parseInt throws NumberFormatException when a category id is not numeric.
				intent.putExtra("tagId", Integer.parseInt(info.getCatId()));
				intent.putExtra("catName", info.getCatName());
				intent.putExtra("bigTagId", bigTagId);
				intent.putExtra("educationMusicId", educationMusicId);
				startActivity(intent);
			}
		}
	};
	/**
	 * In onActivityResult, result code 1 with this request code switches back to the news list and
	 * reloads it.
	 */
	private static final int REQUEST_CODE_NEWS_LIST = 7;

	/** The news list's paging starts again at 1..10. */
	private void resetListState() {
		pageIndex = 1;
		pageSize = 10;
	}

	private void loadCategory(int tagId) {
		// bigTagId is stored here so that a later category click can forward it.
		bigTagId = tagId;
		resetListState();
		if (!catListView.isShown()) {
			catListView.setVisibility(View.VISIBLE);
		}
		if (listView.isShown()) {
			listView.setVisibility(View.GONE);
		}
		RequestVo requestVo = new RequestVo();
		requestVo.context = context;
		// Each parent tag gets its own cache file name; tag 49, for example, gives "INTER0001349".
		requestVo.cacheFileName = "INTER00013" + tagId;
		requestVo.isOnce = true;
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("tcode", "FUYOU_SHANGDI");
		requestMap.put("parentCatId", tagId);
		requestVo.jsonParser = new CatInfoParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00028",
				requestMap);
		sendRequest(requestVo, catCallback);
	}

	@Override
	protected void onDestroy() {
		// Stops the banner timer before teardown.
		if (viewFlow != null) {
			viewFlow.stopAutoFlow();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (viewFlow != null) {
			// A single banner page never auto-scrolls. With more than one page, scrolling restarts
			// on every resume.
			if (bannerCount == 1) {
				viewFlow.stopAutoFlow();
			} else if (bannerCount > 1) {
				viewFlow.startAutoFlow();
			}
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_CODE_NEWS_LIST == requestCode
				&& 1 == resultCode) {
			catListView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			onFlowStart();
		} else {
			// Any other result rebuilds the tabs and checks position 1, which reloads that tab's
			// content.
			setupChannelTabs(1);
		}
	}

	@Override
	protected final void initLayout() {
		context = this;
		this.setContentView(R.layout.act_indicate_news_info);
	}

	@Override
	protected final void initViews() {
		this.tabGroup = (RadioGroup) findViewById(R.id.top_radioGroup);
		this.tabGroup.setOnCheckedChangeListener(this);
		this.searchLayout = (LinearLayout) findViewById(R.id.search_ll);
		this.searchEdit = (EditText) findViewById(R.id.search_et);
		spinner = (Spinner) findViewById(R.id.information_spnner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.spinner_array1, R.layout.spinner_item_text);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(spinnerListener);
		spinner.setVisibility(View.VISIBLE);
		catListView = (ListView) findViewById(R.id.listview);
		listView = (MyListView) findViewById(R.id.my_listview);
		bannerView = LayoutInflater.from(this).inflate(R.layout.item_banner,
				null);
		viewFlow = (ViewFlow) bannerView.findViewById(R.id.viewflow);
		flowIndicator = (CircleFlowIndicator) bannerView
				.findViewById(R.id.viewflowindic);
		// The single banner view is added as the header of both lists. The tab logic keeps only
		// one of the two lists visible.
		catListView.addHeaderView(bannerView);
		listView.addHeaderView(bannerView);
		viewFlow.attachToListView(listView);
		viewFlow.attachToListView(catListView);
	}

	@Override
	protected final void initData() {
		// 调用接口得到banner图
		RequestVo advertise = new RequestVo();
		advertise.context = this;
		advertise.cacheFileName = "INTER00013";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("imageSite", "H");
		requestMap.put("os", "A");
		requestMap.put("appType", "U");
		advertise.jsonParser = new AdInfoParser();
		advertise.requestSoap = NetUtil.genRequestSoap(this, "INTER00013",
				requestMap);
		super.sendRequest(advertise, adInfoCallback);
		// 根据传入参数选择初始标签
		Intent intent = getIntent();
		if (intent != null) {
			String needNeedPlay = intent.getStringExtra("notPlaying");
			initTab = intent.getIntExtra("initTab", 0);
			// Position 2 is chosen when "notPlaying" is "true" or initTab is 2. Any other initTab,
			// including 1, falls back to position 0.
			if (!"true".equals(needNeedPlay) && initTab != 2) {
				setupChannelTabs(0);
			} else {
				setupChannelTabs(2);
			}
		} else {
			setupChannelTabs(0);
		}

		// These are the same defaults the fields start with, so a load already started by the tab
		// check used identical bounds.
		resetListState();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected final void setListeners() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		// Registers this activity, as the FlowStateListener, with the news list.
		listView.setListener(this);
	}

	@Override
	protected final void handleClick(View v) {

	}
}
