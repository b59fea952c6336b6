/*
 * Shows one article in a WebView with its vote counts, collect count and picture, and lets the
 * user vote, collect, share to several social platforms and move to neighbouring articles. The
 * lifecycle hooks run in this order: initLayout reads intent extras and screen size, initViews
 * binds views and configures the WebView, initData sends the first detail request, and
 * setListeners wires the clicks. Every server call goes through sendRequest with a RequestVo, and
 * its answer arrives in one of the ResultCallback fields. The detail callback stores newsDetail,
 * the neighbour id list and detailUrl, which the share handlers, the fling handler and the page
 * loader then read. Navigation uses either numbered prev/next pages from 1 to 48 or flings through
 * the id list taken from the first detail response.
 */
package com.rd.motherbaby.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.AppraiseParser;
import com.rd.motherbaby.parser.CollectParser;
import com.rd.motherbaby.parser.NewsDetailInfoParser;
import com.rd.motherbaby.parser.ShareCallbackParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.ShareUtil;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.AppraiseInfo;
import com.rd.motherbaby.vo.NewsDetailInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * The HandlerLeak warning concerns the anonymous Handler subclasses below, and the JavaScript
 * warning concerns the WebView, which has JavaScript turned on in initViews.
 */
@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
public class InforDetailActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	// Loads detailUrl through loadDetailPage and is destroyed in onDestroy.
	WebView webView;
	private WebSettings webSettings;
	// Mirrors which collect icon is shown; it is set in both the detail and the collect callbacks,
	// collectNews picks its operType from it, and the share popup picks its collect label from it.
	boolean collected;
	ImageView dingImage ;
	ImageView caiImage ;
	//根据栏目  不同栏目不同页面
	private boolean fromHome;
	// When true, initData hides the storage (collect) button.
	private boolean fromN;
	private boolean isDoctor;
	private TextView titleView;
	private Button nextButton;
	private Button prevButton;
	private RelativeLayout dingCaiLayout;
	// Opens the share popup that handleClick builds anew on each click.
	private ImageView shareButton = null;
	TextView collectTextView;
	ImageView collectImageView;
	// Built by buildDetailUrl from newsId and the screen size; loadDetailPage loads it and each
	// share handler appends a comeFrom parameter to it.
	String detailUrl="";
	//标题 概要 图片缩略图地址
	NewsDetailInfo newsDetail =null;
	Context context;
	Button storageButton;
	ImageView picView;
	TextView caiCountView;
	TextView dingCountView;
	private LinearLayout collectLayout;
	LinearLayout detailLayout;
	LinearLayout refreshLayout;
	LinearLayout dingLayout;
	LinearLayout caiLayout;
	// Visible only in the numbered-page mode selected by fromBaobao.
	RelativeLayout pagerLayout;
	// FinalBitmap loader that puts the article picture into picView.
	FinalBitmap bitmapLoader;
	// Together with isAppStarted, decides whether back opens LoadingActivity before finishing.
	private boolean isNotifier = false;//是否推送打开的详情页
	// Shows the +1 or -1 badge for two seconds after a collect change.
	TextView collectAddOne ;
	// Set by whichever share entry was clicked and read later in onComplete, so the report sent to
	// the server carries the channel of the most recent share click.
	String shareChannel ="";
	// Spinner shown by requestNewsDetail and hidden by detailCallback or by the handler once the
	// page finishes loading; touching outside does not dismiss it.
	ProgressDialog progressDialog3;
	private TextView backButton;
	private Button changeButton;
	private ImageView refreshImage;
	// One-shot tag parameters: requestNewsDetail uses them for the first request and then sets
	// both to null.
	private String tagId = null;
	private String tagExtra = null;
	@Override
	protected void initLayout() {
		context = this;
		setContentView(R.layout.act_infor_detail);
		
		//通知
		boolean isLocalNotification = getIntent().getBooleanExtra("",false);
		// For a local notification, stores a week label derived from the days extra: pregWeeks =
		// (days - 180) / 7 with integer division, so days 250 gives 10. Days 377 and 378 would
		// both give 28, so they get the labels 28.1 and 28.2 instead. A missing days extra gives
		// -1, and (-1 - 180) / 7 truncates to -25.
		if(isLocalNotification){
			int pregDays = getIntent().getIntExtra("days", -1);
			int pregWeeks = (pregDays - 180) /7;
			if(pregDays == 377){
				CommonUtil.setLocalNotificationValue(context, "28.1");
			}else if(pregDays == 378){
				CommonUtil.setLocalNotificationValue(context, "28.2");
			}else{
				CommonUtil.setLocalNotificationValue(context, pregWeeks+"");
			}
		}
		
		// The dialog is created here, before initData runs, because requestNewsDetail calls show()
		// on it.
		progressDialog3 = new ProgressDialog(this);
		progressDialog3.setCanceledOnTouchOutside(false);
		progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog3.setMessage("");
		// newsId may become null here if the extra is absent; initData and buildDetailUrl supply
		// defaults for empty ids in some modes.
		newsId = getIntent().getStringExtra("newsId");
		tagId = getIntent().getStringExtra("tagId");
		tagExtra = getIntent().getStringExtra("");
		fromHome = getIntent().getBooleanExtra("fromHome", false);
		fromBaobao = getIntent().getBooleanExtra("frombaobao", false);
		fromN = getIntent().getBooleanExtra("fromN", false);
		isDoctor = getIntent().getBooleanExtra("isDoctor", false);
		isNotifier = getIntent().getBooleanExtra("isNotifier", false);
		bitmapLoader = FinalBitmap.create(this);
		//获取宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		screenHeight = wm.getDefaultDisplay().getHeight();  
		screenWidth = wm.getDefaultDisplay().getWidth();
		// Falls back to DisplayMetrics when the WindowManager reports a zero dimension; both sizes
		// end up inside the URL built by buildDetailUrl.
		if(screenHeight==0||screenWidth==0){
			  DisplayMetrics dm = new DisplayMetrics(); 
	          getWindowManager().getDefaultDisplay().getMetrics(dm);   
	          screenHeight = dm.widthPixels;
	          screenWidth = dm.heightPixels;
		}
	}

	@Override
	protected void initViews() {
		collectAddOne = (TextView)findViewById(R.id.collect_addone);
		collectLayout = (LinearLayout)findViewById(R.id.collect_ll);
		collectTextView = (TextView)findViewById(R.id.collect_tv);
		collectImageView = (ImageView)findViewById(R.id.collect_iv);
		prevButton = (Button)findViewById(R.id.bt_yunqipn_pre);
		nextButton = (Button)findViewById(R.id.bt_yunqipn_next);
		titleView = (TextView)findViewById(R.id.tv_dyunqipn_title);
		pagerLayout = (RelativeLayout)findViewById(R.id.layout_yunqipn);
		
		webView= (WebView)findViewById(R.id.webview);
		webSettings = webView.getSettings();
		// The page opens at 10 percent scale with a wide viewport; JavaScript, DOM storage and
		// database storage are enabled, and form data and passwords are not saved.
		webView.setInitialScale(10);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		
		webSettings.setDefaultTextEncodingName("UTF-8");
        // Set cache size to 1 mb
        webSettings.setAppCacheMaxSize(1024*1024);

        // Enable support Javascript
        webSettings.setJavaScriptEnabled(true);
		// When loading reaches 100 percent, message 1 goes to handler, which hides the progress
		// dialog; this clears the spinner once the page itself has loaded, not just the data
		// request.
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress==100){
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		picView = (ImageView)findViewById(R.id.news_detail_iv);
		dingCaiLayout = (RelativeLayout)findViewById(R.id.ding_cai_ll);
		dingLayout =(LinearLayout)findViewById(R.id.ding_ll);
		caiLayout =(LinearLayout)findViewById(R.id.cai_ll);
		dingCountView = (TextView)findViewById(R.id.ding_count_tv);
		caiCountView= (TextView)findViewById(R.id.cai_count_tv);
		
		dingImage = (ImageView)findViewById(R.id.ding_iv);
		caiImage = (ImageView)findViewById(R.id.cai_iv);
		
		changeButton= (Button)findViewById(R.id.change_bt);
		storageButton=(Button)findViewById(R.id.storege_bt);
		shareButton=(ImageView)findViewById(R.id.btn_share);
		backButton = (Button)findViewById(R.id.btn_infor_detail_back);
		refreshImage = (ImageView)findViewById(R.id.iv_refresh);
		detailLayout = (LinearLayout)findViewById(R.id.layout_detail);
		refreshLayout = (LinearLayout)findViewById(R.id.layout_refresh);
		
		// In the numbered-page mode the id is a page number: parseInt throws NumberFormatException
		// unless newsId is a decimal integer, and the down-vote layout is hidden. Example: newsId
		// "5" sets currentPage 5, gives the title from formatPageTitle(5) and enables both arrows.
		if(fromBaobao){
		 	pagerLayout.setVisibility(View.VISIBLE);
		 	caiLayout.setVisibility(View.GONE);
		 	currentPage = Integer.parseInt(newsId);
			titleView.setText(formatPageTitle(currentPage));
			updateNavButtons();
		}else{
			pagerLayout.setVisibility(View.GONE);
		}
	}
	 // Builds the page title from the page number around fixed text: pages 1 and 2 carry no
	 // number, pages 3 to 42 show page minus 2 (3 gives 1, 42 gives 40), and every other value
	 // shows page minus 42 (43 gives 1, 48 gives 6).
	 private static String formatPageTitle(int page) {
	    	String title ="";
	    	if(page ==1){
	    		title+="";
	    	}else if(page ==2){
	    		title+="";
	    	}else if(page>=3 && page<=42){
	    		title +=""+(page-2)+"";
	    	}else{
	    		title +=""+(page-42)+"";
	    		
	    	}
	    	return title;
	    }
	 
	 // Sets the arrow drawables and clickability from currentPage: page 1 disables prev, page 48
	 // disables next, pages 2 to 47 enable both, and any value outside 1..48 disables both. The
	 // prev/next cases in handleClick use the same limits 1 and 48.
	 private void updateNavButtons() {
	    	if(currentPage == 1){
	    		prevButton.setBackgroundResource(R.drawable.infodetail_pre_press);
	    		nextButton.setBackgroundResource(R.drawable.top_infodetail_next);
	    		nextButton.setClickable(true);
	    		prevButton.setClickable(false);
	    	}else if(currentPage == 48){
	    		prevButton.setBackgroundResource(R.drawable.top_infodetail_pre);
	    		nextButton.setBackgroundResource(R.drawable.infodetail_next_press);
	    		nextButton.setClickable(false);
	    		prevButton.setClickable(true);
	    	}else if(currentPage < 48 && currentPage >1){
	    		prevButton.setBackgroundResource(R.drawable.top_infodetail_pre);
	    		nextButton.setBackgroundResource(R.drawable.top_infodetail_next);
	    		nextButton.setClickable(true);
	    		prevButton.setClickable(true);
	    	}else{
	    		prevButton.setBackgroundResource(R.drawable.infodetail_pre_press);
	    		nextButton.setBackgroundResource(R.drawable.infodetail_next_press);
	    		nextButton.setClickable(false);
	    		prevButton.setClickable(false);
	    	}
	    }
	@Override
	protected void initData() {
		gestureDetector =  new GestureDetector(this, this);
		if(fromN){
			 // fromN hides the storage button; the collect layout and the popup's collect entry
			 // still reach collectNews.
			 storageButton.setVisibility(View.INVISIBLE);
		}
		if(fromHome){
			// From the home screen an empty or null newsId falls back to 50.
			if(TextUtils.isEmpty(newsId))newsId="50";
			requestNewsDetail("",newsId);
		}else{
			// The numbered-page mode first asks for Constant.pregStage rather than currentPage;
			// later prev/next clicks send the page number itself.
			if(fromBaobao){
				requestNewsDetail("",Constant.pregStage);
			}else{
				requestNewsDetail("",newsId);
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	 // Handles every detail response, whether from initData, paging or flinging. A success code
	 // stores newsDetail, fills the fling list the first time only, updates the vote and collect
	 // widgets and loads the page. A failure code shows the server message, and a null or empty
	 // map swaps in the refresh layout with a network error.
	 private ResultCallback<?> detailCallback =  new ResultCallback<Object>(){
		@Override
		public void onResult(Object resulteObj) {
			Map<String, Object> returnMap = (Map<String, Object>) resulteObj;
			// The dialog is hidden first, on every outcome, as long as the activity is not
			// finishing.
			if(progressDialog3!=null&&!isFinishing()&&progressDialog3.isShowing()){
				progressDialog3.hide();
			}
			if(returnMap!=null&&!returnMap.isEmpty()){
					String code = (String)returnMap.get("");
					if("00000000".equals(code)){
						newsDetail = (NewsDetailInfo) returnMap.get("data");
						// The id list comes from the first successful response only, so later
						// responses keep newsIds, lastIndex and newsIndex, and afterwards only
						// onFling moves newsIndex. The loop has no break, so with duplicate ids
						// the last match wins; an id not in the list leaves newsIndex at 0.
						// Example: list {"7","9","12"} with newsId "9" gives lastIndex 2 and
						// newsIndex 1. newsId must be non-null here.
						if(newsIds==null){
							newsIds = newsDetail.getNewsList();
							
							if(newsIds!=null&&newsIds.length>0){
								lastIndex = newsIds.length-1;
								for(int j=0;j<newsIds.length;j++){
									if(newsId.equals(newsIds[j])){
										newsIndex = j;
									}
								}
							}
							// newsId takes the id the server returned, so a request made with a
							// page number or a default id continues with the server's id.
							newsId = newsDetail.getNewsId();
							detailUrl = buildDetailUrl(newsId);
						}
						
						if(newsDetail!=null){
							detailLayout.setVisibility(View.VISIBLE);
							refreshLayout.setVisibility(View.GONE);
							newsId = newsDetail.getNewsId();
							//判断是否已经对此内容点踩了
							String whetherScore =  newsDetail.getWhetherScore();
							// Both vote layouts get the same clickable state and a matching icon
							// pair, chosen from the whetherScore value of the response.
							if(!"".equalsIgnoreCase(whetherScore)){
								//当前没有登录，或者 未对此内容点赞，都可以点赞
								dingLayout.setClickable(true);
								caiLayout.setClickable(true);
								dingImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiang));
								caiImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ruo));
							}else{
								dingLayout.setClickable(false);
								caiLayout.setClickable(false);
								
								dingImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.haveding));
								caiImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.havecai));
							}
							String whetherCollection =  newsDetail.getWhetherCollection();
							String collectCount =  newsDetail.getCollectCount();
							
							{
								String collecte = whetherCollection;
								String countStr = collectCount;
								
								TextView tv = collectAddOne;
								ImageView collectIv = collectImageView;
								Button collectButton = null;
								boolean toShowAddone = false;
								String addOneStr = null;
								if("".equalsIgnoreCase(collecte)){
									collectButton = storageButton;
									collectButton.setTextSize(10);
									collectButton.setText("");
									addOneStr = "+1";
									collectIv.setBackgroundResource(R.drawable.collect_cancel);
									collected = true;
								}else{
									collectButton = storageButton;
									collectButton.setTextSize(12);
									collectButton.setText("");
									addOneStr = "-1";
									collectIv.setBackgroundResource(R.drawable.collect);
									collected = false;
								}
								
								collectTextView.setText(countStr);
								if(toShowAddone){
									tv.setText(addOneStr);
									tv.setVisibility(View.VISIBLE);
									Handler handler = new Handler();
									handler.postDelayed(new Runnable(){

										@Override
										public void run() {
											collectAddOne.setVisibility(View.GONE);
										}
										
									}, 2000);
								}
								collectButton.setClickable(true);
							}
							
							// detailUrl is rebuilt from the returned id, so the page shown matches
							// newsDetail even when the request used a page number or a neighbour
							// id.
							detailUrl = buildDetailUrl(newsId);
							
							loadDetailPage();
							
							// Empty or null counts are shown as 0.
							String dingCount =  newsDetail.getUsefulCount();
							dingCount = TextUtils.isEmpty(dingCount)?"0":dingCount;
							dingCountView.setText(dingCount);
							String caiCount =  newsDetail.getUnusefelCount();
							caiCount =  TextUtils.isEmpty(caiCount)?"0":caiCount;
							caiCountView.setText(caiCount);
							
							// Hands the picture URL to FinalBitmap for picView.
							bitmapLoader.display(picView, newsDetail.getPicUrl());
						}
						
					}else{
						// A non-success code shows the server message in a dialog; the layouts
						// stay as they were.
						String errorMsg = (String) returnMap.get("");
						if(progressDialog3!=null&&!isFinishing()&&progressDialog3.isShowing()){
							progressDialog3.hide();
						}
						CommonUtil.showInfoDialog(context,errorMsg);
					}
	
				}else{
					// No usable response: the detail layout is replaced by the refresh layout,
					// whose icon reruns initData.
					detailLayout.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.VISIBLE);
					CommonUtil.showInfoDialog(context,getResources().getString(R.string.net_error));
				}
			}};
		 //加载详情页面到webView  
		protected void loadDetailPage() {
			 runOnUiThread( new Runnable(){
				 public void run(){
						webView.loadUrl(detailUrl);
						}
			 });}
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				if(!Thread.currentThread().isInterrupted()){
					switch (msg.what) {
					case 1:
						if(progressDialog3!=null&&!isFinishing()){
							progressDialog3.hide();
						}
						break;
					}
				}
				super.handleMessage(msg);
			};
		};
	// Handles the vote response: it writes the new counts, shows a points toast when integral is
	// present and not "0", sets the vote widgets and shows the ding_jia_tv view for three seconds.
	// A not-logged-in code opens LoginActivity. Any other failure shows the message and makes only
	// the up-vote layout clickable again, since requestAppraise disabled both.
	private ResultCallback<?> appraiseCallback =  new ResultCallback<Object>(){
		@Override
		public void onResult(Object resulteObj) {
			Map<String, Object> returnMap = (Map<String, Object>) resulteObj;
			if(returnMap!=null&&!returnMap.isEmpty()){
					String code = (String)returnMap.get("");
					if("00000000".equals(code)){
						AppraiseInfo  appraise = (AppraiseInfo) returnMap.get("data");
						if(appraise!=null){
							dingCountView.setText(appraise.getUsefulCount());
							caiCountView.setText(appraise.getUnusefelCount());
							String integral = appraise.getIntegral();
							if(integral!=null&&!"0".equals(integral)){
								showToast(integral+"");
							}
							String whetherScore =  "";
							if("".equalsIgnoreCase(whetherScore)){
								dingLayout.setClickable(false);
								caiLayout.setClickable(false);
								
								dingImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.haveding));
								caiImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.havecai));
							}else{
								//当前没有登录，或者 未对此内容点赞，都可以点赞
								dingLayout.setClickable(true);
								caiLayout.setClickable(true);
								dingImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiang));
								caiImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ruo));
							}
							
							// The AsyncTask only sleeps 3000 ms off the main thread; onPostExecute
							// then hides the view on the UI thread.
							findViewById(R.id.ding_jia_tv).setVisibility(View.VISIBLE);
							new AsyncTask(){

								@Override
								protected Object doInBackground(Object... params) {
									try {
										Thread.sleep(3000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									return null;
								}

								@Override
								protected void onPostExecute(Object result) {
									findViewById(R.id.ding_jia_tv).setVisibility(View.GONE);
								}
								
							}.execute();
							
						}
						
					}else if("".equals(code)){
						// The user is sent to LoginActivity; the vote layouts keep the disabled
						// state requestAppraise gave them.
						Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();
						Intent i = new Intent(InforDetailActivity.this,LoginActivity.class);
						startActivity(i);
					}else{
						String errorMsg = (String) returnMap.get("");
						CommonUtil.showInfoDialog(context,errorMsg);
						dingLayout.setClickable(true);
					}
				}else{
					CommonUtil.showInfoDialog(context,getResources().getString(R.string.net_error));
				}
			}};
	@Override
	protected void setListeners() {
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		dingLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		caiLayout.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		storageButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		refreshImage.setOnClickListener(this);
	}
	// Page number for the numbered-page mode, valid from 1 to 48; initViews overwrites the default
	// 3 with the parsed newsId.
	int currentPage = 3;
	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_infor_detail_back:
			// When opened from a push while the app is not running, LoadingActivity is started
			// before finishing, so the app comes up behind this screen.
			if(isNotifier && !isAppStarted()){//app 未启动
				Intent intentNew= new Intent(this,LoadingActivity.class);
				startActivity(intentNew);
				finish();
			}else{
				finish();
			}
			break;
		case R.id.storege_bt:
			MobclickAgent.onEvent(context, "Baike collect_click");
			collectNews();
			break;
		case R.id.btn_share://分享
			// Constant.shareContentId records which article is being shared. Without newsDetail, a
			// default description from resources is set as the share content before the popup
			// opens.
			Constant.shareContentId = newsId;
			if(newsDetail==null){
				mController.setShareContent(getResources().getString(R.string.weixin_description));
			}
			ShareUtil.addQQPlatform(this);
			
			final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			View view = inflater.inflate(R.layout.pop_fenxiang, null);
			LinearLayout layout_sina = (LinearLayout)view.findViewById(R.id.layout_sina);
			LinearLayout layout_qq_qzone = (LinearLayout)view.findViewById(R.id.layout_qq_qzone);
			LinearLayout layout_weixin_friend = (LinearLayout)view.findViewById(R.id.layout_weixin_friend);
			LinearLayout layout_weixin_circle = (LinearLayout)view.findViewById(R.id.layout_weixin_circle);
			LinearLayout layout_qq_friend= (LinearLayout)view.findViewById(R.id.layout_qq_friend);
			LinearLayout layout_tencent =(LinearLayout) view.findViewById(R.id.layout_tencent);
			TextView txt_storege =(TextView) view.findViewById(R.id.txt_storege);
			// The collect entry's label follows the collected flag; choosing it dismisses the
			// popup and calls collectNews.
			if(collected){
				txt_storege.setText("");
	        }else {
	        	txt_storege.setText("");
			}
			LinearLayout layout_shouchang =(LinearLayout) view.findViewById(R.id.layout_shouchang);
			
			RelativeLayout layout_cancel = (RelativeLayout)view.findViewById(R.id.rl_cancel);
			
			// The popup fills the parent, and the touch interceptor returns false so touches are
			// handled normally.
			final PopupWindow popupWindow = new PopupWindow(
					view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setContentView(view);
			popupWindow.setTouchInterceptor(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			 layout_shouchang.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						collectNews();
					}});
			// Each platform entry repeats the same steps with its own SHARE_MEDIA constant: pick
			// tempAppName and shareChannel, register the platform, build the text, set the media
			// and call postShare. The popup is not dismissed after a share starts.
			layout_sina.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// The share text is the article's; without its details (say the page did not load) the
					// popup closes.
					if(newsDetail==null){
						popupWindow.dismiss();
						return;
					}
					UMEventUtil.onEvent(context,"share", "", "");
					// shareMedia is final because the SnsPostListener below reads it.
					final SHARE_MEDIA shareMedia  = SHARE_MEDIA.SINA;
					String tempAppName =null;
					// Example: with SINA only the fourth branch matches, so tempAppName and
					// shareChannel are both SINA and newurl becomes detailUrl plus
					// "&comeFrom=SINA".
					if(shareMedia.equals(SHARE_MEDIA.QZONE)) {
						tempAppName = "QZONE";
						shareChannel ="QZONE";
						
					} else if(shareMedia.equals( SHARE_MEDIA.QQ)) {
						tempAppName = "QQ";
						shareChannel ="QQ_FRIEND";
					} else if(shareMedia.equals( SHARE_MEDIA.TENCENT)) {
						tempAppName = "TENCENT";
						shareChannel ="TENCENT";
					} else if(shareMedia.equals( SHARE_MEDIA.SINA)) {
						tempAppName = "SINA";
						shareChannel ="SINA";
					} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN)) {
						tempAppName = "WEIXIN";
						shareChannel ="";
					} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)) {
						tempAppName = "WEIXIN_CIRCLE";
						shareChannel ="";
					}
					
					// A fixed image is set first for every platform except QZONE; further
					// setShareMedia calls below set the article picture and any platform-specific
					// content.
					if(!shareMedia.equals(SHARE_MEDIA.QZONE)) {
						mController.setShareMedia(new UMImage(InforDetailActivity.this, "http://www.babyapp.example/publicpage.aspx"));
					}
					String newurl=detailUrl.concat("&comeFrom="+tempAppName);
					// Of these registration checks only the one for the matching constant runs;
					// for SINA none of them does.
					if(SHARE_MEDIA.QQ.equals(shareMedia)) {
						ShareUtil.addQQPlatform(InforDetailActivity.this);
					}
					if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
						ShareUtil.addQZonePlatform(InforDetailActivity.this);
					}
					
					if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
						ShareUtil.addWXPlatform(InforDetailActivity.this);
					}
					if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
						ShareUtil.addWXCirclePlatform(InforDetailActivity.this);
					}
					// The shared text is title, overview, a space, newurl and the fixed suffix.
					// Example: title "A" and overview "B" give "AB " followed by the URL and the
					// suffix. A null title or overview is appended as the text null by string
					// concatenation.
					String contentStr = "";
					contentStr+=newsDetail.getNewsTitle();
					contentStr+=newsDetail.getOverView()+" ";
					contentStr+=newurl;
					contentStr+=" （分享自@育儿助手应用）";
					// 设置分享内容
					mController.setShareContent(contentStr);
					// 设置分享图片, 参数2为图片的url地址
					UMImage  localImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
					localImage.setThumb(newsDetail.getPicUrl());
					mController.setShareMedia(localImage);
					// For SINA none of the platform blocks below matches, so the article picture
					// set just above is the last media set before postShare.
					if(SHARE_MEDIA.QQ.equals(shareMedia)) {
						QQShareContent qqShareContent = new QQShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						qqShareContent.setShareContent(contentStr);
						qqShareContent.setTargetUrl(newurl);
						qqShareContent.setTitle(newsDetail.getNewsTitle());
						mController.setShareMedia(qqShareContent);
					}
					if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
						QZoneShareContent qZoneShareContent = new QZoneShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						qZoneShareContent.setShareContent(contentStr);
						qZoneShareContent.setTargetUrl(newurl);
						qZoneShareContent.setTitle(newsDetail.getNewsTitle());
						mController.setShareMedia(qZoneShareContent);
					}
					if(SHARE_MEDIA.TENCENT.equals(shareMedia)) {
						TencentWbShareContent    tencentWb = new TencentWbShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						tencentWb.setShareContent(contentStr);
						UMImage    localImagettt = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						localImagettt.setThumb(newsDetail.getPicUrl());
						tencentWb.setShareImage(localImagettt);
						mController.setShareMedia(tencentWb);
					}
					if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
						UMImage localImageweixin = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						WeiXinShareContent wxShareContent = new WeiXinShareContent(localImageweixin);
						wxShareContent.setShareContent(newsDetail.getOverView());
						wxShareContent.setTargetUrl(newurl);
						wxShareContent.setTitle(newsDetail.getNewsTitle());
						wxShareContent.setShareImage(localImageweixin);
						mController.setShareMedia(wxShareContent);
					}
					if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
						UMImage cirleImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						//如果概要为空  使用分享文案
						CircleShareContent circleContent = new CircleShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						if(StringUtils.isNullOrEmpty(newsDetail.getOverView())){
							circleContent.setShareContent(contentStr);
						}else{
							circleContent.setShareContent(newsDetail.getOverView());
						}
						circleContent.setTargetUrl(newurl);
						circleContent.setTitle(newsDetail.getNewsTitle());
						circleContent.setShareImage(cirleImage);
						mController.setShareMedia(circleContent);
					}
					//设置关闭或者允许 授权取消toast
					mController.getConfig().closeToast();
					// postShare starts the share with this activity as context; onStart shows a
					// toast for every platform except WEIXIN_CIRCLE, WEIXIN and QQ.
					mController.postShare(InforDetailActivity.this, shareMedia, new SnsPostListener() {
						@Override
						public void onStart() {
							if(!shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)&&!shareMedia.equals( SHARE_MEDIA.WEIXIN)&&!shareMedia.equals(SHARE_MEDIA.QQ) ) {
								Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
							}
							
						}
						@Override
						public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
							// Status 200 counts as success: a toast is shown and INTER00045
							// reports the share with shareChannel and newsId. Both are fields read
							// at this moment, so they reflect the latest share click and the
							// article loaded now.
							if (status == 200) {
								Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
								RequestVo requestVo = new RequestVo();
								requestVo.context = InforDetailActivity.this;
								Map<String,Object> params = new HashMap<String,Object>();
								params.put("shareType", shareChannel);
								params.put("shareStatus", "");
								params.put("termNewsId", newsId);
								requestVo.jsonParser = new ShareCallbackParser();
								requestVo.requestSoap = NetUtil.genRequestSoap(InforDetailActivity.this, "INTER00045",params);
								sendRequest(requestVo, shareCallback);
							}
						}
					});

				}
				
			});
			// QZONE entry: the chain gives QZONE for both tempAppName and shareChannel, the fixed
			// image step is skipped, addQZonePlatform registers the platform, and a
			// QZoneShareContent with the combined text, newurl as target and the title is the
			// media finally set.
			layout_qq_qzone.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if(newsDetail==null){
						popupWindow.dismiss();
						return;
					}
					UMEventUtil.onEvent(context,"share", "", "");
					final SHARE_MEDIA shareMedia = SHARE_MEDIA.QZONE;
					String tempAppName =null;
					if(shareMedia.equals(SHARE_MEDIA.QZONE)) {
						tempAppName = "QZONE";
						shareChannel ="QZONE";
						
					} else if(shareMedia.equals( SHARE_MEDIA.QQ)) {
						tempAppName = "QQ";
						shareChannel ="QQ_FRIEND";
					} else if(shareMedia.equals( SHARE_MEDIA.TENCENT)) {
						tempAppName = "TENCENT";
						shareChannel ="TENCENT";
					} else if(shareMedia.equals( SHARE_MEDIA.SINA)) {
						tempAppName = "SINA";
						shareChannel ="SINA";
					} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN)) {
						tempAppName = "WEIXIN";
						shareChannel ="";
					} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)) {
						tempAppName = "WEIXIN_CIRCLE";
						shareChannel ="";
					}
					
					if(!shareMedia.equals(SHARE_MEDIA.QZONE)) {
						mController.setShareMedia(new UMImage(InforDetailActivity.this, "http://www.babyapp.example/publicpage.aspx"));
					}
					// newurl is final so the QZONE block below can use it; it is detailUrl plus
					// "&comeFrom=QZONE".
					final String newurl=detailUrl.concat("&comeFrom="+tempAppName);
					if(SHARE_MEDIA.QQ.equals(shareMedia)) {
						ShareUtil.addQQPlatform(InforDetailActivity.this);
					}
					if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
						ShareUtil.addQZonePlatform(InforDetailActivity.this);
					}
					
					if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
						ShareUtil.addWXPlatform(InforDetailActivity.this);
					}
					if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
						ShareUtil.addWXCirclePlatform(InforDetailActivity.this);
					}
					
					String contentStr = "";
					contentStr+=newsDetail.getNewsTitle();
					contentStr+=newsDetail.getOverView()+" ";
					contentStr+=newurl;
					contentStr+=" （分享自@育儿助手应用）";
					// 设置分享内容
					mController.setShareContent(contentStr);
					// 设置分享图片, 参数2为图片的url地址
					UMImage  localImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
					localImage.setThumb(newsDetail.getPicUrl());
					mController.setShareMedia(localImage);
					
					if(SHARE_MEDIA.QQ.equals(shareMedia)) {
						QQShareContent qqShareContent = new QQShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						qqShareContent.setShareContent(contentStr);
						qqShareContent.setTargetUrl(newurl);
						qqShareContent.setTitle(newsDetail.getNewsTitle());
						mController.setShareMedia(qqShareContent);
					}
					if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
						QZoneShareContent qZoneShareContent = new QZoneShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						qZoneShareContent.setShareContent(contentStr);
						qZoneShareContent.setTargetUrl(newurl);
						qZoneShareContent.setTitle(newsDetail.getNewsTitle());
						mController.setShareMedia(qZoneShareContent);
					}
					if(SHARE_MEDIA.TENCENT.equals(shareMedia)) {
						TencentWbShareContent    tencentWb = new TencentWbShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						tencentWb.setShareContent(contentStr);
						UMImage    localImagettt = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						localImagettt.setThumb(newsDetail.getPicUrl());
						tencentWb.setShareImage(localImagettt);
						mController.setShareMedia(tencentWb);
					}
					if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
						UMImage localImageweixin = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						WeiXinShareContent wxShareContent = new WeiXinShareContent(localImageweixin);
						wxShareContent.setShareContent(newsDetail.getOverView());
						wxShareContent.setTargetUrl(newurl);
						wxShareContent.setTitle(newsDetail.getNewsTitle());
						wxShareContent.setShareImage(localImageweixin);
						mController.setShareMedia(wxShareContent);
					}
					if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
						UMImage cirleImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						//如果概要为空  使用分享文案
						CircleShareContent circleContent = new CircleShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						if(StringUtils.isNullOrEmpty(newsDetail.getOverView())){
							circleContent.setShareContent(contentStr);
						}else{
							circleContent.setShareContent(newsDetail.getOverView());
						}
						circleContent.setTargetUrl(newurl);
						circleContent.setTitle(newsDetail.getNewsTitle());
						circleContent.setShareImage(cirleImage);
						mController.setShareMedia(circleContent);
						}
					//设置关闭或者允许 授权取消toast
					mController.getConfig().closeToast();
					mController.postShare(InforDetailActivity.this, shareMedia, new SnsPostListener() {
						@Override
						public void onStart() {
							if(!shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)&&!shareMedia.equals( SHARE_MEDIA.WEIXIN)&&!shareMedia.equals(SHARE_MEDIA.QQ) ) {
								Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
							}
							
						}
						@Override
						public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
		                      if (status == 200) {
		                          Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
		                          RequestVo requestVo = new RequestVo();
		  						requestVo.context = InforDetailActivity.this;
		  						Map<String,Object> params = new HashMap<String,Object>();
		  						params.put("shareType", shareChannel);
		  						params.put("shareStatus", "");
		  						params.put("termNewsId", newsId);
		  						requestVo.jsonParser = new ShareCallbackParser();
		  						requestVo.requestSoap = NetUtil.genRequestSoap(InforDetailActivity.this, "INTER00045",params);
		  						sendRequest(requestVo, shareCallback);
		                          }
							
							
		                  }
					});
				}
				
			});
			// WEIXIN entry: tempAppName is WEIXIN and addWXPlatform registers the platform; its
			// WeiXinShareContent uses the overview alone as text, not the combined string, with
			// newurl as target and the article picture as image.
			layout_weixin_friend.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if(newsDetail==null){
						popupWindow.dismiss();
						return;
					}
					UMEventUtil.onEvent(context,"share", "", "");
					final SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
					String tempAppName =null;
					if(shareMedia.equals(SHARE_MEDIA.QZONE)) {
						tempAppName = "QZONE";
						shareChannel ="QZONE";
						
					} else if(shareMedia.equals(SHARE_MEDIA.QQ)) {
						tempAppName = "QQ";
						shareChannel ="QQ_FRIEND";
					} else if(shareMedia.equals( SHARE_MEDIA.TENCENT)) {
						tempAppName = "TENCENT";
						shareChannel ="TENCENT";
					} else if(shareMedia.equals( SHARE_MEDIA.SINA)) {
						tempAppName = "SINA";
						shareChannel ="SINA";
					} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN)) {
						tempAppName = "WEIXIN";
						shareChannel ="";
					} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)) {
						tempAppName = "WEIXIN_CIRCLE";
						shareChannel ="";
					}
					if(!shareMedia.equals(SHARE_MEDIA.QZONE)) {
						mController.setShareMedia(new UMImage(InforDetailActivity.this, "http://www.babyapp.example/publicpage.aspx"));
					}
					final String newurl=detailUrl.concat("&comeFrom="+tempAppName);
					if(SHARE_MEDIA.QQ.equals(shareMedia)) {
						ShareUtil.addQQPlatform(InforDetailActivity.this);
					}
					if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
						ShareUtil.addQZonePlatform(InforDetailActivity.this);
					}
					
					if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
						ShareUtil.addWXPlatform(InforDetailActivity.this);
					}
					if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
						ShareUtil.addWXCirclePlatform(InforDetailActivity.this);
					}
					
					String contentStr = "";
					contentStr+=newsDetail.getNewsTitle();
					contentStr+=newsDetail.getOverView()+" ";
					contentStr+=newurl;
					contentStr+=" （分享自@育儿助手应用）";
					// 设置分享内容
					mController.setShareContent(contentStr);
					// 设置分享图片, 参数2为图片的url地址
					UMImage  localImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
					localImage.setThumb(newsDetail.getPicUrl());
					mController.setShareMedia(localImage);
					
					if(SHARE_MEDIA.QQ.equals(shareMedia)) {
						QQShareContent qqShareContent = new QQShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						qqShareContent.setShareContent(contentStr);
						qqShareContent.setTargetUrl(newurl);
						qqShareContent.setTitle(newsDetail.getNewsTitle());
						mController.setShareMedia(qqShareContent);
					}
					if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
						QZoneShareContent qZoneShareContent = new QZoneShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						qZoneShareContent.setShareContent(contentStr);
						qZoneShareContent.setTargetUrl(newurl);
						qZoneShareContent.setTitle(newsDetail.getNewsTitle());
						mController.setShareMedia(qZoneShareContent);
					}
					if(SHARE_MEDIA.TENCENT.equals(shareMedia)) {
						TencentWbShareContent    tencentWb = new TencentWbShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						tencentWb.setShareContent(contentStr);
						UMImage    localImagettt = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						localImagettt.setThumb(newsDetail.getPicUrl());
						tencentWb.setShareImage(localImagettt);
						mController.setShareMedia(tencentWb);
					}
					if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
						UMImage localImageweixin = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						WeiXinShareContent wxShareContent = new WeiXinShareContent(localImageweixin);
						wxShareContent.setShareContent(newsDetail.getOverView());
						wxShareContent.setTargetUrl(newurl);
						wxShareContent.setTitle(newsDetail.getNewsTitle());
						wxShareContent.setShareImage(localImageweixin);
						mController.setShareMedia(wxShareContent);
					}
					if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
						UMImage cirleImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						//如果概要为空  使用分享文案
						CircleShareContent circleContent = new CircleShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						if(StringUtils.isNullOrEmpty(newsDetail.getOverView())){
							circleContent.setShareContent(contentStr);
						}else{
							circleContent.setShareContent(newsDetail.getOverView());
						}
						circleContent.setTargetUrl(newurl);
						circleContent.setTitle(newsDetail.getNewsTitle());
						circleContent.setShareImage(cirleImage);
						mController.setShareMedia(circleContent);
					}
					//设置关闭或者允许 授权取消toast
					mController.getConfig().closeToast();
					mController.postShare(InforDetailActivity.this, shareMedia, new SnsPostListener() {
						@Override
						public void onStart() {
							// For WEIXIN onStart shows no toast, and the listener still reports a
							// status 200 result through INTER00045.
							if(!shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)&&!shareMedia.equals( SHARE_MEDIA.WEIXIN)&&!shareMedia.equals(SHARE_MEDIA.QQ) ) {
								Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
							}
							
						}
						@Override
						public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
					          if (status == 200) {
					              Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
					              RequestVo requestVo = new RequestVo();
	  						requestVo.context = InforDetailActivity.this;
	  						Map<String,Object> params = new HashMap<String,Object>();
	  						params.put("shareType", shareChannel);
	  						params.put("shareStatus", "");
	  						params.put("termNewsId", newsId);
	  						requestVo.jsonParser = new ShareCallbackParser();
	  						requestVo.requestSoap = NetUtil.genRequestSoap(InforDetailActivity.this, "INTER00045",params);
	  						sendRequest(requestVo, shareCallback);
					              }
						
						
					      }
					});

				}
				
			});
			
			// WEIXIN_CIRCLE entry: tempAppName is WEIXIN_CIRCLE and addWXCirclePlatform registers
			// the platform; its CircleShareContent uses the overview as text, or the combined
			// string when the overview is null or empty.
			layout_weixin_circle.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if(newsDetail==null){
						popupWindow.dismiss();
						return;
					}
					UMEventUtil.onEvent(context,"share", "", "");
						final SHARE_MEDIA shareMedia= SHARE_MEDIA.WEIXIN_CIRCLE;
						String tempAppName = null;
						if(shareMedia.equals(SHARE_MEDIA.QZONE)) {
							tempAppName = "QZONE";
							shareChannel ="QZONE";
							
						} else if(shareMedia.equals(SHARE_MEDIA.QQ)) {
							tempAppName = "QQ";
							shareChannel ="QQ_FRIEND";
						} else if(shareMedia.equals( SHARE_MEDIA.TENCENT)) {
							tempAppName = "TENCENT";
							shareChannel ="TENCENT";
						} else if(shareMedia.equals( SHARE_MEDIA.SINA)) {
							tempAppName = "SINA";
							shareChannel ="SINA";
						} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN)) {
							tempAppName = "WEIXIN";
							shareChannel ="";
						} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)) {
							tempAppName = "WEIXIN_CIRCLE";
							shareChannel ="";
						}
						if(!shareMedia.equals(SHARE_MEDIA.QZONE)) {
							mController.setShareMedia(new UMImage(InforDetailActivity.this, "http://www.babyapp.example/publicpage.aspx"));
						}
						
						final String newurl=detailUrl.concat("&comeFrom="+tempAppName);
						if(SHARE_MEDIA.QQ.equals(shareMedia)) {
							ShareUtil.addQQPlatform(InforDetailActivity.this);
						}
						if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
							ShareUtil.addQZonePlatform(InforDetailActivity.this);
						}
						
						if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
							ShareUtil.addWXPlatform(InforDetailActivity.this);
						}
						if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
							ShareUtil.addWXCirclePlatform(InforDetailActivity.this);
						}
						
						String contentStr = "";
						contentStr+=newsDetail.getNewsTitle();
						contentStr+=newsDetail.getOverView()+" ";
						contentStr+=newurl;
						contentStr+=" （分享自@育儿助手应用）";
						// 设置分享内容
						mController.setShareContent(contentStr);
						// 设置分享图片, 参数2为图片的url地址
						UMImage  localImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						localImage.setThumb(newsDetail.getPicUrl());
						mController.setShareMedia(localImage);
						
						if(SHARE_MEDIA.QQ.equals(shareMedia)) {
							QQShareContent qqShareContent = new QQShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
							qqShareContent.setShareContent(contentStr);
							qqShareContent.setTargetUrl(newurl);
							qqShareContent.setTitle(newsDetail.getNewsTitle());
							mController.setShareMedia(qqShareContent);
						}
						if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
							QZoneShareContent qZoneShareContent = new QZoneShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
							qZoneShareContent.setShareContent(contentStr);
							qZoneShareContent.setTargetUrl(newurl);
							qZoneShareContent.setTitle(newsDetail.getNewsTitle());
							mController.setShareMedia(qZoneShareContent);
						}
						if(SHARE_MEDIA.TENCENT.equals(shareMedia)) {
							TencentWbShareContent    tencentWb = new TencentWbShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
							tencentWb.setShareContent(contentStr);
							UMImage    localImagettt = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
							localImagettt.setThumb(newsDetail.getPicUrl());
							tencentWb.setShareImage(localImagettt);
							mController.setShareMedia(tencentWb);
						}
						if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
							UMImage localImageweixin = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
							WeiXinShareContent wxShareContent = new WeiXinShareContent(localImageweixin);
							wxShareContent.setShareContent(newsDetail.getOverView());
							wxShareContent.setTargetUrl(newurl);
							wxShareContent.setTitle(newsDetail.getNewsTitle());
							wxShareContent.setShareImage(localImageweixin);
							mController.setShareMedia(wxShareContent);
						}
						if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
							
							UMImage cirleImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
							//如果概要为空  使用分享文案
							CircleShareContent circleContent = new CircleShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
							if(StringUtils.isNullOrEmpty(newsDetail.getOverView())){
								circleContent.setShareContent(contentStr);
							}else{
								circleContent.setShareContent(newsDetail.getOverView());
							}
							circleContent.setTargetUrl(newurl);
							circleContent.setTitle(newsDetail.getNewsTitle());
							circleContent.setShareImage(cirleImage);
							mController.setShareMedia(circleContent);
							}
						//设置关闭或者允许 授权取消toast
						mController.getConfig().closeToast();
						mController.postShare(InforDetailActivity.this, shareMedia, new SnsPostListener() {
							@Override
							public void onStart() {
								if(!shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)&&!shareMedia.equals( SHARE_MEDIA.WEIXIN)&&!shareMedia.equals(SHARE_MEDIA.QQ) ) {
									Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
								}
								
							}
							@Override
							public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
						          if (status == 200) {
						              Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
						              RequestVo requestVo = new RequestVo();
	  						requestVo.context = InforDetailActivity.this;
	  						Map<String,Object> params = new HashMap<String,Object>();
	  						params.put("shareType", shareChannel);
	  						params.put("shareStatus", "");
	  						params.put("termNewsId", newsId);
	  						requestVo.jsonParser = new ShareCallbackParser();
	  						requestVo.requestSoap = NetUtil.genRequestSoap(InforDetailActivity.this, "INTER00045",params);
	  						sendRequest(requestVo, shareCallback);
						              }
							
							
						      }
						});

				}
				
			});
			// QQ entry: the analytics call passes QQ as its last argument, tempAppName is QQ while
			// shareChannel is QQ_FRIEND, addQQPlatform runs here as well as before the popup was
			// built, and a QQShareContent with the combined text, newurl and the title is set.
			layout_qq_friend.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if(newsDetail==null){
						popupWindow.dismiss();
						return;
					}
					UMEventUtil.onEvent(context,"share", "", "QQ");
					final SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ;
					String tempAppName =null;
					if(shareMedia.equals(SHARE_MEDIA.QZONE)) {
						tempAppName = "QZONE";
						shareChannel ="QZONE";
						
					} else if(shareMedia.equals(SHARE_MEDIA.QQ)) {
						tempAppName = "QQ";
						shareChannel ="QQ_FRIEND";
					} else if(shareMedia.equals( SHARE_MEDIA.TENCENT)) {
						tempAppName = "TENCENT";
						shareChannel ="TENCENT";
					} else if(shareMedia.equals( SHARE_MEDIA.SINA)) {
						tempAppName = "SINA";
						shareChannel ="SINA";
					} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN)) {
						tempAppName = "WEIXIN";
						shareChannel ="";
					} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)) {
						tempAppName = "WEIXIN_CIRCLE";
						shareChannel ="";
					}
					if(!shareMedia.equals(SHARE_MEDIA.QZONE)) {
						mController.setShareMedia(new UMImage(InforDetailActivity.this, "http://www.babyapp.example/publicpage.aspx"));
					}
					
					final String newurl=detailUrl.concat("&comeFrom="+tempAppName);
					if(SHARE_MEDIA.QQ.equals(shareMedia)) {
						ShareUtil.addQQPlatform(InforDetailActivity.this);
					}
					if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
						ShareUtil.addQZonePlatform(InforDetailActivity.this);
					}
					
					if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
						ShareUtil.addWXPlatform(InforDetailActivity.this);
					}
					if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
						ShareUtil.addWXCirclePlatform(InforDetailActivity.this);
					}
					
					String contentStr = "";
					contentStr+=newsDetail.getNewsTitle();
					contentStr+=newsDetail.getOverView()+" ";
					contentStr+=newurl;
					contentStr+=" （分享自@育儿助手应用）";
					// 设置分享内容
					mController.setShareContent(contentStr);
					// 设置分享图片, 参数2为图片的url地址
					UMImage  localImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
					localImage.setThumb(newsDetail.getPicUrl());
					mController.setShareMedia(localImage);
					
					if(SHARE_MEDIA.QQ.equals(shareMedia)) {
						QQShareContent qqShareContent = new QQShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						qqShareContent.setShareContent(contentStr);
						qqShareContent.setTargetUrl(newurl);
						qqShareContent.setTitle(newsDetail.getNewsTitle());
						mController.setShareMedia(qqShareContent);
					}
					if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
						QZoneShareContent qZoneShareContent = new QZoneShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						qZoneShareContent.setShareContent(contentStr);
						qZoneShareContent.setTargetUrl(newurl);
						qZoneShareContent.setTitle(newsDetail.getNewsTitle());
						mController.setShareMedia(qZoneShareContent);
					}
					if(SHARE_MEDIA.TENCENT.equals(shareMedia)) {
						TencentWbShareContent    tencentWb = new TencentWbShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						tencentWb.setShareContent(contentStr);
						UMImage    localImagettt = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						localImagettt.setThumb(newsDetail.getPicUrl());
						tencentWb.setShareImage(localImagettt);
						mController.setShareMedia(tencentWb);
					}
					if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
						UMImage localImageweixin = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						WeiXinShareContent wxShareContent = new WeiXinShareContent(localImageweixin);
						wxShareContent.setShareContent(newsDetail.getOverView());
						wxShareContent.setTargetUrl(newurl);
						wxShareContent.setTitle(newsDetail.getNewsTitle());
						wxShareContent.setShareImage(localImageweixin);
						mController.setShareMedia(wxShareContent);
					}
					if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
						UMImage cirleImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						//如果概要为空  使用分享文案
						CircleShareContent circleContent = new CircleShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
						if(StringUtils.isNullOrEmpty(newsDetail.getOverView())){
							circleContent.setShareContent(contentStr);
						}else{
							circleContent.setShareContent(newsDetail.getOverView());
						}
						circleContent.setTargetUrl(newurl);
						circleContent.setTitle(newsDetail.getNewsTitle());
						circleContent.setShareImage(cirleImage);
						mController.setShareMedia(circleContent);
						}
					//设置关闭或者允许 授权取消toast
					mController.getConfig().closeToast();
					mController.postShare(InforDetailActivity.this, shareMedia, new SnsPostListener() {
						@Override
						public void onStart() {
							if(!shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)&&!shareMedia.equals( SHARE_MEDIA.WEIXIN)&&!shareMedia.equals(SHARE_MEDIA.QQ) ) {
								Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
							}
							
						}
						@Override
						public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
					          if (status == 200) {
					              Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
					              RequestVo requestVo = new RequestVo();
	  						requestVo.context = InforDetailActivity.this;
	  						Map<String,Object> params = new HashMap<String,Object>();
	  						params.put("shareType", shareChannel);
	  						params.put("shareStatus", "");
	  						params.put("termNewsId", newsId);
	  						requestVo.jsonParser = new ShareCallbackParser();
	  						requestVo.requestSoap = NetUtil.genRequestSoap(InforDetailActivity.this, "INTER00045",params);
	  						sendRequest(requestVo, shareCallback);
					              }
						
						
					      }
					});

				}
				
			});
			
			// TENCENT entry: tempAppName and shareChannel are TENCENT, no platform registration
			// call runs here, and a TencentWbShareContent gets the combined text and a picture
			// whose thumbnail is the same URL; onStart shows its toast for this platform.
			layout_tencent.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if(newsDetail==null){
						popupWindow.dismiss();
						return;
					}
					UMEventUtil.onEvent(context,"share", "", "");
						final SHARE_MEDIA shareMedia = SHARE_MEDIA.TENCENT;
						String tempAppName = null;
						if(shareMedia.equals(SHARE_MEDIA.QZONE)) {
							tempAppName = "QZONE";
							shareChannel ="QZONE";
							
						} else if(shareMedia.equals(SHARE_MEDIA.QQ)) {
							tempAppName = "QQ";
							shareChannel ="QQ_FRIEND";
						} else if(shareMedia.equals( SHARE_MEDIA.TENCENT)) {
							tempAppName = "TENCENT";
							shareChannel ="TENCENT";
						} else if(shareMedia.equals( SHARE_MEDIA.SINA)) {
							tempAppName = "SINA";
							shareChannel ="SINA";
						} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN)) {
							tempAppName = "WEIXIN";
							shareChannel ="";
						} else if(shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)) {
							tempAppName = "WEIXIN_CIRCLE";
							shareChannel ="";
						}
						if(!shareMedia.equals(SHARE_MEDIA.QZONE)) {
							mController.setShareMedia(new UMImage(InforDetailActivity.this, "http://www.babyapp.example/publicpage.aspx"));
						}
						
						final String newurl=detailUrl.concat("&comeFrom="+tempAppName);
						if(SHARE_MEDIA.QQ.equals(shareMedia)) {
							ShareUtil.addQQPlatform(InforDetailActivity.this);
						}
						if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
							ShareUtil.addQZonePlatform(InforDetailActivity.this);
						}
						
						if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
							ShareUtil.addWXPlatform(InforDetailActivity.this);
						}
						if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
							ShareUtil.addWXCirclePlatform(InforDetailActivity.this);
						}
						
						String contentStr = "";
						contentStr+=newsDetail.getNewsTitle();
						contentStr+=newsDetail.getOverView()+" ";
						contentStr+=newurl;
						contentStr+=" （分享自@育儿助手应用）";
						// 设置分享内容
						mController.setShareContent(contentStr);
						// 设置分享图片, 参数2为图片的url地址
						UMImage  localImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
						localImage.setThumb(newsDetail.getPicUrl());
						mController.setShareMedia(localImage);
						
						if(SHARE_MEDIA.QQ.equals(shareMedia)) {
							QQShareContent qqShareContent = new QQShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
							qqShareContent.setShareContent(contentStr);
							qqShareContent.setTargetUrl(newurl);
							qqShareContent.setTitle(newsDetail.getNewsTitle());
							mController.setShareMedia(qqShareContent);
						}
						if(SHARE_MEDIA.QZONE.equals(shareMedia)) {
							QZoneShareContent qZoneShareContent = new QZoneShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
							qZoneShareContent.setShareContent(contentStr);
							qZoneShareContent.setTargetUrl(newurl);
							qZoneShareContent.setTitle(newsDetail.getNewsTitle());
							mController.setShareMedia(qZoneShareContent);
						}
						if(SHARE_MEDIA.TENCENT.equals(shareMedia)) {
							TencentWbShareContent    tencentWb = new TencentWbShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
							tencentWb.setShareContent(contentStr);
							UMImage    localImagettt = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
							localImagettt.setThumb(newsDetail.getPicUrl());
							tencentWb.setShareImage(localImagettt);
							mController.setShareMedia(tencentWb);
						}
						if(SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
							UMImage localImageweixin = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
							WeiXinShareContent wxShareContent = new WeiXinShareContent(localImageweixin);
							wxShareContent.setShareContent(newsDetail.getOverView());
							wxShareContent.setTargetUrl(newurl);
							wxShareContent.setTitle(newsDetail.getNewsTitle());
							wxShareContent.setShareImage(localImageweixin);
							mController.setShareMedia(wxShareContent);
						}
						if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
							UMImage cirleImage = new UMImage(InforDetailActivity.this, newsDetail.getPicUrl());
							//如果概要为空  使用分享文案
							CircleShareContent circleContent = new CircleShareContent(new UMImage(InforDetailActivity.this, newsDetail.getPicUrl()));
							if(StringUtils.isNullOrEmpty(newsDetail.getOverView())){
								circleContent.setShareContent(contentStr);
							}else{
								circleContent.setShareContent(newsDetail.getOverView());
							}
							circleContent.setTargetUrl(newurl);
							circleContent.setTitle(newsDetail.getNewsTitle());
							circleContent.setShareImage(cirleImage);
							mController.setShareMedia(circleContent);
							}
						//设置关闭或者允许 授权取消toast
						mController.getConfig().closeToast();
						mController.postShare(InforDetailActivity.this, shareMedia, new SnsPostListener() {
							@Override
							public void onStart() {
								if(!shareMedia.equals( SHARE_MEDIA.WEIXIN_CIRCLE)&&!shareMedia.equals( SHARE_MEDIA.WEIXIN)&&!shareMedia.equals(SHARE_MEDIA.QQ) ) {
									Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
								}
								
							}
							@Override
							public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
						          if (status == 200) {
						              Toast.makeText(InforDetailActivity.this, "", Toast.LENGTH_SHORT).show();
						              RequestVo requestVo = new RequestVo();
	  						requestVo.context = InforDetailActivity.this;
	  						Map<String,Object> params = new HashMap<String,Object>();
	  						params.put("shareType", shareChannel);
	  						params.put("shareStatus", "");
	  						params.put("termNewsId", newsId);
	  						requestVo.jsonParser = new ShareCallbackParser();
	  						requestVo.requestSoap = NetUtil.genRequestSoap(InforDetailActivity.this, "INTER00045",params);
	  						sendRequest(requestVo, shareCallback);
						              }
							
							
						      }
						});

			}
				
			});
			// Cancel only dismisses the popup. The popup is made focusable with a transparent
			// background and is anchored below top_ll at offset 0,0.
			layout_cancel.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}});
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			// 更新状态
			popupWindow.update();

			// 开始显示
			popupWindow.showAsDropDown(findViewById(R.id.top_ll),0,0);
			
			break;
			
		case R.id.bt_yunqipn_pre:
			// Prev stays at or above 1: it moves back one page, redraws the arrows and title, and
			// requests the page number as the object id, using INTER00015 unless a tag is still
			// pending.
			if(currentPage != 1){
	    		currentPage--;
	    		updateNavButtons();
	    		titleView.setText(formatPageTitle(currentPage));
	    		requestNewsDetail("",currentPage+"");
	    	}
			break;
		case R.id.bt_yunqipn_next:
			// Next mirrors prev with the upper limit 48; from 47 it moves to 48, after which
			// updateNavButtons disables the next arrow.
			if(currentPage != 48){
	    		currentPage++;
	    		updateNavButtons();
	    		titleView.setText(formatPageTitle(currentPage));
	    		requestNewsDetail("",currentPage+"");
	    	}
			break;
		case R.id.ding_ll:
			//点赞
			MobclickAgent.onEvent(context, "BaikePingfen_clickGood");
			// Voting needs both a stored user id and a token; otherwise a toast is shown and
			// LoginActivity opens.
			if(!TextUtils.isEmpty(CommonUtil.getUserId(context))&& !TextUtils.isEmpty(CommonUtil.getTokenId(context))){
				//对内容点赞
				requestAppraise(newsId,"");
			}else{ 
	    		Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();
	    		//如果没有登录，跳转登录页面
	    		Intent i = new Intent(InforDetailActivity.this,LoginActivity.class);
	    		startActivity(i);
			}
			break;
		case R.id.collect_ll:
			collectNews();
			break;
		case R.id.cai_ll://点踩
			
			MobclickAgent.onEvent(context, "BaikePingfen_clickBad");
			if(!TextUtils.isEmpty(CommonUtil.getUserId(context))&& !TextUtils.isEmpty(CommonUtil.getTokenId(context))){
				requestAppraise(newsId,"");
			}else{ 
	    		Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();
	    		//如果没有登录，跳转登录页面
	    		Intent i = new Intent(InforDetailActivity.this,LoginActivity.class);
	    		startActivity(i);
			}
			break;
		// Refresh reruns initData, so the request picks its id from the same flags and fields as
		// at start.
		case R.id.iv_refresh: //刷新
			initData();
			break;
		default:
			break;
		}
	}
	// Current article id; initLayout replaces the default with the newsId extra, and each
	// successful response replaces it with the returned id.
	String newsId="1";
	// Screen size in pixels from initLayout, sent inside detailUrl.
	private int screenWidth;
	private int screenHeight;

	// Requires both user id and token, otherwise opens LoginActivity; if both are present it shows
	// progress and sends INTER00016 with newsId and an operType chosen by collected to
	// collectCallback. It is reached from the storage button, the collect layout and the popup's
	// collect entry.
	public void collectNews(){
		if(TextUtils.isEmpty(CommonUtil.getUserId(context))|| TextUtils.isEmpty(CommonUtil.getTokenId(context))){
    		Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();
    		//如果没有登录，跳转登录页面
    		Intent i = new Intent(InforDetailActivity.this,LoginActivity.class);
    		startActivity(i);
		}else{
			showProgress();
			RequestVo requestVo = new RequestVo();
				requestVo.context = InforDetailActivity.this;
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("objectId", newsId);
				params.put("objectType", "");
				params.put("operType",collected?"":"");
				requestVo.jsonParser = new CollectParser();
				requestVo.requestSoap = NetUtil.genRequestSoap(InforDetailActivity.this, "INTER00016",params);
				sendRequest(requestVo, collectCallback);
		}
	}
	
	
	// Handles the collect response. A not-logged-in code opens login. On a success code with
	// collectResult SUCC it logs an analytics event chosen from the prior state, rewrites the
	// collect widgets, shows the badge for 2000 ms and sets the new count. Any other result shows
	// the server message as a toast, and a null or empty map shows the network error dialog.
	ResultCallback<Map<String, Object>> collectCallback = new ResultCallback<Map<String, Object>>(){
			@Override
			public void onResult(Map<String, Object> resultMap){
				if(resultMap!=null&&!resultMap.isEmpty()){
					// Code and message are read before branching so that every failure path can
					// show the message.
					String code = (String) resultMap.get("");
					String errorMsg = (String) resultMap.get("");
					if("".equals(code)){
			    		Toast.makeText(context, "您还没有登录，不能执行这个操作", Toast.LENGTH_SHORT).show();
			    		//如果没有登录，跳转登录页面
			    		Intent i = new Intent(InforDetailActivity.this,LoginActivity.class);
			    		startActivity(i);
					}else if("00000000".equals(code)){
						// data is cast unchecked to a string map; collectResult, integral and
						// collectCount are all read from it.
						Map<String,String> data = (Map<String, String>) resultMap.get("data");
						String collectResult = data.get("collectResult");
						String integral = data.get("integral");
						String collectCount = data.get("collectCount");
						if("SUCC".equals(collectResult)){
							// The state before this response is kept so the analytics event and
							// the points toast refer to the action just done. Points are shown
							// only when the article was not collected before and integral is
							// present and not "0".
							boolean wasCollected = collected;
							if(collected){
								UMEventUtil.onEvent(context,"cacle_store","");
							}else{
								UMEventUtil.onEvent(context,"on_store","");
							}
							
							{
								String collecte = "";
								String countStr = collectCount;
								
								TextView tv = collectAddOne;
								ImageView collectIv = collectImageView;
								Button collectButton = null;
								boolean toShowAddone = true;
								String addOneStr = null;
								if("".equalsIgnoreCase(collecte)){
									collectButton = storageButton;
									collectButton.setTextSize(10);
									collectButton.setText("");
									addOneStr = "+1";
									collectIv.setBackgroundResource(R.drawable.collect_cancel);
									collected = true;
								}else{
									collectButton = storageButton;
									collectButton.setTextSize(12);
									collectButton.setText("");
									addOneStr = "-1";
									collectIv.setBackgroundResource(R.drawable.collect);
									collected = false;
								}
								
								collectTextView.setText(countStr);
								if(toShowAddone){
									tv.setText(addOneStr);
									tv.setVisibility(View.VISIBLE);
									// A new Handler on the main thread hides the badge after 2000
									// ms; the runnable reads the collectAddOne field.
									Handler handler = new Handler();
									handler.postDelayed(new Runnable(){

										@Override
										public void run() {
											collectAddOne.setVisibility(View.GONE);
										}
										
									}, 2000);
								}
								collectButton.setClickable(true);
							}
							
							// 只有收藏时才提示积分
							if(!wasCollected && integral!=null&&!"0".equals(integral)){
								showToast("" + integral);
							}
						}else{
							Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
						}
					}else{
						 Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
					}
				}else{
					CommonUtil.showInfoDialog(context,getResources().getString(R.string.net_error));
				}
			}};
	
	// Shows the server's text in a dialog with the shareDialog style only when the code is success
	// and data is a non-empty string; other responses are ignored without a message.
	ResultCallback<Map<String, Object>> shareCallback = new ResultCallback<Map<String, Object>>(){
		@Override
		public void onResult(Map<String, Object> resultMap){
			if(resultMap!=null&&!resultMap.isEmpty()){
				String code = (String) resultMap.get("");
				String msg = (String) resultMap.get("data");
				if("00000000".equals(code) && msg!=null&&!"".equals(msg)){
				    final Dialog dialog = new Dialog(context,R.style.shareDialog);
					CommonUtil.showDialog(InforDetailActivity.this, dialog, msg, "", "", null);
				}
			}
		}};
	
		// Social service shared by the share handlers and onActivityResult; it is obtained when
		// the activity object is constructed.
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.rd.motherbaby", RequestType.SOCIAL);

	
	// Set from the frombaobao extra; selects the numbered-page mode in initViews and initData.
	boolean fromBaobao =false;
	// newsIndex, newsIds and lastIndex drive flinging: newsIds comes from the first detail
	// response, lastIndex is its last index and newsIndex is the position of the article shown.
	int newsIndex = 0;
	String [] newsIds=null;
	int lastIndex = 0;
	// Created in initData; dispatchTouchEvent only feeds it once newsIds holds two or more ids,
	// which requires a response after initData.
	GestureDetector gestureDetector;
	// Shows the spinner and sends a detail request to detailCallback. With a pending tagId it uses
	// INTER00055 with tagId, the id and any tagExtra, then clears both, so every later call uses
	// INTER00015 with operType and objectId. Example: opened with a tagId, the first load is
	// tagged and a later fling uses INTER00015. The newsId parameter shadows the field.
	private void requestNewsDetail(String opertType,String newsId){
		progressDialog3.show();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		Map<String,Object> params = new HashMap<String,Object>();
		String intefaceCode  = "";
		if(tagId != null){
			intefaceCode = "INTER00055";
			params.put("tagId",tagId);
			params.put("newsId", newsId);
			if(tagExtra != null){
				params.put("", tagExtra);
				tagExtra = null;
			}
			tagId = null;
		}else{
			intefaceCode = "INTER00015";
			params.put("operType", opertType);
			params.put("objectId", newsId);
		}
		requestVo.jsonParser = new NewsDetailInfoParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(this, intefaceCode,params);
		sendRequest(requestVo, detailCallback);
	}
	// Disables both vote layouts before sending, so a second tap cannot send another vote while
	// this one is pending; appraiseCallback sets their clickable state again. The progress
	// indicator comes from BaseActivity.showProgress.
	private void requestAppraise(String newsId,String opertType){
		dingLayout.setClickable(false);
		caiLayout.setClickable(false);
		super.showProgress();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("newsId", newsId);
		params.put("opertType", opertType);
		requestVo.jsonParser = new AppraiseParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(InforDetailActivity.this, "INTER00017",params);
		sendRequest(requestVo, appraiseCallback);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if(keyCode==4){
			if(isNotifier && !isAppStarted()){//app 未启动
				Intent intentNew= new Intent(this,LoadingActivity.class);
				
				startActivity(intentNew);
			}
			finish();
		}
		
		return false;
	}
	@Override 
	protected void onDestroy() {
	    	 // The WebView is destroyed and the dialog dismissed before super.onDestroy, so the
	    	 // dialog does not stay attached to a finished window.
	    	 webView.destroy();
	        if(progressDialog3!=null){
	        	progressDialog3.dismiss();
	        }
		super.onDestroy();
	}
	
	/**
	 * 请求详情页面url
	 */
	public String buildDetailUrl(String newsId){
		String url="";
		try{
			if(TextUtils.isEmpty(newsId))newsId="40";//默认 40
			url = Constant.INFORDETAIL_URL.concat("fyTermNews.termNewsId=").concat(newsId)
					.concat("").concat(screenHeight+"")
					.concat("").concat(screenWidth+"");
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据requestCode获取对应的SsoHandler
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	public boolean onDown(MotionEvent paramMotionEvent) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean flag = false;
		if ((Math.abs(velocityX) < 80)||(Math.abs(e2.getX()-e1.getX()) < 120)){
			flag = true;
		} else {
			if(e2.getX()-e1.getX()>CommonUtil.getDisplayWidth(context)/3){
				if(newsIndex==0){
					showToast("已经是第一页了");
				}else{
					newsIndex--;
					String newIndex = newsIds[newsIndex];
					requestNewsDetail("",newIndex);
				}
			}else if(e1.getX()-e2.getX()>CommonUtil.getDisplayWidth(context)/3){
				if(newsIndex==lastIndex){
					showToast("已经是最后一页了");
				}else{
					newsIndex++;
					String newIndex = newsIds[newsIndex];
					requestNewsDetail("",newIndex);
				}
			}
		} 
		return flag;
	}
	@Override
	public void onLongPress(MotionEvent paramMotionEvent) {
		
	}
	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent paramMotionEvent) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		return false;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {  
		if(newsIds!=null&&newsIds.length>1){
			gestureDetector.onTouchEvent(event);
		}
	    return super.dispatchTouchEvent(event);
	}
}
