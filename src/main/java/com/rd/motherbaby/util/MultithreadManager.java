/*
 * Lazily created singleton wrapping a cached thread pool that reuses idle threads and starts new
 * ones as needed; submit returns a Future whose get() yields null once the Runnable finishes.
 */
package com.rd.motherbaby.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MultithreadManager {
	private static MultithreadManager manager;
	
	ExecutorService executorService = Executors.newCachedThreadPool();
	
	private MultithreadManager() {
		
	}
	
	public static MultithreadManager getInstance(){
		if(manager == null){
			manager = new MultithreadManager();
			
			return manager;
		}
		
		return manager;
	}
	
	public Future submit(Runnable task){
		return executorService.submit(task);
	}

}
