/*
 * Hosts the recharge page in a WebView. initLayout builds the page URL from the stored token id
 * and display width, and initViews sets up the WebView and the back text. initData attaches
 * clients that keep links inside the view, turn page alerts and confirms into native dialogs and
 * drive the progress bar, and only then loads the URL. Each link followed inside the page
 * re-checks connectivity to pick a cache mode. Going back either finishes the screen or restarts
 * to the loading screen, and the WebView is destroyed with the activity.
 */
package com.rd.motherbaby.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;

/**
 * 充值界面
 * 
 */
@SuppressLint("JavascriptInterface")
public class PayActivity extends BaseActivity {

    private String payUrl;
    private WebView webView;
    private TextView backTv;
    private TextView headerTv;

    /**
     * Stays -1 when the intent is null or lacks the extra.
     */
    private int whereFrom = -1; // 来源于何活动

    WebSettings webSettings;
    ProgressBar progressBar;

    @Override
    protected void initLayout() {
	setContentView(R.layout.act_pay);

	String tokenId = CommonUtil.getTokenId(this);
	String displayWidth = String.valueOf(CommonUtil.getDisplayWidth(this));
	// The parameters are appended with no separator before tokenId. For example, token abc and
	// width 1080 append tokenId=abc&dpi=1080&os=A to Constant.payUrl.
	payUrl = Constant.payUrl.concat("tokenId=").concat(tokenId).concat("&dpi=").concat(displayWidth).concat("&os=").concat("A");

	Intent intent = getIntent();
	if (intent != null) {
	    whereFrom = intent.getIntExtra("whereFrom", -1);
	}
    }

    @Override
    protected void initViews() {
	backTv = (TextView) findViewById(R.id.tv_back);
	headerTv = (TextView) findViewById(R.id.tv_header);
	headerTv.setText("充值");
	backTv.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// The header back text takes the same exit path as onBackClick.
		onBackClick(null);
	    }
	});
	// 初始化WebView的一些参数
	webView = (WebView) findViewById(R.id.wb);
	webView.requestFocus();
	webSettings = webView.getSettings();
	webSettings.setDefaultTextEncodingName("UTF-8");
	webSettings.setJavaScriptEnabled(true);
	// Form data and passwords typed into the page are not saved by the WebView.
	webSettings.setSaveFormData(false);
	webSettings.setSavePassword(false);

	webSettings.setRenderPriority(RenderPriority.HIGH);

	webSettings.setBlockNetworkImage(false); // 允许加载网络图片
	// 设置cache
	webSettings.setAppCacheEnabled(true);
	// 设置最大缓存使用多少空间
	webSettings.setAppCacheMaxSize(1024 * 10);

	// 页面自适应屏幕
	webSettings.setUseWideViewPort(true);
	// A wide viewport combined with overview mode fits the page to the screen width, starting at
	// 100 percent scale.
	webSettings.setLoadWithOverviewMode(true);

	webView.setInitialScale(100);

	webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	progressBar = (ProgressBar) findViewById(R.id.prg_content);
    }

    @Override
    protected void initData() {
	webView.setWebViewClient(new WebViewClient() {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) { // 有网络
		    if (webSettings != null) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		    }
		} else { // 无网络 缓存模式
		    if (webSettings != null) {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		    }
		}
		view.loadUrl(url);
		return true;
	    }

	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Replaces the failed page with a plain error message encoded as UTF-8 HTML.
		view.loadData("网络异常，无法获取数据。请检查网络后重试。", "text/html; charset=UTF-8", "utf-8");
	    }

	});

	webView.setWebChromeClient(new WebChromeClient() {
	    @Override
	    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		AlertDialog dialog = null;
		boolean res = false;
		try {
		    dialog = new AlertDialog.Builder(PayActivity.this).setTitle("提示").setMessage(message)
			    .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				    result.confirm();
				}
			    }).create();
		    dialog.setCancelable(false);
		    dialog.setCanceledOnTouchOutside(false);
		    dialog.show();
		    res = true;
		} catch (Exception e) {
		    e.printStackTrace();
		    if (dialog != null) {
			dialog.dismiss();
		    }
		}
		return res;
	    }

	    @Override
	    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		boolean res = false;
		try {
		    new AlertDialog.Builder(PayActivity.this).setTitle("提示").setMessage(message)
			    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				    result.confirm();
				}
			    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				    result.cancel();
				}
			    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				    result.cancel();
				}
			    }).setCancelable(true).create().show();
		    res = true;
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return res;
	    }

	    @Override
	    public void onProgressChanged(WebView view, int newProgress) {
		if (progressBar != null) {
		    // At 100 the bar is hidden, and for any other value it is shown with that progress.
		    progressBar.setProgress(newProgress);

		    if (newProgress != 100) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
		    } else {
			progressBar.setVisibility(View.GONE);
		    }
		}
	    }

	});

	// The object declares no methods of its own; it only registers the name "sansec" for page
	// scripts on Android 4.2 and later.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    webView.addJavascriptInterface(new Object() {
	    }, "sansec");
	}
	webView.loadUrl(payUrl);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void handleClick(View v) {

    }

    @Override
    protected void onDestroy() {
	// The WebView is destroyed before the base class tears down the activity.
	webView.destroy();
	super.onDestroy();
    }

    @Override
    public void onBackClick(View v) {
	// 应用已启动或从通知栏进入时直接关闭，否则重启主界面
	if (isAppStarted() || getIntent().getBooleanExtra("isNotifier", false)){
	    finish(); 
        } else {
	    restartToLoading();
	}
    }

}
