/*
 * Decodes a scaled-down Bitmap from a content Uri or a file path. Both entry points obtain a
 * ParcelFileDescriptor and pass it to decodeDescriptor. That method makes two passes through
 * BitmapManager: a bounds-only pass that reads the image size, then a real decode using a sample
 * size from calculateSampleSize. Failures to open, cancelled decodes and out-of-memory errors end
 * in a null result rather than an exception.
 */
package com.rd.motherbaby.im.tools;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片解码.
 */
public final class BitmapDecoder {

    /**
     * A value of -1 for either limit means that limit is ignored. lowerBound is the smallest
     * shrink factor that keeps the pixel count within maxNumOfPixels. upperBound is the largest
     * factor that keeps both sides at least minSideLength. Example: a 4000x3000 image with
     * maxNumOfPixels 1000000 and no side limit gives lowerBound ceil(sqrt(12)) = 4 and upperBound
     * 128, so initialSize is 4.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength,
            int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h
                / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        int initialSize;
        if (upperBound < lowerBound) {
            // use the larger one when there is no overlapping zone.
            initialSize = lowerBound;
        } else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }

        // small sizes round up to a power of two, larger ones to a multiple of 8
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Example: an initialSize of 3 becomes 4, while an initialSize of 10 becomes (10 + 7)
            // / 8 * 8 = 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Errors on close are swallowed, and a null descriptor is skipped.
     */
    private static void closeQuietly(ParcelFileDescriptor is) {
        try {
            if (is != null)
                is.close();
        } catch (Throwable t) {
        }
    }

    /**
     * @param minSideLength thumbnail的最小边长
     * @param maxNumOfPixels thumbnail的最大像素数
     * @return Bitmap 如解码错误返回null
     */
    public static Bitmap decodeUri(int minSideLength, int maxNumOfPixels, Uri uri,
            ContentResolver cr) {
        ParcelFileDescriptor fd = null;
        try {
            // An IOException from opening the Uri makes this method return null.
            fd = cr.openFileDescriptor(uri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            return decodeDescriptor(minSideLength, maxNumOfPixels, uri, cr, fd, options);
        } catch (IOException ex) {
            return null;
        } finally {
            closeQuietly(fd);
        }
    }

    /**
     * When pfd is null the Uri is opened here, so a caller may pass either an open descriptor or
     * only a Uri and a resolver.
     */
    private static Bitmap decodeDescriptor(int minSideLength, int maxNumOfPixels, Uri uri,
            ContentResolver cr, ParcelFileDescriptor pfd, BitmapFactory.Options options) {
        Bitmap b = null;
        try {
            if (pfd == null)
                pfd = openUriDescriptor(uri, cr);
            if (pfd == null)
                return null;

            if (options == null)
                options = new BitmapFactory.Options();

            FileDescriptor fd = pfd.getFileDescriptor();
            // The bounds pass fills outWidth and outHeight without allocating pixels; -1 in either
            // field means the image header could not be read.
            options.inJustDecodeBounds = true;
            BitmapManager.getInstance().decode(fd, options);
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1)
                return null;

            // The sample size has to be computed between the two passes because it depends on the
            // dimensions read by the first pass.
            options.inSampleSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);

            // inJustDecodeBounds must be switched off again, otherwise the second pass would also
            // return no pixels.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            b = BitmapManager.getInstance().decode(fd, options);

        } catch (OutOfMemoryError ex) {
            // Catching OutOfMemoryError turns an image too large to decode into a null result
            // instead of a crash.
            Log.e("Util", "Got oom exception ", ex);
            return null;
        } finally {
            closeQuietly(pfd);
        }
        return b;
    }

    private static ParcelFileDescriptor openUriDescriptor(Uri uri, ContentResolver cr) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = cr.openFileDescriptor(uri, "r");
        } catch (IOException e) {
            return null;
        }
        return pfd;
    }

    public static Bitmap decodeFile(String path, int minSideLength, int maxNumOfPixels) {
        Bitmap b = null;
        try {
            b = decodeDescriptor(minSideLength, maxNumOfPixels, null, null,
                    openFileDescriptor(path), new BitmapFactory.Options());
        } catch (Exception ex) {
            // Any exception while opening or decoding is logged, and null is returned.
            Log.e("Util", "got exception decoding bitmap ", ex);
        }
        return b;
    }

    private static ParcelFileDescriptor openFileDescriptor(String path) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            // A missing file gives a null descriptor here.
            return null;
        }
        return pfd;
    }

}
