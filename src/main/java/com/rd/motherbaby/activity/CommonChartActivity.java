/*
 * Shows one health measurement as a chart and lets the user share a screenshot of it. The "type"
 * intent extra picks, in initViews, the query code, title, unit, series labels and axis labels.
 * onCreate then sends a query, dataCallback turns the returned records into a grid of dates and
 * values, buildChartModel loads that grid into a PickerData model, and buildChartViews adds a
 * ChartView or text for each sub item. Sharing needs that grid to be non-empty: it captures the
 * root layout, shows a menu of targets, posts through the social share service and reports a
 * completed post back to the server. These steps share state through fields rather than
 * parameters.
 */
package com.rd.motherbaby.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.FlowState;
import com.rd.motherbaby.customView.ChartListener;
import com.rd.motherbaby.customView.ChartView;
import com.rd.motherbaby.customView.PickerData;
import com.rd.motherbaby.customView.PickerItem;
import com.rd.motherbaby.customView.PickerSubItem;
import com.rd.motherbaby.parser.HealthChartParser;
import com.rd.motherbaby.parser.ShareCallbackParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.ShareUtil;
import com.rd.motherbaby.vo.HealthData;
import com.rd.motherbaby.vo.RequestVo;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：健康数据图表
 */
@SuppressLint("HandlerLeak")
public class CommonChartActivity extends BaseActivity {

	/**
	 * Maps each mood key to its 1-based position as a string. onCreate fills it, and dataCallback
	 * uses it to turn a mood record into a number the chart can plot.
	 */
	HashMap<String, String> keyIndexMap = new HashMap<String, String>();
	/**
	 * Kept parallel to moodLabels: the key and the label at the same index describe the same mood,
	 * so key "G" becomes "1" and a plotted 1 is shown as moodLabels[0].
	 */
	private String[] moodKeys = { "G", "F", "T", "A", "W", "M", "I", "D", "N",
			"H" };
	String[] moodLabels = { "暴躁", "恐惧", "紧张", "焦虑", "担心", "忧郁", "淡漠", "缺乏信心",
			"正常", "愉快" };

	String chartType = "";
	String chartTitle = "";
	String unit = "";
	String primaryLabel = "";
	String secondaryLabel = "";
	/**
	 * Holds one row per record, in the reverse of the server's order. Column 0 is the "MM-dd"
	 * date, followed by one value, or two for type "02". It stays null until the first successful
	 * reply, so the share button checks both null and length zero.
	 */
	String[][] chartData = null;
	List<String> labels;
	Bitmap screenshot = null;
	String shareText = "";
	String shareTitle = "";

	String shareTarget = "";
	String shareTargetId = "";
	final UMSocialService shareService = UMServiceFactory.getUMSocialService(
			"com.rd.motherbaby", RequestType.SOCIAL);

	PickerData chartModel;

	private ImageButton shareButton;
	
	LinearLayout chartContainer;

