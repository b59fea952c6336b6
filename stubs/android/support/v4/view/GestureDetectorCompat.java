/*
 * Lacks the library's setIsLongpressEnabled and setOnDoubleTapListener.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for support-v4's GestureDetectorCompat, which the served support-v4 (r7) lacks: it
 * hands every touch on to the platform's android.view.GestureDetector.
 */
public class GestureDetectorCompat {
	private final GestureDetector detector;

	public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
		detector = new GestureDetector(context, listener);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
