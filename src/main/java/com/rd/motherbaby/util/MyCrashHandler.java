/*
 * Installs a process-wide handler that, on any uncaught exception, writes the whole cause chain
 * plus app and device details to a timestamped log file in the logcat directory under the app
 * cache folder, then kills the process. init must run with a context before a crash happens, since
 * device details are read from it. The singleton is created lazily under the class lock.
 */
package com.rd.motherbaby.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.rd.motherbaby.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局异常处理类
 */

public class MyCrashHandler implements UncaughtExceptionHandler {
	private int crashCount = 0;
	private static final String CRASH_REPORTER_EXTENSION = ".log";
	private static final String VERSION_NAME = "versionName";
	private static final String VERSION_CODE = "versionCode";
	private static final String CRASH_TIME = "crashTime";
	private static MyCrashHandler myCrashHandler;
	private static final String PET_NAME = "petName";
	private Context context;
	
	private MyCrashHandler() {
	}

	public synchronized static MyCrashHandler getInstance() {

		if (myCrashHandler == null) {
			myCrashHandler = new MyCrashHandler();
		}
		return myCrashHandler;
	}

	/**
	 * Only ever appended to, never cleared; in practice it holds one crash, because
	 * uncaughtException kills the process after writing.
	 */
	StringBuffer crashInfo = new StringBuffer();

	public void init(Context context) {
		this.context = context;
		// The previous default handler is neither kept nor called, so every thread's uncaught
		// exception ends up here.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		crashCount++;
		saveCrashInfoToFile(ex);
		// The process is killed right after the log write, so no other handler runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@SuppressLint("SimpleDateFormat")
	private String saveCrashInfoToFile(Throwable ex) {
		StringWriter stringWriter = new StringWriter();// 内存流开辟
		PrintWriter pw = new PrintWriter(stringWriter);// 字符串流开辟
		Throwable stackTrace = ex;// 缓存异常
		// Walks the cause chain; printStackTrace already prints causes, so each nested cause
		// appears again in its own trace.
		do {
			stackTrace.printStackTrace(pw);
			stackTrace = stackTrace.getCause();
		} while (stackTrace != null);// 获取当前栈中所有异常信息
		String crashStrace = stringWriter.toString();// 获取崩溃时栈中跟踪信息
		pw.close();
		collectCrashDeviceInfo(context);
		// hh is a 12-hour clock with no AM/PM marker, so 14:05 and 02:05 print the same.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");// 时间格式
		crashInfo.append(CRASH_TIME + "=" + dateFormat.format(new Date()))
				.append("\n").append("STACK_TRACE" + "=").append(crashStrace);// 格式化信息
		String fileName;
		try {
			// The millisecond time in the name keeps files apart, for example crash-<millis>.log.
			fileName = "crash-" + System.currentTimeMillis()
					+ CRASH_REPORTER_EXTENSION;
			File dir = new File(MyApplication.getAppInstance().getCacheFolder(),"logcat");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);// 创建目录下文件
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(crashInfo.toString().getBytes("utf-8"));// 写完整信息
			fos.flush();
			fos.close();
		} catch (Exception ignore) {
			fileName = null;
		}
		return fileName;
	}

	public void collectCrashDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			// If the package lookup fails, the device details are left out and the trace is still
			// written.
			if (pi != null) {
				crashInfo.append(VERSION_NAME + "=")
						.append(pi.versionName == null ? "not set"
								: pi.versionName).append("\n")
						.append(VERSION_CODE + "=").append(pi.versionCode)
						.append("\n").append("SDK_VERSION" + "=")
						.append(Build.VERSION.SDK_INT).append("\n")
						.append("RELEASE" + "=").append(Build.VERSION.RELEASE).append("\n")
						.append("DEVICE_MODEL" + "=").append(Build.MODEL)
						.append("\n");
			}
		} catch (NameNotFoundException ignore) {
		}
	}
}