	private Button backButton;
	private TextView titleView;
	View rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Density is stored only while the field is still zero. It later scales margins and popup
		// offsets from dp to pixels, e.g. 10 dp at density 3 gives 30 px.
		if (FlowState.scrollRatio == 0) {
			FlowState.scrollRatio = getResources().getDisplayMetrics().density;
		}
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// These two fields receive the screen height and width in pixels. The height later
		// positions the dot popups and sets the model's selected index.
		FlowState.pageCount = metric.heightPixels; // 屏幕高度
		FlowState.lastIndex = metric.widthPixels; // 屏幕宽度
		// Created on the main thread, so the bitmap that loadRemoteBitmap downloads on a worker
		// thread is set on the ImageView from here when message 0 arrives.
		imageHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(msg.what==0){
					chartImage.setImageBitmap(remoteBitmap);
				}
			}
			
		};
		chartModel=new PickerData();
		//初始化数据
		for(int i=0;i<moodKeys.length;i++){
			keyIndexMap.put(moodKeys[i], (i+1)+"");
		}
		//取数据
		queryData(chartType);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.act_commonchart);
		
	}

	@Override
	protected final void initViews() {
		rootLayout = findViewById(R.id.root_layout);
		labels = new ArrayList<String>();
		// The extra defaults to 1. Extra numbers differ from the query codes, e.g. 4 maps to "12"
		// and 8 to "07". A number with no case leaves the type, title, unit and labels empty.
		int chartIndex = getIntent().getIntExtra("type", 1);
		switch (chartIndex) {
		case 1:
			chartType = "01";
			chartTitle = "体重";
			unit = "kg";
			primaryLabel = "体重";
			labels.clear();
			// 30 to 150 in steps of 5 gives 25 axis labels.
			for (int i = 30; i <= 150; i += 5) {
				labels.add(i + "");
			}
			break;
		case 2:
			chartType = "02";
			chartTitle = "血压";
			unit = "mmHg";
			primaryLabel = "高压";
			secondaryLabel = "低压";
			labels.clear();
			// The axis has open ends: "30-", then 40 to 170 in tens, then "180+", 16 labels in
			// all. The other ranged types follow the same pattern.
			labels.add(30 + "-");
			for (int i = 40; i <= 170; i += 10) {
				labels.add(i + "");
			}
			labels.add(180 + "+");
			break;
		case 3:
			chartType = "03";
			chartTitle = "血糖";
			unit = "mmol/L";
			primaryLabel = "血糖";
			labels.clear();
			labels.add(0 + "-");
			for (int i = 1; i <= 14; i++) {
				labels.add(i + "");
			}
			labels.add(15 + "+");
			break;
		case 6:
			chartType = "06";
			chartTitle = "宫高";
			unit = "cm";
			primaryLabel = "宫高";
			labels.clear();
			labels.add(13 + "-");
			for (int i = 15; i <= 39; i += 2) {
				labels.add(i + "");
			}
			labels.add(41 + "+");
			break;
		case 4:
			chartType = "12";
			chartTitle = "腹围";
			unit = "cm";
			primaryLabel = "腹围";
			labels.clear();
			labels.add(60 + "-");
			for (int i = 65; i <= 120; i += 5) {
				labels.add(i + "");
			}
			labels.add(125 + "+");
			break;
		case 8:
			chartType = "07";
			chartTitle = "胎动频率";
			unit = "次/小时";
			primaryLabel = "胎动频率";
			labels.clear();
			for (int i = 0; i <= 12; i++) {
				labels.add(i + "");
			}
			break;
		case 12:
			chartType = "11";
			chartTitle = "睡眠时间";
			unit = "小时/天";
			primaryLabel = "睡眠时间";
			labels.clear();
			labels.add(1 + "-");
			for (int i = 2; i <= 14; i++) {
				labels.add(i + "");
			}
			labels.add(15 + "+");
			break;
		case 9:
			chartType = "08";
			chartTitle = "心情";
			primaryLabel = "心情";
			labels.clear();
			// Replaces the list with a fixed-size view over moodLabels, so these labels can no
			// longer be added to or cleared.
			labels = Arrays.asList(moodLabels);
			break;
		}
		this.chartTitle = chartTitle;
		chartContainer=(LinearLayout)findViewById(R.id.view_chartview);

		backButton = (Button) findViewById(R.id.btn_commonchart_back);
		shareButton = (ImageButton) findViewById(R.id.btn_commonchart_share);
		titleView = (TextView) findViewById(R.id.txt_commonchart_title);

		titleView.setText(this.chartTitle);

	}

	@Override
	protected final void initData() {
	}
	/*
	 * 发送分享请求后的回调 
	 */
	private void sendShareCallback(String shareType, String status) {
		// Reports a completed share to the server, with the target id as shareType and the status
		// as shareStatus. The reply goes to shareCallback.
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("shareType", shareType);
		param.put("shareStatus", status);
		requestVo.jsonParser = new ShareCallbackParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00045",
				param);
		super.sendRequest(requestVo, shareCallback);
	}
	ResultCallback<Map<String, Object>> shareCallback = new ResultCallback() {

		@Override
		public void onResult(Object result) {

			Map<String, Object> results = (Map<String, Object>) result;
			// A dialog opens only when the reply carries the success code and a non-empty "data"
			// text. An empty reply, any other code or an empty message shows nothing.
			if (results == null || results.isEmpty()) {

			} else if ("00000000".equals(results
					.get("rspCode"))) {
				String message = (String) results.get("data");
				if (message == null || "".equals(message)) {
				} else {
					Dialog dialog = new Dialog(CommonChartActivity.this,
							R.style.shareDialog);
					CommonUtil.showDialog(CommonChartActivity.this, dialog,
							message, "提示", "确定", null);
				}
			}

		}

	};
	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// chartData is null before the first reply and zero-length when the server
				// returned no records, so both cases stop here.
				if (chartData == null || chartData.length == 0) {
					// 判断有数据才能分享
					Toast.makeText(CommonChartActivity.this,
							"暂时没有数据可以分享，赶快去添加数据吧！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Must run before the menu opens, because shareTo reads the title, text and
				// screenshot that this call fills in.
				prepareShareContent();
				showSharePopup();
			}
		});

	}
	/*
	 * 显示分享的菜单
	 */
	private void showSharePopup() {
		// Builds a full-screen menu below the top bar with six share targets, each calling shareTo
		// with its platform. The collection entry stays in the layout but is invisible, so it
		// still takes up its space. The touch interceptor returns false, so touches go on to the
		// window's normal handling.
		final View shareView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.pop_fenxiang, null);
		final PopupWindow shareWindow = new PopupWindow(shareView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		shareWindow.setContentView(shareView);
		shareWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		LinearLayout shareCancel = (LinearLayout) shareView
				.findViewById(R.id.layout_sina);
		shareCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo(SHARE_MEDIA.SINA);
			}
		});
		shareCancel = (LinearLayout) shareView
				.findViewById(R.id.layout_qq_qzone);
		shareCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo(SHARE_MEDIA.QZONE);
			}
		});
		shareCancel = (LinearLayout) shareView
				.findViewById(R.id.layout_weixin_friend);
		shareCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo(SHARE_MEDIA.WEIXIN);
			}
		});
		shareCancel = (LinearLayout) shareView
				.findViewById(R.id.layout_weixin_circle);
		shareCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});
		shareCancel = (LinearLayout) shareView
				.findViewById(R.id.layout_qq_friend);
		shareCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo(SHARE_MEDIA.QQ);
			}
		});
		shareCancel = (LinearLayout) shareView
				.findViewById(R.id.layout_tencent);
		shareCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo(SHARE_MEDIA.TENCENT);
			}
		});
		shareCancel = (LinearLayout) shareView
				.findViewById(R.id.layout_shouchang);
		shareCancel.setVisibility(View.INVISIBLE);
		shareWindow.setFocusable(true);
		shareWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		shareWindow.update();
		shareWindow.showAsDropDown(findViewById(R.id.top_ll), 0, 0);

	}
	/*
	 * 准备分享内容
	 */
	private void prepareShareContent() {

		// The screenshot is taken from rootLayout at the moment of the tap, so it shows whatever
		// the chart displays then.
		Constant.shareContentId = null;
		if (chartData != null) {
			shareTitle = "【"+chartTitle+"健康图】";
			shareText = shareTitle+ getResources().getString(R.string.healthchart_description);
			screenshot = CommonUtil.getScreenBitmap(rootLayout);
		}
		ShareUtil.addQQPlatform(this);
	}

	/**
	 * 用户分享操作
	 * 
	 * @param share_media
	 */
	private void shareTo(final SHARE_MEDIA share_media) {
		// Stops with a toast when there is no network, before any platform setup.
		boolean networkFlag = NetUtil.hasNetwork(this);
		if (!networkFlag) {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
			return;
		}
		String appId = Constant.WeiXinAppID;
		// shareTargetId is the value sendShareCallback later reports, e.g.
		// SHARE_MEDIA.WEIXIN_CIRCLE reports "WEI_XIN_FRIEN".
		if (share_media.equals(SHARE_MEDIA.QZONE)) {
			shareTarget = "QZONE";
			shareTargetId = "QZONE";
		} else if (share_media.equals(SHARE_MEDIA.QQ)) {
			shareTarget = "QQ";
			shareTargetId = "QQ_FRIEND";
		} else if (share_media.equals(SHARE_MEDIA.TENCENT)) {
			shareTarget = "TENCENT";
			shareTargetId = "TENCENT";
		} else if (share_media.equals(SHARE_MEDIA.SINA)) {
			shareTarget = "SINA";
			shareTargetId = "SINA";
		} else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
			shareTarget = "WEIXIN";
			shareTargetId = "WEI_XIN";
		} else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
			shareTarget = "WEIXIN_CIRCLE";
			shareTargetId = "WEI_XIN_FRIEN";
		}
		if(share_media.equals(SHARE_MEDIA.QQ)){
			//qq
			ShareUtil.addQQPlatform(this);
		}
		if (share_media.equals(SHARE_MEDIA.WEIXIN)) {// 分享给微信
			ShareUtil.addWXPlatform(this);

		}
		if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
			ShareUtil.addWXCirclePlatform(this);

		}
		// 设置分享内容
		shareService.setShareContent(shareText);
		// SINA gets only this plain text and image. Each of the other five targets is then given
		// its own platform content object below.
		shareService.setShareMedia(new UMImage(this, screenshot));

		if (share_media.equals(SHARE_MEDIA.QQ)) {
			QQShareContent qqShareContent = new QQShareContent(new UMImage(this, screenshot));
			qqShareContent.setTitle(shareTitle);
			qqShareContent.setShareContent(shareText);
			qqShareContent.setTargetUrl("http://www.healthapp.example");
			shareService.setShareMedia(qqShareContent);
		}
		if (share_media.equals(SHARE_MEDIA.QZONE)) {
			//空间
			QZoneShareContent qzone = new QZoneShareContent(new UMImage(this,   screenshot));
			qzone.setShareContent(shareText);
			qzone.setTargetUrl("http://www.healthapp.example");
			shareService.setShareMedia(qzone);
		}
		if (share_media.equals(SHARE_MEDIA.TENCENT)) {
			// 腾讯微薄
			TencentWbShareContent weibo = new TencentWbShareContent(new UMImage(this, screenshot));
			weibo.setTitle(shareTitle);
			weibo.setShareContent(shareText);
			shareService.setShareMedia(weibo);
		}
		if (share_media.equals(SHARE_MEDIA.WEIXIN)) {// 分享给微信
			UMImage image=new UMImage(this, screenshot);
			WeiXinShareContent shareContent = new WeiXinShareContent(image);
			shareService.setShareMedia(shareContent);

		}
		if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {// 分享给微信朋友团
			CircleShareContent shareContent = new CircleShareContent(
					new UMImage(this, screenshot));
			shareService.setShareMedia(shareContent);
		}

		// onStart shows a toast only for SINA, QZONE and TENCENT. onComplete does nothing for the
		// two WEIXIN targets. For the rest, code 200 shows a toast and reports status "S" with
		// shareTargetId, and any other code stays silent.
		shareService.postShare(this, share_media, new SnsPostListener() {

			@Override
			public void onStart() {
				if(!share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)&&!share_media.equals(SHARE_MEDIA.WEIXIN)&&!share_media.equals(SHARE_MEDIA.QQ))
				Toast.makeText(CommonChartActivity.this, "开始分享",
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {

				if(share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)||share_media.equals(SHARE_MEDIA.WEIXIN)){
					return;
				}
				if (eCode == 200) {
					Toast.makeText(CommonChartActivity.this, "分享完成", Toast.LENGTH_SHORT).show();
					sendShareCallback(shareTargetId, "S");
				}
			}

		});

	}

	/**
	 * 分享授权返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// If the share service has an SSO handler for this request code, it receives the result,
		// so a platform login started during sharing can finish.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}



	@Override
	protected final void handleClick(View view) {

	}
	/**
	 * Appends views to chartContainer for each sub item of chartModel, in order, chosen by kind.
	 * Kind 0 adds text only and 1 a downloaded image. Kinds 2 and 5 add a chart of that type with
	 * an optional caption below. Kind 3 adds a line chart with captions above and below and a
	 * popup on tap; kind 4 adds a type-4 chart laid out the same way. Any other kind gets a type-2
	 * chart. Nothing is removed first, so calling this again adds to what is already there.
	 */
	private void buildChartViews(){
		//添加子视图
		for(PickerSubItem subItem:chartModel.getSubItems()){
			LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
			// A 10 dp top margin, rounded to pixels: at density 2 it is 20 px.
			layoutParams.setMargins(0,(int)(10*FlowState.scrollRatio+0.5f),0,0);
			TextView description;
			switch(subItem.kind){
			
			case 0://仅显示文本,没有图形
				description=new TextView(this);
				description.setText(subItem.description);
				description.append("\n"+subItem.name);
				description.setTextColor(Color.BLACK);
				chartContainer.addView(description,layoutParams);
				break;
			case 1://显示网络图片
				// chartImage is a single field, so with several image items only the last one
				// created receives the bitmap when imageHandler runs.
				chartImage=new ImageView(this);
				Thread imageTask=new Thread(){

					@Override
					public void run() {
						loadRemoteBitmap(subItem.name);
					}
				};
				imageTask.start();
				chartContainer.addView(chartImage,layoutParams);
				break;
			case 2:
				View barChart=new ChartView(this);
				((ChartView)barChart).setChartType(2);
				((ChartView)barChart).setChartData(chartModel);
				chartContainer.addView(barChart,layoutParams);
				if(!subItem.name.equals("")){
					TextView name=new TextView(this);
					name.setText(subItem.name);
					name.setTextColor(Color.BLACK);
					chartContainer.addView(name,layoutParams);
				}
				break;
			case 3:
				final ChartView lineChart=new ChartView(this);
				lineChart.setChartType(3);
				lineChart.setChartData(chartModel);
				
				//添加点击点的监听处理
				lineChart.setOnDotClickListener(new ChartListener() {
					
					@Override
					public void onDotClick(float screenX, float screenY, float data) {
						final View view = LayoutInflater.from(getApplicationContext())
								.inflate(R.layout.pop_chartpropmt, null);
						TextView tv=(TextView) view.findViewById(R.id.txt_content);
						//根据不同图标，修改数值的显示形式
						String stringData=data+"";
						if(!chartType.equals("01") && !chartType.equals("03") && !chartType.equals("06")){
							stringData=((int)data)+"";
						}
						if(chartType.equals("08")){
							stringData=moodLabels[(int)data-1];
						}
						tv.setText(chartTitle+stringData+unit);
						// Measuring with zero specs gives the content its natural size before
						// showing it, which both the PopupWindow size and the x offset use.
						view.measure(0, 0);
						PopupWindow propmtPop = new PopupWindow(view,
								view.getMeasuredWidth(), view.getMeasuredHeight());
						propmtPop.setBackgroundDrawable(new BitmapDrawable());
						propmtPop.setOutsideTouchable(true);
						// Offsets the dot's y by the screen height minus the container height,
						// less 18 dp. E.g. height 1920, container 1500 and density 3 give
						// 1920-1500-54+0.5 = 366.5, so a dot at y 200 shows at 566. The popup is
						// also shifted left of the dot's x by 60% of its width.
						float yOffset=FlowState.pageCount - chartContainer.getHeight()
								-18*FlowState.scrollRatio+0.5f;
						Log.i("ChartView", "X: "+screenX+"   Y: "+screenY
								+"     mLinearLayoutHeight: "+chartContainer.getHeight()
								+"    chartViewHeight: "+lineChart.getHeight());
						
						propmtPop.showAtLocation(lineChart, 0,
								(int)(screenX - propmtPop.getWidth() * 0.6f),
										(int)(yOffset+screenY));
					}
				});
				
				if(!subItem.description.equals("")){
					description=new TextView(this);
					description.setText(subItem.description);
					description.setTextColor(Color.BLACK);
					chartContainer.addView(description,layoutParams);
				}
				chartContainer.addView(lineChart,layoutParams);
				if(!subItem.name.equals("")){
					description=new TextView(this);
					description.setText(subItem.name);
					description.setTextColor(Color.BLACK);
					chartContainer.addView(description,layoutParams);
				}
				break;
			case 4:
				ChartView rotateChart=new ChartView(this);
				rotateChart.setChartType(4);
				rotateChart.setChartData(chartModel);
				if(!subItem.description.equals("")){
					description=new TextView(this);
					description.setText(subItem.description);
					description.setTextColor(Color.BLACK);
					chartContainer.addView(description,layoutParams);
				}
				chartContainer.addView(rotateChart,layoutParams);
				if(!subItem.name.equals("")){
					description=new TextView(this);
					description.setText(subItem.name);
					description.setTextColor(Color.BLACK);
					chartContainer.addView(description,layoutParams);
				}
				break;
			case 5:
				barChart=new ChartView(this);
				((ChartView)barChart).setChartType(5);
				((ChartView)barChart).setChartData(chartModel);
				chartContainer.addView(barChart,layoutParams);
				if(!subItem.name.equals("")){
					TextView name=new TextView(this);
					name.setText(subItem.name);
					name.setTextColor(Color.BLACK);
					chartContainer.addView(name,layoutParams);
				}
				break;
			default:
				barChart=new ChartView(this);
				((ChartView)barChart).setChartType(2);
				((ChartView)barChart).setChartData(chartModel);
				chartContainer.addView(barChart,layoutParams);
				if(!subItem.name.equals("")){
					TextView name=new TextView(this);
					name.setText(subItem.name);
					name.setTextColor(Color.BLACK);
					chartContainer.addView(name,layoutParams);
				}
				break;
			}
		}
	}
	
	String[] labelArray;
	
	/**
	 * Copies the activity's fields into chartModel: series titles, the unit as footer, axis
	 * labels, the type code as header and the grid. The column descriptors are a string x for the
	 * date and one float y, or two for "02". It ends by adding a single sub item with empty
	 * strings. It must run after chartData is filled and before buildChartViews, which reads the
	 * sub items.
	 */
	private void buildChartModel(){
		
			if(secondaryLabel.equals("")){
				labelArray=new String[]{primaryLabel};
			}else{
				labelArray=new String[]{primaryLabel,secondaryLabel};
				
			}
			chartModel.setTitles(labelArray);
			chartModel.setFooter(unit);
			chartModel.setLabelList(labels);
			chartModel.setHeader(chartType);
			PickerItem c1=new PickerItem(chartModel,"x","f1","日期","string");
			PickerItem c2=new PickerItem(chartModel,"y","f2",primaryLabel,"float");
			if(chartType.equals("02")){
			PickerItem c3=new PickerItem(chartModel,"y","f3",secondaryLabel,"float");
			chartModel.setItems(new PickerItem[]{c1,c2,c3});
			}else{
				chartModel.setItems(new PickerItem[]{c1,c2});
			}
			chartModel.setGrid(chartData);
			PickerSubItem[] chartItems=new PickerSubItem[1];
			chartItems[0]=new PickerSubItem(chartModel,"","");
			// initMaxCount runs after setGrid, so it sees the loaded rows. The selected index is
			// 75% of the screen height in pixels, e.g. 1440 on a 1920 px screen.
			chartModel.initMaxCount();
			chartModel.setSelectedIndex((int)(FlowState.pageCount*0.75));
			chartModel.setSubItems(chartItems);
	}
	/**
	 * Runs on the worker thread started in buildChartViews. After the download finishes or throws
	 * an IOException, message 0 is sent. If the download failed, remoteBitmap keeps its previous
	 * value, which is null at first.
	 */
	private void loadRemoteBitmap(String url){
		URL imageUrl=null;
		try {
			imageUrl=new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection connection=(HttpURLConnection) imageUrl.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream inputStream=connection.getInputStream();
			remoteBitmap=BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageHandler.sendEmptyMessage(0);
	}
	Bitmap remoteBitmap;
	ImageView chartImage;
	Handler imageHandler;
	
	/**
	 * 查询图表数据
	 */
	private void queryData(String type) {

		// The progress indicator stays up until dataCallback hides it. Both page bounds are sent
		// empty.
		super.showProgress();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		Map<String, Object> param = new HashMap<String, Object>();

		Map<String, String> pageInfo = new HashMap<String, String>();
		pageInfo.put("startIndex", "");
		pageInfo.put("endIndex", "");
		param.put("pageInfo", pageInfo);

		param.put("queryType", type);

		requestVo.jsonParser = new HealthChartParser();
		requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00051",
				param);
		super.sendRequest(requestVo, dataCallback);
	}
	
	ResultCallback<Map<String, Object>> dataCallback = new ResultCallback() {

		@Override
		public void onResult(Object result) {
			Map<String, Object> results = (Map<String, Object>) result;
			// Progress is hidden before any other check, so every reply clears it.
			hideProgress();
			if (results == null || results.isEmpty()) {

				CommonUtil.showInfoDialog(getBaseContext(),
						getResources().getString(R.string.net_error));
				return;
			}
			if ("00000000".equals(results.get("rspCode"))) {
				List<HealthData> datas = (List<HealthData>) results.get("data");
				// Sized to the record count, or 0 when the list is null, so chartData is non-null
				// after any success reply.
				chartData=new String[datas == null ? 0 : datas.size()][];
				if ( null == datas || datas.size() == 0) {
					
				}else{
					for(int i=0;i<datas.size();i++){
						HealthData healthData = datas.get(i);
						String data=healthData.getBasicData();
						if(chartType.equals("08")){
							// A mood record holds a key such as "G", which is replaced by its
							// position "1". A key missing from the map becomes null.
							data=keyIndexMap.get(data);
							
						}
						String dataSecond=healthData.getBasicData2();
						String dateLabel = CommonUtil.formtDateForLong(
								healthData.getCreateTime(), "MM-dd");
						if(chartType.equals("02")){
							// Rows are filled back to front: with 3 records, record 0 goes to row
							// 2 and record 2 to row 0. For type 02 a row is the date, then
							// getBasicData2, then getBasicData.
							chartData[datas.size()-1-i]= new String[]{dateLabel,dataSecond,data};
						}else{
							chartData[datas.size()-1-i]= new String[]{dateLabel,data};
						}
					}
				}
				//准备图表数据后去视图显示
				buildChartModel();
				// The model and views are built even when there are no records, so an empty chart
				// is still shown.
				buildChartViews();

			} else {
				String tips = (String) results.get("rspDesc");
				CommonUtil.showInfoDialog(getBaseContext(), tips);

			}

		}

	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
