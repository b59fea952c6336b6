/*
 * Renders a string as a square QR-code Bitmap with ZXing. The content is first encoded to a
 * BitMatrix at the requested size. Each module is then turned into a black or white ARGB pixel in
 * a row-major array, and the array is copied into a new ARGB_8888 bitmap.
 */
package com.rd.motherbaby.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 二维码生成类
 */
public final class EncodingHandler {

	private static final int WHITE = 0xFFFFFFFF; // ffffff
	private static final int BLACK = 0xFF000000; // 000000

	/**
	 * 生成二维码
	 * 
	 * @param str
	 *            需要编码的内容
	 * @param widthAndHeight
	 *            二维码的宽度和高度
	 */
	public static Bitmap createQRCode(String str, int widthAndHeight)
			throws WriterException {
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight);

		// The size is taken from the matrix, not from widthAndHeight, so the pixel array always
		// matches what the encoder produced.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Row-major index: with width 200, the point (x=5, y=2) lands at 2*200+5 =
					// 405.
					pixels[y * width + x] = BLACK;
				} else {
					pixels[y * width + x] = WHITE;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		// A stride of width matches the row-major layout filled above.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;

	}
}
