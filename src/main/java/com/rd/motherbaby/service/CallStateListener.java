/*
 * Shows a non-focusable, non-touchable overlay at the top centre of the screen while the phone
 * rings, and removes it when the call is answered or ends. The owning service registers this
 * listener and supplies the window manager. overlayView is the only state kept between callbacks,
 * and it records which view is currently attached.
 */
package com.rd.motherbaby.service;

import android.graphics.PixelFormat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.rd.motherbaby.R;

final class CallStateListener extends PhoneStateListener {
	/**
	 * Non-null only between a ringing callback and the next idle or off-hook callback, which
	 * removes it.
	 */
	private View overlayView;
	final ShowMamiLogoService service;
	CallStateListener(ShowMamiLogoService service) {
		this.service = service;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:// 电话拨号结束以后
			// The null check lets an idle or off-hook state arrive with no overlay attached, for
			// example during an outgoing call, without calling removeView.
			if (overlayView != null) {
				service.windowManager.removeView(overlayView);
				overlayView = null;
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:// 电话中
			if (overlayView != null) {
				service.windowManager.removeView(overlayView);
				overlayView = null;
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:// 等待接电话
			overlayView = View.inflate(service.getApplicationContext(), R.layout.show_address, null);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.TOP + Gravity.CENTER_HORIZONTAL;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // These flags let touches and key input pass through to the call screen underneath,
            // and they keep the display on while the view is shown.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                      | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                      | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            params.format = PixelFormat.TRANSLUCENT;
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.setTitle("Toast");
            service.windowManager.addView(overlayView,params);
			
			break;
		default:
			break;
		}
	}
}
