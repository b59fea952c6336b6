/*
 * Shows a web page passed in by the caller in a full-screen WebView, with a spinner dialog while
 * it loads. initLayout reads the "out_url" extra, falling back to a fixed address when it is
 * absent or empty, and calls loadPage. It then builds the dialog and installs a progress listener.
 * loadPage and the progress listener reach the dialog only through handler messages 0 (show) and 1
 * (hide). The back key closes the screen, and onDestroy dismisses the dialog and destroys the
 * WebView.
 */
package com.rd.motherbaby.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.LOG;

/**
 * 加载网页
 */
public class LoginYinSiActivity extends BaseActivity {
    WebView webView;
    private String protocolUrl = "http://203.0.113.47:9528/example/publicInfo/publicInfoAction!userRegistProtocol.action";//用户注册协议
    private String outUrl = "";//加载外链的url地址链接

    @Override
    protected void initLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_yinsi);
        webView=(WebView) findViewById(R.id.webview);
        Intent i = getIntent();
        // The assignment inside the condition stores the extra in outUrl; an empty string is
        // treated like a missing one, so the fallback page loads instead.
        if (i != null && !TextUtils.isEmpty(outUrl = i.getStringExtra("out_url"))) {
            loadPage(outUrl);
        } else {//防止传递url过来为空导致页面出错。
            loadPage("http://www.baidu.com");
        }

        // loadPage's work is queued to run on the UI thread after this method returns, so
        // progressDialog5 is already set when message 0 is handled.
        progressDialog5 = new ProgressDialog(LoginYinSiActivity.this);
        progressDialog5.setCanceledOnTouchOutside(false);
        progressDialog5.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog5.setMessage("数据载入中，请稍候！");

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Only full completion hides the spinner; intermediate progress values leave it
                // showing.
                if (progress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, progress);
            }
        });

        LOG.LOG(4, "SC_AcSquareActivity", "the load url is " + protocolUrl );
      //wap自适应屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Picks the default zoom by screen density: 240 dpi gets FAR, 160 dpi gets MEDIUM, and any
        // other value, such as 320 or 120, gets CLOSE.
        if (dm.densityDpi == 240)
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        else if (dm.densityDpi == 160) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
    }
    ProgressDialog progressDialog5;
    Handler handler = new Handler() {
        // Message 0 shows and message 1 hides the dialog, and other codes are ignored; the null
        // checks cover any message handled while progressDialog5 is still unset.
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                    	if(progressDialog5!=null){
                    		progressDialog5.show();
                    	}
                        break;
                    case 1:
                    	if(progressDialog5!=null){
                    		progressDialog5.hide();
                    	}
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void handleClick(View v) {

    }

    private View.OnClickListener reloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            webView.reload();
        }
    };

    private void loadPage(final String url){
    	// The thread's only job is to post back to the UI thread, so both the show message and
    	// loadUrl run there once the current UI work has finished.
    	new Thread(new Runnable() {

			@Override
			public void run() {
				LoginYinSiActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
		            	webView.loadUrl(url);
						
					}
				});
				
			}
		}).start();
    	
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled=true;
    	// Back always finishes the screen rather than stepping back through the WebView's history;
    	// every other key gets the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键关闭页面
    		this.finish();
    	}else{
    		handled=super.onKeyDown(keyCode, event);
    	}
    	return handled;
    }

    @Override
    protected void onDestroy() {
    	// dismiss, unlike the hide used while loading, removes the dialog window before the
    	// activity goes away.
    	if(progressDialog5!=null){
    		progressDialog5.dismiss();
    	}
    	webView.destroy();
        super.onDestroy();
    }
}
