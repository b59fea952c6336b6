/*
 * Callback that NetResultHandler invokes with a request's result on the handler's thread.
 */
package com.rd.motherbaby.activity;

public interface ResultCallback<T> {
	public void onResult(T result);
}
