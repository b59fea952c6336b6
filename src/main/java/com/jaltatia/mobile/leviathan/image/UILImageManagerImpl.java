/*
 * Implements IImageManager on Universal Image Loader's shared singleton. When IImageOptions are
 * given, load builds per-call display options with disk and memory caching and view reset. It also
 * adds a preprocessor that resizes each decoded bitmap and then rounds its corners or makes it
 * circular. Without options it calls displayImage with the loader's defaults. The other methods
 * forward cache clearing, pause, resume and stop to the same singleton.
 */
package com.jaltatia.mobile.leviathan.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.jaltatia.mobile.leviathan.utils.ImageUtils;

public class UILImageManagerImpl implements IImageManager
{
	private ImageLoader	imageLoader	= ImageLoader.getInstance();

	@Override
	public void load(String url, ImageView imageView, final IImageOptions options)
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisc(true);
		builder.cacheInMemory(true);
		builder.resetViewBeforeLoading(true);

		// Caching and view reset are applied only in this branch, because the builder is discarded
		// when options is null.
		if (options != null)
		{
			builder.showImageOnLoading(options.getDefRes());
			builder.showImageForEmptyUri(options.getFailRes());
			builder.showImageOnFail(options.getFailRes());

			builder.showImageOnLoading(options.getDrawable_defRes());
			builder.showImageForEmptyUri(options.getDrawable_failRes());
			builder.showImageOnFail(options.getDrawable_failRes());

			builder.preProcessor(new BitmapProcessor()
			{

				@Override
				public Bitmap process(Bitmap bitmap)
				{
					Bitmap newBitmap = bitmap;
					// The zoom runs only when both dimensions are positive. Any later shaping
					// works on the zoomed result.
					if (options.getWidth() > 0 && options.getHeight() > 0)
					{
						newBitmap = ImageUtils.toZoomBitmap(bitmap, options.getWidth(),
								options.getHeight());
					}

					// Rounded corners win: the circle crop applies only when round is 0 or
					// negative.
					if (options.getRound() > 0)
					{
						newBitmap = ImageUtils.toRoundCorner(newBitmap, options.getRound());
					} else if (options.isCircle())
					{
						newBitmap = ImageUtils.toCircleBitmap(newBitmap);
					}

					// The input is recycled only when a new bitmap was produced. If no option
					// changed it, the same object is returned untouched.
					if (bitmap != newBitmap)
					{
						bitmap.recycle();
					}

					return newBitmap;
				}
			});

			imageLoader.displayImage(url, imageView, builder.build());
		} else
		{
			imageLoader.displayImage(url, imageView);
		}
	}

	@Override
	public void clearMemoryCache()
	{
		imageLoader.clearMemoryCache();
	}

	@Override
	public void clearDiscCache()
	{
		imageLoader.clearDiscCache();
	}

	@Override
	public void resume()
	{
		imageLoader.resume();
	}

	@Override
	public void pause()
	{
		imageLoader.pause();
	}

	@Override
	public void stop()
	{
		imageLoader.stop();
	}
}
