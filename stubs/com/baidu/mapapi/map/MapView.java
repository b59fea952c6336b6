package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

/**
 * Stand-in for the baidu map SDK, which no registry serves: the map view, inflatable from a
 * layout. It draws no map; it holds its BaiduMap and, as its child, the zoom buttons (the app
 * looks for them among the children to hide them).
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new ZoomControls(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing to release: the stand-in holds no map engine. */
	public void onDestroy() {
	}
}
