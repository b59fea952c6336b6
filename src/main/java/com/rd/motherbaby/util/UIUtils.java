package com.rd.motherbaby.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 
 * 说明：UI工具类
 * 
 */
public class UIUtils {
	/**
	 * 获取屏幕的像素密度，进行dip转px的操作
	 * 会根据当前设备的信息，算出转换之后的像素 密度
	 * 
	 * @param dip
	 * @param context
	 * @return
	 */
	public static int dip2px(int dip, Context context){
		float density =context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest. 3dip at density 1.5 gives 4.5 + 0.5 = 5, where plain
		// truncation would give 4.
		return (int) (dip*density +0.5f);
	}
	
	/**
	 * px转dip
	 * @param px
	 * @param context
	 * @return
	 */
	public static int px2dip(int px, Context context){
		float density= context.getResources().getDisplayMetrics().density;
		// 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which becomes 3.
		return (int) (px/density+0.5f);
	}

	
	/**
	 * Built once from the first caller's main looper. Later contexts only reach it, and every post
	 * runs on the UI thread.
	 */
	private static Handler mHandler;
	/**
	 * 获取全局的Handler对象
	 * @return
	 */
	public static Handler getHandler(Context context){
		// 拿到UI线程的looper对象
		Looper looper = context.getMainLooper();
		//用UI线程维护的looper对象创建handler
		if(mHandler==null){
			mHandler = new Handler(looper);
		}
		return mHandler;
	}
	
	/**
	 * 移除消息
	 * @param runnable
	 */
	public static void removeCallbacks(Context context, Runnable runnable){
		getHandler(context).removeCallbacks(runnable);
	}
	
	/**
	 * 发送任务
	 * @param runnable
	 */
	public static boolean post(Context context, Runnable runnable){
		return getHandler(context).post(runnable);
	}
	
	/**
	 * 延时发送任务
	 * @param run
	 */
	public static boolean postDelayed(Context context, Runnable run, long delayMillis){
		return getHandler(context).postDelayed(run, delayMillis);
	}
}
