/*
 * Reports the free and total bytes of external storage, checks whether that storage is mounted,
 * and maps a catalog id to a download folder under the external storage root. setparameters ties
 * these together. It resolves the folder for the download's product type and creates it if
 * missing. It then names the file after the product with .zip for theme and icon ids and .mp3 for
 * all others, and writes the absolute path back onto the DownloadInfo. The path fields are public
 * and non-final, and the lock-screen, wallpaper and ringing paths are built from DOWNLOAD once,
 * when the class loads.
 */
package com.rd.motherbaby.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {
	// 互联网分类ID
	public static final int CATALOGID_MUSIC = 168;
	public static final int CATALOGID_THEME = 11;
	public static final int CATALOGID_WALLPAPER = 12;
	public static final int CATALOGID_RINGING = 13;
	public static final int CATALOGID_ICO = 14;
	public static final int CATALOGID_LOCK_SCREEN = 15;
	// 下载根目录
	public static String DOWNLOAD = "/xhrd_download/themestore/";
	// 主题下载目录
	public static String PATH_THEME = "/GengPhone_theme/";
	// 锁屏下载目录
	public static String PATH_LOCK_SCREEN = DOWNLOAD + "lock_screen/";
	// 桌面背景下载目录
	public static String PATH_WALLPAPER = DOWNLOAD + "wallpaper/";
	// 铃声下载目录
	public static String PATH_RINGING = DOWNLOAD + "ringing/";
	// 图标下载目录
	public static String PATH_ICO = "/GengPhone_theme/";
	// 音乐下载目录
	public static String PATH_MUSIC = "/xhrd_music/";

	/**
	 * 得到当前外部存储设备的可用容量 (SDCARD或者外置存储卡)
	 */
	public static long availableExternalMemorySize() {
		// Stays 0 if any step below throws, so callers get 0 rather than an exception when storage
		// cannot be queried.
		long size = 0;
		try {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Both operands are long, so the product is computed in long; for example, 1000 free
			// blocks of 4096 bytes gives 4,096,000.
			size = availableBlocks * blockSize;

			return size;
		} catch (Exception e) {
		}
		return size;
	}

	/**
	 * 得到当前外部存储设备的总容量
	 */
	public static long totalExternalMemorySize() {
		// Same fallback as above: 0 is returned when the query fails.
		long size = 0;
		try {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			size = totalBlocks * blockSize;

			return size;
		} catch (Exception e) {
		}
		return size;
	}

	/**
	 * 检测SDCARD是否存在
	 */
	public static boolean checkSDCard() {

		String status = Environment.getExternalStorageState();

		// Any state other than fully mounted, including mounted read-only, counts as absent.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {

			return false;

		} else {

			return true;

		}

	}

	/**
	 * Returns null for an id that matches no case. PATH_THEME and PATH_ICO hold the same string,
	 * so themes and icons share one folder.
	 */
	public static File getdownloaderdirectory(int productType) {
		File seveDir = null;
		switch (productType) {
		case CATALOGID_MUSIC:
			seveDir = new File(Environment.getExternalStorageDirectory(),
					PATH_MUSIC);
			break;
		case CATALOGID_THEME:
			seveDir = new File(Environment.getExternalStorageDirectory(),
					PATH_THEME);
			break;
		case CATALOGID_WALLPAPER:
			seveDir = new File(Environment.getExternalStorageDirectory(),
					PATH_WALLPAPER);
			break;
		case CATALOGID_RINGING:
			seveDir = new File(Environment.getExternalStorageDirectory(),
					PATH_RINGING);
			break;
		case CATALOGID_LOCK_SCREEN:
			seveDir = new File(Environment.getExternalStorageDirectory(),
					PATH_LOCK_SCREEN);
			break;
		case CATALOGID_ICO:
			seveDir = new File(Environment.getExternalStorageDirectory(),
					PATH_ICO);
			break;
		default:
			break;
		}
		return seveDir;
	}

	public static void setparameters(Context context, DownloadInfo downloadInfo) {
		int catalog_Id = downloadInfo.getProduct_type();
		File parentsPath = getdownloaderdirectory(catalog_Id);
		// The folder is created before the file path is built, so the later download has a parent
		// directory to write into.
		if (!parentsPath.exists()) { // 创建下载目录
			parentsPath.mkdirs();
		}
		File saveDir = null;
		String name = downloadInfo.getProduct_name();
		// 主题和图标为zip包，其余按mp3保存
		if (CATALOGID_THEME == downloadInfo.getProduct_type()
				|| CATALOGID_ICO == downloadInfo.getProduct_type()) {
			// getName keeps only the last path segment, so a product name of "a/b" becomes "b.zip"
			// directly inside parentsPath.
			saveDir = new File(parentsPath, new File(name + ".zip").getName());
		} else {
			saveDir = new File(parentsPath, new File(name + ".mp3").getName());
		}
		downloadInfo.setLocal_path(saveDir.getAbsolutePath());
	}
}
