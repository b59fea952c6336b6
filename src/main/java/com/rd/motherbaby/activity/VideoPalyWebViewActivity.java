/*
 * Plays a news video in a web page. onCreate reads the NewsInfo from the "newsInfo" extra, shows
 * its title and description, and loads its video URL into MyWebView. Loading uses a
 * VideoChromeClient given the video container and page layout. The share button logs an analytics
 * event and hands a ShareInfo built from the same news item to ShareUtil with the Umeng social
 * service. onDestroy stops and releases the web view.
 */
package com.rd.motherbaby.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.MyWebView;
import com.rd.motherbaby.customView.VideoChromeClient;
import com.rd.motherbaby.util.ShareUtil;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.NewsInfo;
import com.rd.motherbaby.vo.ShareInfo;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class VideoPalyWebViewActivity extends AbstractActivity implements
		View.OnClickListener {
	
	TextView backText;
	TextView headerText;
	ImageView shareImage;
	ImageView moreImage;
	TextView titleText;
	TextView descText;
	
	MyWebView webView;
	private FrameLayout videoContainer;
	private RelativeLayout groupLayout;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_paly_web_view);
		socialService = UMServiceFactory.getUMSocialService("com.rd.motherbaby",
				 RequestType.SOCIAL);
		// The "newsInfo" extra must be present: its fields are read below without a null check.
		news = (NewsInfo) getIntent().getSerializableExtra("newsInfo");
		backText = (TextView) findViewById(R.id.tv_back);
		headerText = (TextView) findViewById(R.id.tv_header);
		headerText.setText(R.string.video_title);
		shareImage = (ImageView) findViewById(R.id.iv_share);
		moreImage = (ImageView) findViewById(R.id.iv_more);
		moreImage.setVisibility(View.GONE);
		
		titleText = (TextView) findViewById(R.id.tv_title);
		descText = (TextView) findViewById(R.id.tv_desc);
		webView = (MyWebView) findViewById(R.id.webview);
		videoContainer = (FrameLayout) findViewById(R.id.videoLayout);
		groupLayout = (RelativeLayout) findViewById(R.id.rl_group);
		
		
		backText.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		
		titleText.setText(news.getNewsTitle());
		descText.setText(news.getNewsDesc());
		
		
		// The chrome client gets the video container and the outer layout along with the web view.
		VideoChromeClient client = new VideoChromeClient(videoContainer, groupLayout, webView);
		
		//客户端对象
		webView.setWebChromeClient(client);
		WebSettings webSettings = webView.getSettings();
		//支持插件
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		//设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(true);
		//支持js开启新的浏览器窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true); 
        webSettings.setTextZoom(6);
        // setTextSize also sets the text zoom, so this later call decides the final text size
        // rather than the setTextZoom(6) before it.
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        //支持缩放
        webSettings.setSupportZoom(true);
        //以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
         webView.loadUrl(news.getVideoUrl());
        
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.onDestroy();
        // Stops any loading and releases the web view so the page and its video stop when the
        // activity ends.
        webView.stopLoading();
        webView.destroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_share:
			// Logs a "share" event with a fixed category label and the news title.
			UMEventUtil.onEvent(getApplicationContext(), "share",  "医生视频", news.getNewsTitle());
			ShareInfo shareInfo = new ShareInfo(news.getNewsTitle(), news.getNewsDesc(), news.getPicUrl(), news.getVideoUrl());
			// The share is started by the ShareUtil constructor; no reference to it is kept.
			new ShareUtil(VideoPalyWebViewActivity.this, socialService, shareInfo, R.id.rl_header  );
			break;
		
		}
	}
	/**
	 * Created in onCreate for the app's package name with RequestType.SOCIAL, then passed to
	 * ShareUtil.
	 */
	UMSocialService  socialService;
	private NewsInfo news;
}
