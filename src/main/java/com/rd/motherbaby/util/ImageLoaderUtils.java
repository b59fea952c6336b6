/*
 * Wraps the Universal Image Loader singleton with display options that use one placeholder
 * drawable for loading, empty-URI and failure states. The options also turn on memory and disc
 * caching and decode to ARGB_8888 with integer in-sample scaling. ImageLoader must already be
 * initialised before any displayImage call.
 */
package com.rd.motherbaby.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.rd.motherbaby.R;

/**
 * 通用图片组件
 *
 *
 */
public class ImageLoaderUtils {
    private static ImageLoaderUtils imageLoader = null;
    /**
     * 基本显示图片选项，默认普通的图片现实
     */
    public DisplayImageOptions photoDisplayOpts;

    /**
     * The options are built once here and shared by every displayImage(url, view) call.
     */
    private ImageLoaderUtils() {
        photoDisplayOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.call_interface_head_portrait) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.call_interface_head_portrait) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.call_interface_head_portrait) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * @category 单例
     * @return
     */
    public static ImageLoaderUtils getInstance() {
        // Double-checked lazy creation; the lock is taken only while no instance exists yet.
        if (null == imageLoader) {
            synchronized (ImageLoaderUtils.class) {
                if (null == imageLoader) {
                    imageLoader = new ImageLoaderUtils();
                }
            }
        }
        return imageLoader;
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, photoDisplayOpts);
    }

    /**
     * Builds a new options object on each call, identical to photoDisplayOpts except that resource
     * replaces the placeholder drawable.
     */
    public void displayImage(String url, ImageView imageView, int resource) {
        DisplayImageOptions temp_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(resource) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(resource) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(resource) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer())
                .build();

        ImageLoader.getInstance().displayImage(url, imageView, temp_options);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Only the disc cache is cleared; bitmaps already held in memory remain.
        ImageLoader.getInstance().clearDiscCache();
    }
}
