package com.rd.motherbaby.customView;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Plays a page's video full screen: while the page shows its video view, that view takes the place
 * of the web view and the page's other views; closing it brings them back.
 */
public class VideoChromeClient extends WebChromeClient {

	private final FrameLayout videoContainer;
	private final View pageLayout;
	private final WebView webView;
	private CustomViewCallback videoCallback;

	public VideoChromeClient(FrameLayout videoContainer, View pageLayout, WebView webView) {
		this.videoContainer = videoContainer;
		this.pageLayout = pageLayout;
		this.webView = webView;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		webView.setVisibility(View.GONE);
		pageLayout.setVisibility(View.GONE);
		videoContainer.addView(view);
		videoContainer.setVisibility(View.VISIBLE);
		videoCallback = callback;
	}

	@Override
	public void onHideCustomView() {
		videoContainer.removeAllViews();
		videoContainer.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		pageLayout.setVisibility(View.VISIBLE);
		if (videoCallback != null) {
			videoCallback.onCustomViewHidden();
			videoCallback = null;
		}
	}
}
