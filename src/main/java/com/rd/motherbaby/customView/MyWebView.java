package com.rd.motherbaby.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the video page (see VideoChromeClient for its full-screen video).
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
