/*
 * Builds the home tab: a list whose header holds an ad banner, stage panels and shortcut links,
 * and whose rows are services loaded a page at a time. loadData first settles the user's stage,
 * either from local storage or from the server when none is stored, then requests the ads and the
 * main baby info and updates the stage icon and tab title. A successful ad response with a data
 * list calls onFlowStart, which starts the first service load; pull-up later calls onFlowEnd for
 * further pages. The stage, lastTime, refreshing flag and serviceList are shared by these
 * callbacks, so each request reads whatever the last response left in them.
 */
package com.rd.motherbaby.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.ServiceListAdapter;
import com.rd.motherbaby.adapter.ServiceListener;
import com.rd.motherbaby.adapter.WeiboBannerAdapter;
import com.rd.motherbaby.activity.FreeAskActivity;
import com.rd.motherbaby.activity.InforDetailActivity;
import com.rd.motherbaby.activity.MainTabActivity;
import com.rd.motherbaby.activity.NewDoctorListActivity;
import com.rd.motherbaby.activity.NewsIndicateActivity;
import com.rd.motherbaby.activity.NewsInfoInfoNAct;
import com.rd.motherbaby.activity.RecordActivity;
import com.rd.motherbaby.activity.SelectionStageSetNewActivity;
import com.rd.motherbaby.activity.ServiceDetailActivity;
import com.rd.motherbaby.customView.CircleFlowIndicator;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.customView.ViewFlow;
import com.rd.motherbaby.parser.AdInfoParser;
import com.rd.motherbaby.parser.MainParser;
import com.rd.motherbaby.parser.ServiceInfoParser;
import com.rd.motherbaby.parser.SetStageParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.LOG;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.ProgressBarManager.OnRefreshListener;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.BabyInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends BaseFragment implements AdapterView.OnItemClickListener,FlowStateListener {
	/**
	 * Set from local storage in loadData and replaced by the server's value when the stage request
	 * answers; loadMainInfo counts days from it.
	 */
	String lastTime;
	private LinearLayout leftLink, rightLink, centerLink,musicLink, baikeLink;
	Context context;
	Activity activity;

	/**
	 * Number of banners given to the flow and its indicator, capped at 5 by the ad callback.
	 */
	int bannerCount;

	MyListView listView;
	private View bannerView;
	ViewFlow bannerFlow;
	CircleFlowIndicator bannerIndicator;
	
	/**
	 * True while a pull-down refresh is pending; it decides whether the service callback replaces
	 * or appends to serviceList, and is cleared once a response with content has been handled.
	 */
	boolean refreshing;
	ServiceListAdapter serviceAdapter;
	/**
	 * Size of serviceList after the previous service response, compared with the new size to tell
	 * that a load-more brought nothing.
	 */
	int lastItemCount;
	
	TextView babyTitleView;
	private ImageView reminderIcon; // 阶段提示图标
	private ImageView reminderIconP; // 阶段提示图标
	private Button settingButton;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	TextView weekView,dayView,birthView;
	LinearLayout babyLayout,babyLayout1,babyLayout2,babyLayout3;
	TextView babyLifeTv;
	/**
	 * Paging window sent as startIndex and endIndex; both grow by 10 on each load-more and are not
	 * reset on refresh.
	 */
	private int startIndex = 1;
	private int pageSize = 10;
	List<ServiceInfo> serviceList = new ArrayList<ServiceInfo>();
	List<BabyInfo> babyList=new ArrayList<BabyInfo>();

	/**
	 * Stage code "P", "B" or "A" as read from storage or the server; empty until loadData runs.
	 */
	String stage = "";

	// 获取广告列表回调
	private ResponseCallback adCallback = new ResponseCallback() {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void onResponse(Object response) {
			Map<String, Object> rspMap = (Map<String, Object>) response;
			if (rspMap == null || rspMap.isEmpty()) {
				CommonUtil.showInfoDialog(context,
						getResources().getString(R.string.net_error));
			} else if ("00000000".equals(rspMap.get("rspCode"))) {
				// Any banner result with a non-null list, empty or not, shows the list and starts
				// the service load; a null list or an error code stops here with a dialog, so no
				// services are requested.
				List rspList = (List) rspMap.get("data");
				if (rspList != null) {
					if(rspList.isEmpty()){
						bannerFlow.setVisibility(View.GONE);
						bannerIndicator.setVisibility(View.GONE);
					}else{
					 bannerCount = rspList.size();
					 // At most 5 banners are shown. The adapter still gets the full list, and
					 // setViewCount gives the indicator one dot per banner shown.
					 if(bannerCount>5){
						 bannerCount=5;
					 }
					 bannerFlow.setVisibility(View.VISIBLE); // 显示广告栏
						if (bannerCount == 1) {
							bannerIndicator.setVisibility(View.GONE);
						} else {
							bannerIndicator.setVisibility(View.VISIBLE);
						}
						WeiboBannerAdapter adAdapter = new WeiboBannerAdapter(activity,rspList);
						adAdapter.setListener(new HomeBannerClickListener(HomePageFragment.this));
						bannerFlow.setViewCount(bannerCount);
						bannerFlow.setAdapter(adAdapter);
						if (bannerCount == 1) { // 广告数是1的情况，设为不自动播放
							bannerFlow.stopAutoFlow();
							bannerIndicator.setVisibility(View.GONE);
						} else {
							bannerFlow.setFlowIndicator(bannerIndicator);
							bannerFlow.setFlowInterval(3000L);// 设置流动间隔时间
							bannerFlow.startAutoFlow();
						}
					}
					listView.setVisibility(View.VISIBLE);
					onFlowStart();
				} else {
					CommonUtil.showInfoDialog(context,
							getResources().getString(R.string.net_error));
				}
			} else {
				String rspDesc = (String) rspMap.get("rspDesc");
				CommonUtil.showInfoDialog(context,rspDesc);
			}
		}
	};

	// 获取服务列表的回调
	private ResponseCallback serviceCallback = new ResponseCallback() {
		@SuppressWarnings("unchecked")
		public void onResponse(Object response) {
			// The early return below for an empty response skips the adapter update and leaves
			// refreshing and lastItemCount as they were.
			listView.stopRefresh();
			listView.stopLoadMore();
			Map<String, Object> rspMap = (Map<String, Object>) response;
			if (rspMap == null || rspMap.isEmpty()) {
				Toast.makeText(context,getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
				return;
			} else if ("00000000".equals(rspMap.get("rspCode"))) {
				List<ServiceInfo> rspList = (List<ServiceInfo>) rspMap
						.get("data");
				// An empty page changes nothing, so a refresh that returns no rows keeps the old
				// list on screen.
				if (rspList != null && rspList.size() > 0) {
					if (refreshing) {// 刷新逻辑
						serviceList.clear();
						serviceList.addAll(rspList);
					} else {// 加载更多逻辑
						serviceList.addAll(rspList);
					}
				}
			} else {
				String rspDesc = (String) rspMap.get("rspDesc");
				LOG.LOG(Log.DEBUG, NewsInfoInfoNAct.class.getName(), rspDesc);
			}
			if (serviceList.isEmpty()) {

			}
			// The adapter is made on the first response and reused afterwards with the same
			// serviceList instance.
			if (serviceAdapter == null) {
				serviceAdapter = new ServiceListAdapter(context,serviceList, itemListener);
				listView.setAdapter(serviceAdapter);
			} else {
				//重新设置数据集合
				serviceAdapter.setServices(serviceList);
				serviceAdapter.notifyDataSetChanged();
			}
			
			listView.stopRefresh();
			listView.stopLoadMore();
			// A load-more that added no rows leaves the size equal to lastItemCount, so the footer
			// hint is reset; a refresh never takes this branch.
			if(serviceList.size() == lastItemCount && !refreshing){
				listView.resetFooterHint();
			}
			
			lastItemCount = serviceList.size();
			refreshing = false;
			
			// A new scroll listener is set on every service response, replacing the previous one.
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Resets the footer hint when the visible rows are exactly the services plus
					// three other rows, for example 5 services with 8 visible rows.
					if(visibleItemCount - 3 == serviceList.size()){
						listView.resetFooterHint();
					}
				}
			});
			
		}
	};

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.act_homepage_info, null);
	}

	@Override
	protected void initViews(View view) {
		context = getActivity();
		activity = getActivity();

		listView = (MyListView) view.findViewById(R.id.my_listview);
		// The banner layout is inflated separately and added as a list header, so most header
		// views below are looked up in bannerView rather than in the fragment's root view.
		bannerView=LayoutInflater.from(context).inflate(R.layout.item_banner_homepage, null);
		bannerFlow = (ViewFlow) bannerView.findViewById(R.id.viewflow);
		bannerIndicator = (CircleFlowIndicator) bannerView.findViewById(R.id.viewflowindic);
		listView.addHeaderView(bannerView);
		bannerFlow.attachToListView(listView);
		((TextView) view.findViewById(R.id.top_title)).setText("妈咪100分");
		view.findViewById(R.id.top_back).setVisibility(View.INVISIBLE);
		babyTitleView = (TextView) view.findViewById(R.id.baby_title_tv);
		reminderIcon = (ImageView) bannerView.findViewById(R.id.tixing_bar_iv);
		reminderIconP = (ImageView) bannerView.findViewById(R.id.tixing_bar_iv_p);
		settingButton = (Button) view.findViewById(R.id.top_set);
		weekView=(TextView) view.findViewById(R.id.baby_week_tv);
		dayView= (TextView) bannerView.findViewById(R.id.baby_day_tv);
		birthView= (TextView) bannerView.findViewById(R.id.baby_birth_tv);
		babyLayout=(LinearLayout) bannerView.findViewById(R.id.baby_ll);
		babyLayout1=(LinearLayout)  bannerView.findViewById(R.id.baby_ll1);
		babyLayout2=(LinearLayout) bannerView.findViewById(R.id.baby_ll2);
		babyLayout3=(LinearLayout) bannerView.findViewById(R.id.baby_ll3);
		babyLifeTv=(TextView) bannerView.findViewById(R.id.baby_life_tv);
		// Week and day figures for the pregnancy stage are written into the "weeks" preferences by
		// loadMainInfo.
		prefs=context.getSharedPreferences("weeks", Context.MODE_PRIVATE);
		prefsEditor=prefs.edit();
		leftLink = (LinearLayout) bannerView.findViewById(R.id.ll_lnk_left);
		rightLink = (LinearLayout) bannerView.findViewById(R.id.ll_lnk_right);
		centerLink = (LinearLayout) bannerView.findViewById(R.id.ll_lnk_center);
		musicLink = (LinearLayout) bannerView.findViewById(R.id.ll_lnk_music);
		baikeLink = (LinearLayout) bannerView.findViewById(R.id.ll_lnk_baike);

	}

	/**
	 * Casts the host to MainTabActivity, so the fragment must sit in that activity. Stage "B" or
	 * "A" shows the single reminder icon with its own image, "P" swaps to the other icon; any
	 * other value leaves icons and tab title untouched.
	 */
	final void updateStageView() {
		MainTabActivity activity = (MainTabActivity) getActivity();
		if ("B".equals(stage)) {
			reminderIconP.setVisibility(View.GONE);
			reminderIcon.setVisibility(View.VISIBLE);
			reminderIcon.setImageResource(R.drawable.icon_top_hint_b);
			activity.setHomeTabTitle("孕中");
		} else if ("A".equals(stage)) {
			reminderIconP.setVisibility(View.GONE);
			reminderIcon.setVisibility(View.VISIBLE);
			reminderIcon.setImageResource(R.drawable.icon_top_hint_a);
			activity.setHomeTabTitle("产后");
		} else if ("P".equals(stage)) {
			reminderIconP.setVisibility(View.VISIBLE);
			reminderIcon.setVisibility(View.GONE);
			activity.setHomeTabTitle("备孕");
		}
	}

	@Override
	protected void loadData() {
		// Read before the branch; the server branch may overwrite it in its callback with the
		// value the server returns.
		lastTime = CommonUtil.getLastTime(context);
		// 首先确定用户阶段，然后再获取广告和服务列表
		if (!CommonUtil.isSetStage(context)) {
			// 未设置过阶段，从服务器获取
			RequestVo requestVo = new RequestVo();
			requestVo.context = context;
			requestVo.jsonParser = new SetStageParser();
			requestVo.requestSoap = NetUtil.genRequestSoap(context,"INTER31013", null);
			super.executeRequest(requestVo, new ResponseCallback() {
				@SuppressWarnings("unchecked")
				@Override
				public void onResponse(Object response) {
					Map<String, Object> rspMap = (Map<String, Object>) response;
					// Offline without a cached answer the response is null, as the other callbacks
					// here expect.
					HashMap<String, String> stageMap = rspMap == null ? null : (HashMap<String, String>) rspMap.get("data");
					// Without a stage in the response nothing is stored, yet ads, main info and
					// the stage view still load using the current stage value.
					if (stageMap != null && stageMap.get("stage") != null) {
						stage = stageMap.get("stage");
						lastTime = stageMap.get("lastTime");
						String perionOfMenses = stageMap.get("perionOfMenses");
						String cycleOfMenses = stageMap.get("cycleOfMenses");
						CommonUtil.setUserSetPState(context, stage, lastTime,	perionOfMenses, cycleOfMenses);
					}
					loadAd();
					loadMainInfo();
					updateStageView();
				}
			});
		} else {// 直接拉取广告和服务列表
			stage = CommonUtil.getStage(context);
			loadAd();
			loadMainInfo();
			updateStageView();
		}
		// Reassigns stage from storage after either branch; when the server callback supplies a
		// stage, its own assignment and stored value take over.
		stage = CommonUtil.getStage(context);
	}

	@Override
	protected void initData() {
		listView.setPullLoadEnable(true);//上拉加载更多
		listView.setPullRefreshEnable(true);//下拉刷新
		listView.setVerticalScrollBarEnabled(false);//去掉滚动条
		// Registers this fragment as the list's listener, the role that onFlowStart and onFlowEnd
		// fill below.
		listView.setListener(this);
		listView.setOnItemClickListener(this);
		settingButton.setOnClickListener(this);
		babyTitleView.setOnClickListener(this);
		leftLink.setOnClickListener(this);
		rightLink.setOnClickListener(this);
		centerLink.setOnClickListener(this);
		musicLink.setOnClickListener(this);
		baikeLink.setOnClickListener(this);
		// 失败后重试
		progressBar.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onProgressRefresh() {
				loadData();
			}
		});

	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.top_set:
			// The settings button moves one stage forward: from "P" it opens stage setup for "B",
			// from "B" for "A"; with no recognised stage it stores "A", restarts MainTabActivity
			// and finishes the current activity.
			if ("P".equals(stage)) {
				UMEventUtil.onEvent(context, "hpage_stage_b");
				Intent bintent = new Intent(context,	SelectionStageSetNewActivity.class);
				bintent.putExtra("stage", "B");
				startActivity(bintent);
			} else if ("B".equals(stage)) {
				UMEventUtil.onEvent(context, "hpage_stage_a");
				Intent bintent = new Intent(context,SelectionStageSetNewActivity.class);
				bintent.putExtra("stage", "A");
				startActivity(bintent);
			} else {
				//点未设置直接进入产后
				CommonUtil.setStage(context, "A");
				Intent intent = new Intent(context, MainTabActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
			break;
		case R.id.baby_title_tv:
			UMEventUtil.onEvent(context, "stage_tip");
			// Opens details only when the main info response supplied at least one baby, using the
			// first baby's id.
			if(babyList!=null&&babyList.size()>0){
				Intent intent=new Intent(context,InforDetailActivity.class);
				intent.putExtra("newsId", Constant.pregStage);
				intent.putExtra("newsId2", babyList.get(0).getBabyId());
				intent.putExtra("frombaobao", true);
				startActivity(intent);
			}
			break;
		case R.id.ll_lnk_left:
			Intent intent=new Intent(context,FreeAskActivity.class);
			CommonUtil.startActivity(getActivity(), intent, FreeAskActivity.class, false);
			break;
		case R.id.ll_lnk_center:
			startActivity(new Intent(context,NewDoctorListActivity.class));
			break;
		case R.id.ll_lnk_right:
			startActivity(new Intent(context,RecordActivity.class));
			break;
		case R.id.ll_lnk_music:
			UMEventUtil.onEvent(context, "musicplay_homepage");
			Intent intent3=new Intent(context,NewsIndicateActivity.class);
			intent3.putExtra("initTab", 2);
			startActivity(intent3);
			break;
		case R.id.ll_lnk_baike:  //知识百科列表
			UMEventUtil.onEvent(context, "look_knowledge_homepage");
			startActivity(new Intent(context,NewsIndicateActivity.class));
			break;
		default:
			break;
		}
	}

	// 加载广告
	final void loadAd() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = context;
		requestVo.cacheFileName = "INTER31002";
		requestVo.isOnce = true;
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("imageSite", "H");
		paramMap.put("os", "A");
		// Ads are requested for stage "P" when no stage has been set yet.
		paramMap.put("appType", StringUtils.isNullOrEmpty(stage) ? "P" : stage);
		requestVo.jsonParser = new AdInfoParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(context,	"INTER31002", paramMap);
		super.executeRequest(requestVo, adCallback);
	}

	// 加载服务列表
	private void loadServices() {
		// Shows the time of the previous refresh, then stamps now as the new refresh time under
		// the same key.
		String timeString = CommonUtil.getLastRefreshTime("AboutMeBaike");
		listView.setRefreshTime(timeString);
		CommonUtil.setLastRefreshTime(context, "AboutMeBaike");
		RequestVo requestVo = new RequestVo();
		requestVo.context = context;
		requestVo.cacheFileName = "INTER310030";
		requestVo.isOnce = refreshing;
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("stage", stage);
		paramMap.put("position", "homepage");
		HashMap<String, Object> pageMap = new HashMap<String, Object>();
		// A refresh always asks from index 1 but keeps the grown endIndex; after two load-mores
		// startIndex is 21 and endIndex 30, and a refresh then sends 1 and 30.
		pageMap.put("startIndex", refreshing ? 1 : startIndex);
		pageMap.put("endIndex", pageSize);
		paramMap.put("pageInfo", pageMap);
		requestVo.jsonParser = new ServiceInfoParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(context,"INTER31003",paramMap);
		super.executeRequest(requestVo, serviceCallback);
	}

	final void loadMainInfo() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = context;
		requestVo.jsonParser = new MainParser();
		requestVo.cacheFileName = "INTER230003";
		requestVo.isOnce = true;
		requestVo.requestSoap = NetUtil.genRequestSoap(context,	"INTER230003", null);
		super.executeRequest(requestVo, new ResponseCallback() {

			@SuppressWarnings("unchecked")
			public void onResponse(Object response) {
				Map<String, Object> rspMap = (Map<String, Object>) response;
				if (rspMap == null || rspMap.isEmpty()) {
					CommonUtil.showInfoDialog(context,getResources()
											.getString(R.string.net_error));
					return;
				}
				try {
					if ("00000000".equals(rspMap.get("rspCode"))) {
						Constant.isRestStage=false;
						Map<String, Object> rootMap= (Map<String, Object>) rspMap.get("data");
						if(rootMap==null){
							CommonUtil.showInfoDialog(context,getResources().getString(R.string.net_error));
						}else{
						babyList=(List<BabyInfo>) rootMap.get("babyInfoList");
						BabyInfo babyInfo=null;
						// A null or empty list leaves babyInfo null. Whatever goes wrong inside the try is
						// swallowed by the empty catch and leaves the views as they were.
						if(babyList!=null&&!babyList.isEmpty())
						babyInfo=babyList.get(0);
						// Stage "P" shows only the generic baby panel; every other stage computes
						// babydays from lastTime and chooses between the pregnancy panels for "B"
						// and the postnatal panel otherwise.
						if ("P".equals(stage)) {
							babyLayout.setVisibility(View.VISIBLE);
							babyLayout1.setVisibility(View.GONE);
							babyLayout2.setVisibility(View.GONE);
							babyLayout3.setVisibility(View.GONE);
							if (babyInfo != null) {
								babyTitleView.setText(babyInfo.getBabyTitle());
							}
						} else {
							long time;
							// With an empty lastTime both timestamps are now, so time is near zero
							// and babydays becomes 0.
							if (!"".equals(lastTime)) {
								String lasttime = CommonUtil.getDateFromLocal(lastTime) + "";
								time = Long.parseLong(lasttime);
								time = time - System.currentTimeMillis();
							} else {
								time = System.currentTimeMillis();
								time = time - System.currentTimeMillis();
							}

							// The absolute value lets the same day count serve a future due date
							// and a past birth date.
							if (time < 0) {
								time = -time;
							}

							int second = 1000;
							int minute = 60 * second;
							int hour = 60 * minute;
							// One day is 86,400,000 ms, which still fits in an int.
							int day = 24 * hour;

							// Integer division drops the partial day, so 36 hours gives 1.
							long babydays = time / day;

							if ("B".equals(stage)) {// 孕期
								babyLayout.setVisibility(View.GONE);
								babyLayout3.setVisibility(View.GONE);
								babyLayout1.setVisibility(View.VISIBLE);
								babyLayout2.setVisibility(View.VISIBLE);
								Constant.mainPregStage="B"; 
								// Counts whole weeks gone of 280 days, and the days of the week
								// begun. For example, babydays 100 gives (280-100)/7 = 25 weeks,
								// and dayView shows (280-100) % 7 = 5.
								long  weeks=(280-babydays)/7;
								weekView.setText(weeks+"");
								long	 days=(280-babydays)%7;
								dayView.setText("+"+days+"天");
								birthView.setText(babydays+"");
								
								// The computed week and day are saved so they can be read from the
								// "weeks" preferences.
								prefsEditor.putLong("week",weeks);
								prefsEditor.putLong("day", days);
								prefsEditor.commit();
							} else {
								babyLayout.setVisibility(View.GONE);
								babyLayout1.setVisibility(View.GONE);
								babyLayout2.setVisibility(View.GONE);
								babyLayout3.setVisibility(View.VISIBLE);
								Constant.mainPregStage="A";
								// Adds one so the first day counts as day 1; babydays 0 shows 1.
								babyLifeTv.setText((babydays+1)+"");
							}
						}
						}
					} else {
						String rspDesc = (String) rspMap.get("rspDesc");
						Toast.makeText(context, rspDesc, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onFlowStart() {
		// Starts a refresh from the first page; the ad callback also calls this so the list is
		// filled once ads have loaded.
		refreshing = true;
		loadServices();
	}

	@Override
	public void onFlowEnd() {
		// Moves the paging window on by 10; from the start values the first load-more asks for 11
		// to 20.
		startIndex = startIndex + 10;
		pageSize = pageSize + 10;
		loadServices();
	}

	/**
	 * item点击事件监听
	 */
	ServiceListener itemListener = new ServiceListener() {
		
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Subtracts the two header rows, so list position 2 maps to serviceList index 0; header
		// and footer positions fall outside the bounds check and are ignored.
		index = index - 2;//减去两个headerview
		if (index >= 0 && index < serviceList.size()) {
			ServiceInfo serviceInfo = serviceList.get(index);
			Intent intent = new Intent(context, ServiceDetailActivity.class);
			intent.putExtra("serviceId", serviceInfo.getId());
			getActivity().startActivity(intent);
			// Records the click as a "service_detail_click" event tagged with the home page label
			// and the service name.
			UMEventUtil.onEvent(context, "service_detail_click",	"首页", serviceInfo.getName());
		}
	}
}
