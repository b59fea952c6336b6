package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.rd.motherbaby.util.ImageCacheAndDownloader.OnFinishLoadImageListener;

import java.util.List;

/**
 * Stand-in for afinal's FinalBitmap (an image loader), which no registry serves. It hands all its
 * work on to Universal Image Loader (initialised with its defaults here if the app has not done
 * so yet). The forms are those the app calls, including two of a modified build:
 * display(view, url, cornerRadius) and loadBitmap(url, width, height, listener), which answers a
 * bitmap already in memory at once and otherwise null, handing the loaded bitmap to the app's
 * listener later. The int after the url and size is the corner radius in pixels (0 = square).
 */
public class FinalBitmap {
	private final ImageLoader loader = ImageLoader.getInstance();

	private FinalBitmap(Context context) {
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * afinal's create hands back one shared FinalBitmap; this makes a new one on each call, though
	 * all of them share ImageLoader's singleton and its caches.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/**
	 * afinal's display takes any View and shows the image as the background of one that is not an
	 * ImageView; this one takes an ImageView only.
	 */
	public void display(ImageView view, String url) {
		display(view, url, 0, 0, 0);
	}

	public void display(ImageView view, String url, int cornerRadius) {
		display(view, url, 0, 0, cornerRadius);
	}

	public void display(ImageView view, String url, int width, int height) {
		display(view, url, width, height, 0);
	}

	public void display(ImageView view, String url, int width, int height, int cornerRadius) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		if (cornerRadius > 0) {
			options.displayer(new RoundedBitmapDisplayer(cornerRadius));
		}
		loader.displayImage(url, new ImageViewAware(view), options.build(), size(width, height), null, null);
	}

	public Bitmap loadBitmap(final String url, int width, int height, final OnFinishLoadImageListener listener) {
		if (url == null)
			return null; // nothing to load
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
		if (!cached.isEmpty()) {
			return cached.get(0);
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		loader.loadImage(url, size(width, height), options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onFinish(loadedImage, url);
			}
		});
		return null;
	}

	/** The size to load at; null (the view's or the screen's size) when not given. */
	private static ImageSize size(int width, int height) {
		return width > 0 && height > 0 ? new ImageSize(width, height) : null;
	}
}
