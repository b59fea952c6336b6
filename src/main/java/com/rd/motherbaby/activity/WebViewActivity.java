/*
 * Displays a web page named by the launching intent in a WebView, under an optional heading.
 * onCreate picks a default zoom from the screen density and turns on JavaScript, DOM storage and
 * database storage. It turns off saved form data and saved passwords. It then shows the "Title"
 * extra as the heading when present, and loads the "url" extra or, when no URL was given, a fixed
 * message.
 */
package com.rd.motherbaby.activity;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.jaltatia.mobile.leviathan.activity.InitActivity;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectLayout;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectView;

@InjectLayout(id = R.layout.act_webview)
public class WebViewActivity extends InitActivity {

	@InjectView(id = R.id.wb_title)
	private TextView titleView;

	@InjectView(id = R.id.wb_content)
	private WebView webContent;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A 240 dpi screen gets FAR, a 160 dpi screen gets MEDIUM, and every other density, such
		// as 320, gets CLOSE.
		if (dm.densityDpi == 240) {
			webContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (dm.densityDpi == 160) {
			webContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			webContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}

		WebSettings ws = webContent.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setDatabaseEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setSaveFormData(false);
		ws.setSavePassword(false);
		ws.setSupportZoom(false);
		ws.setDomStorageEnabled(true);
		ws.setSupportMultipleWindows(true);
		ws.setDefaultTextEncodingName("UTF-8");  
		ws.setJavaScriptEnabled(true);//使webview支持Js  
		
		
		
		String title = getIntent().getStringExtra("Title");
		// With no title extra, the layout's own heading text stays.
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}
		
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			webContent.loadUrl(url);
		}else{
			webContent.loadData("未传入网络地址", "html", "utf-8");
		}
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		return null;
	}

	
}
