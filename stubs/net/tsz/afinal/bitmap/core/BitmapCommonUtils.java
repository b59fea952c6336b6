package net.tsz.afinal.bitmap.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for afinal's bitmap helpers, which no registry serves. Only the one the app calls:
 * the folder for a named disk cache, under the external cache folder when external storage is
 * mounted, else under the app's own cache folder.
 */
public class BitmapCommonUtils {

	public static File getDiskCacheDir(Context context, String uniqueName) {
		File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalCacheDir() : null;
		File base = external != null ? external : context.getCacheDir();
		return new File(base, uniqueName);
	}
}
