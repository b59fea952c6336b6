/*
 * Static entry point that saves and restores annotated object fields through Util. loadFromState
 * calls the listener synchronously after Util.loadFromState returns, and it skips a null listener.
 */
package com.jaltatia.mobile.leviathan.restoreinstance;

import android.os.Bundle;

import com.jaltatia.mobile.leviathan.localsave.OnLocalDataListener;

/**
 * 保存和恢复页面状态
 *
 */
public class RestorationManager {
	
	/**
	 * 保存至启动参数中
	 */
	public static void save2State(Object obj, Bundle savedInstanceState){
		Util.save2State(obj, savedInstanceState);
	}
	
	/**
	 * 从启动参数中恢复
	 * @param listener 恢复完成后的回调
	 */
	public static void loadFromState(Object obj, Bundle savedInstanceState, OnLocalDataListener listener){
		Util.loadFromState(obj, savedInstanceState);
		onLoaded(listener);
	}
	
	/**
	 * 调用恢复完成的回调方法
	 */
	private static void onLoaded(OnLocalDataListener listener){
		if(listener != null){
			listener.onLocalDataLoaded();
		}
	}
}
