/*
 * Keeps one process-wide fixed thread pool, twice the available processors in size, that runs
 * submitted Runnables.
 */
package com.rd.motherbaby.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * 说明：线程池管理，线程管理
 * 
 */
public class ThreadPoolManager {
	/**
	 * 单例模式
	 */
	private ThreadPoolManager(){
		
	}
	/**
	 * Built when the class loads, so getInstance needs no locking.
	 */
	private static final ThreadPoolManager manager = new ThreadPoolManager();
	public static ThreadPoolManager getInstance(){
		return manager;
	}
	
	//创建线程池
	private ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);
	
	/**
	 * 添加到线程池中执行
	 * @param run
	 */
	public void addTask(Runnable run){
		//添加任务到线程池中
		service.execute(run);
	}
	
}
