/*
 * Builds new bitmaps from a source: scaled, with rounded corners, or cut to a centred circle. Both
 * shapes go through clip, which paints a rounded-rectangle mask and then draws the source onto it
 * with SRC_IN, so only the pixels under the mask survive.
 */
package com.jaltatia.mobile.leviathan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageUtils {

	public static Bitmap toZoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return clip(bitmap, rect, new RectF(rect), pixels);
	}

	/**
	 * The largest centred circle of the bitmap.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For 200×100, size is 100, left is 50 and top is 0: the middle square is drawn, and
		// radius 50 turns the rounded rect into a circle.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		return clip(bitmap, new Rect(left, top, left + size, top + size), new RectF(0, 0, size, size), size / 2f);
	}

	private static Bitmap clip(Bitmap bitmap, Rect src, RectF dst, float radius) {
		Bitmap output = Bitmap.createBitmap((int) dst.width(), (int) dst.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(dst, radius, radius, paint);
		// Switched only after the mask is drawn, so the mask itself draws normally.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
