/*
 * Launches the camera or the gallery for an image and saves compressed bitmaps into a temporary
 * folder under the app's disk cache directory. captureImage points the camera at a new timestamped
 * file and keeps that file in the static captureFile, so it can be found after the camera returns.
 * pickImage asks any content provider for an image. saveBitmap checks free space and mount state
 * before writing a JPEG, and returns null on any refusal or failure.
 */
package com.rd.motherbaby.im.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.rd.motherbaby.application.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.tsz.afinal.bitmap.core.BitmapCommonUtils;

/**
 * ImagePicker.
 */
public final class ImagePicker {

    /**
     * Each captureImage call overwrites this, so it refers only to the latest capture.
     */
    public static File captureFile;// 照片文件，绝对路径

    private static int minFreeSpace = 1;

    private static int bytesPerMb = 1024 * 1024;

    /**
     * This path is resolved once when the class loads, which requires the application instance to
     * exist by then.
     */
    private static String tempDir = BitmapCommonUtils.getDiskCacheDir(
            MyApplication.getAppInstance().getApplicationContext(), "IMImagesTemp/").getPath();

    /**
     * 拍照.
     */
    public static Intent captureImage(final Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFile = new File(tempDir + File.separator + System.currentTimeMillis() + ".jpg");
        // The camera app writes to EXTRA_OUTPUT itself, so the folder must exist before the intent
        // is sent.
        if (!captureFile.getParentFile().exists()) {
            captureFile.getParentFile().mkdirs();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        // Request code 38 marks the camera result; pickImage uses 39.
        activity.startActivityForResult(intent, 38);
        return intent;
    }

    /**
     * 选取图库.
     * 
     * @param activity activity
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, 39);
    }

    /**
     * 压缩保存图片.
     * 
     * @param bmp bmp
     * @param fileName fileName
     * @param compressPercent 100机制
     * @param isSmall 是否是小图
     * @return File
     */
    public static File saveBitmap(Bitmap bmp, String fileName, int compressPercent, boolean isSmall) {

        // check free space
        if (minFreeSpace > getFreeSpace(Environment.getExternalStorageDirectory().getPath())) {
            // Free space is counted in whole megabytes, so less than minFreeSpace (1 MB) available
            // on external storage refuses the save.
            return null;
        }
        File bitmapFile = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (tempDir == null) {
                throw new RuntimeException("SelectPic is not initialized.");
            }
            File dir = null;
            // isSmall puts the file in a "small" subfolder, so a small copy and a full-size copy
            // with the same fileName do not overwrite each other.
            if (isSmall) {
                dir = new File(tempDir + "/" + "small");
            } else {
                dir = new File(tempDir);
            }

            if (!dir.exists())
                dir.mkdirs();
            bitmapFile = new File(dir + "/" + fileName);
            try {
                // createNewFile leaves an existing file in place and FileOutputStream then
                // truncates it, so a repeated fileName replaces the earlier image.
                bitmapFile.createNewFile();
                OutputStream outStream = new FileOutputStream(bitmapFile);
                // compressPercent is the JPEG quality on the 0 to 100 scale.
                bmp.compress(Bitmap.CompressFormat.JPEG, compressPercent, outStream);
                outStream.flush();
                outStream.close();
                return bitmapFile;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static int getFreeSpace(String path) {
        StatFs stat = new StatFs(path);
        // Example: 500000 available blocks of 4096 bytes is 2048000000 bytes, or 1953.125 MB,
        // which truncates to 1953.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize())
                / bytesPerMb;
        return (int) sdFreeMB;
    }
}
