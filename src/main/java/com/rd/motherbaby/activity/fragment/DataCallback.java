/*
 * Callback that receives one loaded value, which is null when loading failed.
 */
package com.rd.motherbaby.activity.fragment;

public abstract interface DataCallback<T> {

	public abstract void onData(T paramObject);

}
