/*
 * Loads bitmaps for a URL by trying two memory tiers, then a copy saved on external storage, then
 * the network. A size-bounded LruCache holds strong references, and whatever leaves it moves into
 * a map of SoftReferences; a soft hit is promoted back. Network fetches run on a fixed thread pool
 * and are decoded with a sample size near the requested dimensions. Each one is written as JPEG to
 * the given directory, cached, and handed to the listener through a Handler on the thread that
 * built the singleton. Call getInstance first, since it creates the pool and sets the context used
 * for network checks.
 */
package com.rd.motherbaby.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 描述：图片缓存和下载
 */
public class ImageCacheAndDownloader {

	/**
	 * Minimum free space in megabytes, compared with the whole-megabyte figure from freeSpaceOnSd.
	 */
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 5; // 5M
	/**
	 * Replaced on every getInstance call; isNetworking reads it, so it must be set before
	 * loadBitmap runs.
	 */
	private static Context context;
	private static ImageCacheAndDownloader imageCacheAndDownloader;
	
	//支持多任务并行启动，实现不同图片的并行下载 是创建一个多线程的线程池
	private static ExecutorService tasks;  //执行器服务（线程池）
	// 软引用缓存
	final static ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			32);

	/**
	 * Shared with pool threads, hence volatile; the shown code only ever sets it to false, so once
	 * storage is found full or unmounted, SD lookups stay off for the rest of the process.
	 */
	volatile static boolean sdcardCache = true;
	private static int MB = 1048576;   //定义了字节单位

	/**
	 * Bound to the Looper of the thread that runs the constructor, so the first getInstance call
	 * must happen on a thread with a Looper, normally the main thread; listener callbacks run
	 * there.
	 */
	public Handler mHandler; // 主线程中创建, 用于回调线程刷新UI

	// 定义硬缓冲容量
	private final int HARD_CACHE_SIZE = 4194304; // 硬缓容量，主要用来存放经常使用的图片   4M
	private final int HARD_CACHE_SIZE_TEMP = 2097152;// 2M
	/**
	 * Capacity is measured in bytes through sizeOf, so it holds about 4 MB of pixel data rather
	 * than a fixed number of entries.
	 */
	private LruCache<String, Bitmap> mHardBitmapCache;// 最近最常使用的缓存

	public ImageCacheAndDownloader() {
		mHandler = new Handler();
		// 初始化硬缓存，硬引用缓存不会轻易被GC回收（避免频繁GC造成页面滑动撕裂、卡顿等现象）
		mHardBitmapCache = new LruCache<String, Bitmap>(HARD_CACHE_SIZE) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Byte size of the pixel rows; for example, a 100x100 ARGB_8888 bitmap has
				// 400-byte rows, giving 40,000.
				return value.getRowBytes() * value.getHeight();
			}

			// LruCache calls this on size-driven eviction and also on explicit remove or replace,
			// so every bitmap leaving the hard cache lands in the soft map, including one removed
			// because it was recycled; getBitmapFromCache then drops recycled soft entries.
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// 将软缓存缓存起来，以便下次使用，这里用软引用缓存   收回硬缓存
				mSoftBitmapCache.put(key, new SoftReference<Bitmap>(oldValue));
			}
		};
	}

	/**
	 * 图片加载完成的回调接口
	 */
	public interface OnFinishLoadImageListener {

		void onFinish(Bitmap bitmap, String url);
	}

	/**
	 * @category 单例
	 * @param ctx
	 * @return
	 */
	public static ImageCacheAndDownloader getInstance(Context ctx) {
		// The context and the storage check are refreshed on every call, even when the instance
		// already exists.
		context = ctx;

		initCheckSDCARD();
		if (imageCacheAndDownloader != null) {
			return imageCacheAndDownloader;
		} else {

			// 线程数为CPU数的4倍，利用固定线程池的方式
			tasks = Executors.newFixedThreadPool(Runtime.getRuntime()
					.availableProcessors() * 4 );
			// The pool and the instance are created together on the first call only; later calls
			// reuse both.
			imageCacheAndDownloader = new ImageCacheAndDownloader();
			return imageCacheAndDownloader;
		}
	}

	/**
	 * 用于检查sdcard是否可用 并限制sd卡的大小   sdcardCache
	 */
	private static void initCheckSDCARD() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {
			// freeSpaceOnSd truncates to whole MB, so 4.9 MB free counts as 4 and turns caching
			// off.
			if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) { // SD卡空间不足
				sdcardCache = false;
			}
		} else {
			sdcardCache = false;
		}
	}

	private static int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Both factors are cast to double before multiplying, so a large block count times block
		// size cannot overflow int. For example, 2000 available blocks of 4096 bytes are 8,192,000
		// bytes, about 7.8 MB, returned as 7.
		double size = (double) stat.getAvailableBlocks()
				* (double) stat.getBlockSize() / MB;
		return (int) size;
	}

	/**
	 * 图片加载入口
	 *
	 * @param dirpath
	 *            图片下载保存路径
	 * @param url
	 *            需要现在的图片绝对路径（网络资源地址或本地图片路径）
	 * @param picWidth
	 *            需要加载的图片宽度
	 * @param picHeight
	 *            需要加载的图片高度
	 * @param listener
	 *            当从网络或sd卡加载图片后用于解放的回调接口
	 * @return
	 */
	public Bitmap loadBitmap(String dirpath, String url, final int picWidth,
			final int picHeight, OnFinishLoadImageListener listener) {
		try {
			// Cache hits come back scaled to exactly picWidth x picHeight, while an SD hit is only
			// sample-decoded to near that size.
			Bitmap bitmap = getBitmapFromCache(url, picWidth, picHeight);    //从硬引用和软引用中查找
			if (null != bitmap) {
				return bitmap;
			}
			if (sdcardCache) {
				bitmap = getBitmapFromSDCard(dirpath, url, picWidth, picHeight,
						listener);
				if (null != bitmap) {
					return bitmap;
				}
			}
			// The network path returns null at once, and the bitmap arrives later through
			// listener.onFinish on the Handler's thread. If the download or decode fails, the
			// listener is never called.
			if (isNetworking()) {
				getBitmapFromNet(dirpath, url, picWidth, picHeight, listener);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return 当前有可用网络且网络类型值不小于0时返回true
	 */
	public boolean isNetworking() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the presence of an active NetworkInfo whose type is 0 or more is checked.
		return info != null && info.getType() >= 0;
	}

	/**
	 * 
	 * @param dirpath
	 *            本地Sd卡上的图片保存目录
	 * @param url
	 *            图片地址，其最后一段作为文件名
	 * @param picWidth
	 *            需要加载到内存里面的图片的宽度
	 * @param picHeight
	 *            需要加载到内存里面的图片的高度
	 *  如：收藏的图片时只要将服务端地址存到收藏表即可，当再次打开收藏时，先从sd卡里查找，若没有，直接拿收藏表里的地址上网下载即可
	 */
	public Bitmap getBitmapFromSDCard(String dirpath, String url,
			final int picWidth, final int picHeight,
			final OnFinishLoadImageListener listener) {
		// url must contain '/', or substring(-1) throws. The slice keeps the leading slash, so a
		// url ending in "/b.jpg" maps to file b.jpg inside dirpath, the same name saveBmpToSd
		// writes.
		int begin = url.lastIndexOf('/');
		File f = new File(dirpath, url.substring(begin));
		if (f.exists()) {
			// 本地sd卡上该图片已经存在，
			Bitmap bitmap = null;
			try {
				bitmap = decodeSampledBitmapFromFile(f.getAbsolutePath(), picWidth,
						picHeight);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// Only a decoded bitmap enters the memory cache; a failed decode returns null and
			// leaves the file in place.
			if (bitmap != null) {
				insertCache(url, bitmap); // 加入到缓存
			} else {
				bitmap = null;
			}
			return bitmap;
		}
		return null;
	}

	/**
	 * 从软引用和硬引用中查找缓存，将缓存的图片按传入的宽度和高度返回
	 * 
	 * @param url
	 *            图片唯一标识（存入缓存时的key）
	 * @param picWidth
	 *            需要图片的宽度
	 * @param picHeight
	 *            需要图片的高度
	 * @return 若没找到，返回空
	 */
	public Bitmap getBitmapFromCache(String url, final int picWidth,
			final int picHeight) {

		// 先从硬引用缓存中查找，再从软引用缓存中查找
		synchronized (mHardBitmapCache) {
			final Bitmap bitmap = mHardBitmapCache.get(url);
			// A recycled bitmap can still sit in the cache, so it is treated as a miss.
			if (bitmap != null && !bitmap.isRecycled()) {
				// Scaling stretches each axis on its own and returns a new bitmap, leaving the
				// cached one untouched. For example, a 400x300 entry requested at 200x200 gets
				// factors 0.5 and 0.667 and comes out 200x200, without keeping the aspect ratio.
				float factorX = (float) picWidth / bitmap.getWidth();
				float factorY = (float) picHeight / bitmap.getHeight();
				// 生成内容的放大矩阵
				Matrix m = new Matrix();
				m.postScale(factorX, factorY);

				Bitmap pressBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);
				return pressBitmap;
			}
			// 没有找到或已被回收，从硬缓存中移除
			mHardBitmapCache.remove(url);
		}

		// Reached on a hard-cache miss. The collector may already have cleared the SoftReference,
		// in which case get() returns null.
		SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
		if (bitmapReference != null) {
			final Bitmap bitmap = bitmapReference.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				// 将图片移回硬缓存
				if (mHardBitmapCache.get(url) == null) {
					// Promotion may push other entries out of the hard cache, and entryRemoved
					// moves those into the soft map.
					mHardBitmapCache.put(url, bitmap);
				}
				// 从软缓存删除
				mSoftBitmapCache.remove(url);

				float factorX = (float) picWidth / bitmap.getWidth();
				float factorY = (float) picHeight / bitmap.getHeight();
				// 生成内容的放大矩阵
				Matrix m = new Matrix();
				m.postScale(factorX, factorY);

				Bitmap pressBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);
				return pressBitmap;

			} else {
				mSoftBitmapCache.remove(url);
			}
		}
		return null;
	}

	/**
	 * Queues the download on the shared pool and returns at once; any failure along the way is
	 * printed and ends the task without a callback.
	 */
	private void getBitmapFromNet(final String dirpath, final String url,
			final int picWidth, final int picHeight,
			final OnFinishLoadImageListener listener) {
		//task是一个线程  tasks是一个线程池
		tasks.execute(new Runnable() {
			public void run() {
				DefaultHttpClient httpClient;
				HttpGet httpGet;
				URI uri = null; // 形成网络访问地址
				try {
					// A malformed url leaves uri null, which skips the request entirely.
					uri = new URI(url);
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
				httpGet = null;
				if (uri != null) {
					httpGet = new HttpGet(uri);
				}

				InputStream is = null;
				try {
					if (httpGet != null) {
						httpClient = new DefaultHttpClient();
						is = httpClient.execute(httpGet).getEntity()
								.getContent();

						Bitmap bitmap = null;
						try {
							// 如果直接不进行压缩加载到内存里面，如果加载大图，很可能内存溢出
							// 将从网上读取的图片进行压缩后，再加载到内存里面
							bitmap = decodeSampledBitmapFromInput(is,
									picWidth, picHeight);

						} catch (OutOfMemoryError e) {
							bitmap = null;
							e.printStackTrace();
						}
						if (null != bitmap) {
							final Bitmap temmpbitmap = bitmap;
							int begin = url.lastIndexOf('/');
							String fileName = url.substring(begin );

							// The file is written before the memory insert; saveBmpToSd itself
							// returns early when free space has dropped below the threshold.
							saveBmpToSd(dirpath, fileName, temmpbitmap);

							insertCache(url, temmpbitmap);
							// The post moves the final scaling and the callback onto the Handler's
							// thread, normally the UI thread.
							mHandler.post(new Runnable() {
								public void run() {
									if (null != listener) {
										// 再将图片进行统一的大小绘制在imageview上
										float factorX = (float) picWidth
												/ temmpbitmap.getWidth();
										float factorY = (float) picHeight
												/ temmpbitmap.getHeight();
										// 生成内容的放大矩阵
										Matrix m = new Matrix();
										m.postScale(factorX, factorY);

										Bitmap pressBitmap = Bitmap
												.createBitmap(temmpbitmap, 0,
														0,
														temmpbitmap.getWidth(),
														temmpbitmap.getHeight(),
														m, true);

										// The listener gets a fresh exact-size copy, while the
										// sampled bitmap stays in the cache.
										listener.onFinish(pressBitmap, url);
									}
								}
							});
						}
					}
				} catch (Exception e) { //多个异常都可以捕获
					e.printStackTrace();
				} finally {

					// Closing in finally releases the response stream whether decoding succeeded
					// or threw.
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			}
		});

	}

	/**
	 * 把图片保存在sd卡指定的文件夹路径中
	 * 
	 * @param dirpath
	 *            保存的文件夹路径
	 * @param fileName
	 *            保存的文件名
	 * @param bitmap
	 *            要保存的图片
	 * @throws IOException
	 */
	final void saveBmpToSd(String dirpath, String fileName, Bitmap bitmap)
			throws IOException {

		// Null arguments are ignored without any error.
		if (bitmap == null || dirpath == null || fileName == null) {
			return;
		}
		// 判断sdcard上的空间，不足时关闭sd卡缓存
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			// Clearing the flag here also stops later loadBitmap calls from reading SD copies.
			sdcardCache = false;
			return;
		}

		OutputStream outStream = null;
		File dirFile = new File(dirpath);
		try {
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			// fileName from getBitmapFromNet starts with '/', so the path holds a doubled
			// separator, which the file system treats as one.
			File file = new File(dirFile + "/" + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			outStream = new FileOutputStream(file);
			// Quality 100 JPEG keeps the sampled pixels nearly unchanged but drops any alpha
			// channel.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
			file.setLastModified(System.currentTimeMillis());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param key
	 *            每个图片的唯一路径标识
	 * @param bitmap
	 *            需要缓存的图片
	 *  缓存到内存，如果内存里面也没有该图片，就缓存起来
	 */
	final void insertCache(String key, Bitmap bitmap) {

		// A null key, a null bitmap or a missing cache makes this a no-op.
		if (key == null || bitmap == null) {
			return;
		}
		if (mHardBitmapCache == null) {
			return;
		}
		// 看内存里面存在，如果不存在，才缓存到内存
		Bitmap tempBitmap = mHardBitmapCache.get(key);
		// An existing entry is kept, so a later bitmap for the same key never replaces it.
		if (tempBitmap == null) {
			synchronized (mHardBitmapCache) {
				mHardBitmapCache.put(key, bitmap);
			}
		}
	}

	/**
	 * 对图片进行压缩
	 * 
	 * @param res
	 * @param resId
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res,
			int resId, int reqWidth, int reqHeight) {
		// 首先不加载图片,仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 当inJustDecodeBounds设为true时,BitmapFactory.decode*系列的方法不会真正的解析图片,只会取得图片尺寸
		// 此时调用BitmapFactory.decode...取得的bitmap为null,但是outWidth/outHeight以及outMimeType有了数值;
		BitmapFactory.decodeResource(res, resId, options);
		// 再次解析图片
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// 设置inSampleSize后,解析出来的是缩小后的图片
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Synchronized on the class, like decodeSampledBitmapFromInput, so file and stream decodes
	 * from all pool threads run one at a time.
	 */
	public static synchronized Bitmap decodeSampledBitmapFromFile(String pathname,
			int reqWidth, int reqHeight) {
		// 首先不加载图片,仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 当inJustDecodeBounds设为true时,BitmapFactory.decode*系列的方法不会真正的解析图片,只会取得图片尺寸
		// 此时调用BitmapFactory.decode...取得的bitmap为null,但是outWidth/outHeight以及outMimeType有了数值;
		BitmapFactory.decodeFile(pathname, options);
		// 再次解析图片
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// 设置inSampleSize后,解析出来的是缩小后的图片
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathname, options);
	}

	public static synchronized Bitmap decodeSampledBitmapFromInput(InputStream pathname,
			int reqWidth, int reqHeight) {
		// 首先不加载图片,仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 当inJustDecodeBounds设为true时,BitmapFactory.decode*系列的方法不会真正的解析图片,只会取得图片尺寸
		// 此时调用BitmapFactory.decode...取得的bitmap为null,但是outWidth/outHeight以及outMimeType有了数值;
		try {
			// The readlimit is available()+1 bytes. If the bounds pass reads further than the mark
			// covers, reset may throw, and the IOException is swallowed below.
			pathname.mark(pathname.available() + 1);// 设置输入文件的读取位置
			pathname.reset();
			// 流不支持mark/reset时跳过尺寸解析
			BitmapFactory.decodeStream(pathname, null, options);
			pathname.reset();
		} catch (IOException e) {
		}
		// 再次解析图片
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// 设置inSampleSize后,解析出来的是缩小后的图片
		options.inJustDecodeBounds = false;
		// After a successful reset, the pixel decode starts from the same mark as the bounds pass.
		return BitmapFactory.decodeStream(pathname, null, options);
	}

	/**
	 * Picks the sample from the shorter side, then raises it while the sampled pixel count exceeds
	 * twice the requested area. For example, 2000x1000 requested at 200x200 gives
	 * round(1000/200)=5, and 2,000,000/25 = 80,000 is not above the 80,000 cap, so 5 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		// An image no larger than the request on both axes decodes at full size with a sample size
		// of 1.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height.
			// In these cases the total pixels might still end up being too
			// large to fit into memory. So we should be more aggressive with
			// sample down the image (=larger inSampleSize).

			final float totalPixels = width * height;

			// Anything more than 2x the requested pixels we'll sample down
			// further.
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// A wide image shows the loop at work: 1000x100 at 100x100 starts at round(100/100)=1,
			// and the cap is 20,000. 100,000 and then 25,000 exceed it, but 100,000/9 ≈ 11,111
			// does not, so the result is 3.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		
		return inSampleSize;
	}
}
