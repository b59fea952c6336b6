/*
 * Shows the points rules page from Constant.SCOREREGULATION_URL in a WebView with JavaScript and
 * DOM storage turned on. A WebChromeClient sends message 1 when page progress reaches 100, and the
 * handler then hides progressDialog4 unless the activity is finishing. onDestroy destroys the
 * WebView and dismisses the dialog. isAppStarted reports whether a MainTabActivity is among the
 * tracked activities.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.vo.NewsDetailInfo;

import net.tsz.afinal.FinalBitmap;

public class JifenTishiiActivity extends BaseActivity {
	WebView webView;
	private Context context;
	private WebSettings webSettings;
	ProgressDialog progressDialog4;
	int counter = 3;
	private FinalBitmap bitmap;
	private int screenHeight;
	private int screenWidth;
	private ImageView imageView = null;
	private boolean hasLoaded = false;
	private NewsDetailInfo newsDetail = null;
	private String content = "";
	/**
	 * Only message 1 is handled; it hides the dialog and skips that step while the activity is
	 * finishing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler runs on the thread that created it, and it does nothing if that thread's
			// interrupt flag is set.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:
					if (progressDialog4 != null && !isFinishing()) {
						progressDialog4.hide();
					}
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected final void initLayout() {
		context = this;
		this.setContentView(R.layout.jifen_tishi);
		progressDialog4 = new ProgressDialog(this);
		progressDialog4.setCanceledOnTouchOutside(false);
		progressDialog4.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog4.setMessage("数据载入中，请稍候！");

		bitmap = FinalBitmap.create(this);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
		screenWidth = wm.getDefaultDisplay().getWidth();
		// Falls back to the window manager's DisplayMetrics when the default display reports a
		// zero size.
		if ((screenHeight == 0) || (screenWidth == 0)) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			screenHeight = metric.widthPixels;
			screenWidth = metric.heightPixels;
		}
	}

	@Override
	protected final void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		webSettings = webView.getSettings();
		// An initial scale of 10 percent, together with the wide viewport, starts the page zoomed
		// out.
		webView.setInitialScale(10);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// 启用数据库
		webSettings.setDatabaseEnabled(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);

		// 禁用缩放
		webSettings.setSupportZoom(false);
		// 启用 DOM存储 API 功能
		webSettings.setDomStorageEnabled(true);
		// 启用多窗口功能
		webSettings.setSupportMultipleWindows(true);
		// 设置编码格式
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 设置 Application Cache 最大容量
		webSettings.setAppCacheMaxSize(1024 * 1024);

		webSettings.setJavaScriptEnabled(true);

		// Progress is watched only to detect a fully loaded page at 100.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected final void initData() {
		// WebView calls must run on the UI thread; runOnUiThread runs the load at once if this is
		// already the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(Constant.SCOREREGULATION_URL);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected final void setListeners() {

	}

	@Override
	protected final void handleClick(View view) {
		view.getId();
	}

	/**
	 * 返回键
	 * 
	 * @param view
	 */
	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed and the dialog dismissed before super.onDestroy, so neither
		// outlives the activity's window.
		webView.destroy();
		if (progressDialog4 != null)
			progressDialog4.dismiss();
		super.onDestroy();
	}

	@Override
	public final boolean isAppStarted() {
		// Uses the same scan of the shared activities list for MainTabActivity as the back logic
		// in JifenActFra.
		boolean appStarte = false;
		for (Activity activity : activities) {
			if (activity instanceof MainTabActivity) {
				appStarte = true;
				break;
			}
		}
		return appStarte;
	}
}
